/*
 * Posts an empty marker event to the default EventBus; eventId is left unset.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class SaveDraftEvent {
    public long eventId;

    public static void post() {
        SaveDraftEvent event = new SaveDraftEvent();
        EventBus.getDefault().post(event);
    }
}
