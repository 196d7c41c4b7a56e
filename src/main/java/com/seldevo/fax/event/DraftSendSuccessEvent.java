/*
 * Posts an event to the default EventBus whose mHistorySend flag copies the caller's historySend
 * argument; eventId stays 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class DraftSendSuccessEvent {
    public long eventId;
    public boolean mHistorySend;

    public static void post(boolean historySend) {
        DraftSendSuccessEvent event = new DraftSendSuccessEvent();
        event.mHistorySend = historySend;
        EventBus.getDefault().post(event);
    }
}
