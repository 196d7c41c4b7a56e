/*
 * Posts an event carrying a page type number to the default EventBus; the value is copied as given
 * and eventId stays 0.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class UpdateDocumentEvent {
    public long eventId;
    public int mPageType;

    public static void post(int pageType) {
        UpdateDocumentEvent event = new UpdateDocumentEvent();
        event.mPageType = pageType;
        EventBus.getDefault().post(event);
    }
}
