/*
 * Marker event posted to the default EventBus when a subscription attempt is cancelled or fails.
 */
package com.seldevo.common.googlesubs;

import org.greenrobot.eventbus.EventBus;

public class CancelSubsEvent {

    public int eventId;

    protected static void post() {
        CancelSubsEvent subsSuccessEvent = new CancelSubsEvent();
        EventBus.getDefault().post(subsSuccessEvent);
    }
}
