/*
 * Posts an empty marker event to the default EventBus; eventId is left unset.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteDraftEvent {
    public long eventId;

    public static void post() {
        DeleteDraftEvent event = new DeleteDraftEvent();
        EventBus.getDefault().post(event);
    }
}
