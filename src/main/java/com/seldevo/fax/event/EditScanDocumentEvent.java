/*
 * Posts an empty marker event to the default EventBus; post() leaves eventId at its default 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class EditScanDocumentEvent {
    public long eventId;

    public static void post() {
        EditScanDocumentEvent event = new EditScanDocumentEvent();
        EventBus.getDefault().post(event);
    }
}
