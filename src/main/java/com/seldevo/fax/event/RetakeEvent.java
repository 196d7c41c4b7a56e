/*
 * Posts an event carrying a retake index to the default EventBus; the index is passed through
 * unchecked.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class RetakeEvent {
    public int mRetakeIndex;

    public static void post(int retakeIndex) {
        RetakeEvent event = new RetakeEvent();
        event.mRetakeIndex = retakeIndex;
        EventBus.getDefault().post(event);
    }
}
