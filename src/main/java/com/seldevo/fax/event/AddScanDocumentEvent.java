/*
 * Posts an event with no payload to the default EventBus; post() never sets eventId, which stays
 * 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class AddScanDocumentEvent {
    public long eventId;

    public static void post() {
        AddScanDocumentEvent event = new AddScanDocumentEvent();
        EventBus.getDefault().post(event);
    }
}
