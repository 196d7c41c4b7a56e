/*
 * Posts an event carrying the given sign path to the default EventBus; eventId stays at its
 * default 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class AddSignEvent {
    public long eventId;
    public String signPath;

    public static void post(String signPath) {
        AddSignEvent event = new AddSignEvent();
        event.signPath = signPath;
        EventBus.getDefault().post(event);
    }
}
