/*
 * Posts an empty marker event to the default EventBus; post() leaves eventId at its default 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteHistoryEvent {
    public long eventId;

    public static void post() {
        DeleteHistoryEvent event = new DeleteHistoryEvent();
        EventBus.getDefault().post(event);
    }
}
