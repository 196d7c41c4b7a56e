/*
 * Posts an empty marker event to the default EventBus; eventId is left unset.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class SaveHistoryEvent {
    public long eventId;

    public static void post() {
        SaveHistoryEvent event = new SaveHistoryEvent();
        EventBus.getDefault().post(event);
    }
}
