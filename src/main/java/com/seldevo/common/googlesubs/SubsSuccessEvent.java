/*
 * Marker event posted to the default EventBus after a subscription purchase has been acknowledged.
 */
package com.seldevo.common.googlesubs;

import org.greenrobot.eventbus.EventBus;

public class SubsSuccessEvent {
    public long eventId;

    public static void post() {
        SubsSuccessEvent subsSuccessEvent = new SubsSuccessEvent();
        EventBus.getDefault().post(subsSuccessEvent);
    }
}
