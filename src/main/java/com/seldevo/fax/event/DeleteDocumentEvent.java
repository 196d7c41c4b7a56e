/*
 * Posts an empty marker event to the default EventBus; post() leaves eventId at its default 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteDocumentEvent {
    public long eventId;

    public static void post() {
        DeleteDocumentEvent event = new DeleteDocumentEvent();
        EventBus.getDefault().post(event);
    }
}
