/*
 * Copies a result code, a resend flag and a fax page value unchanged into one event and posts it
 * to the default EventBus.
 */
package com.seldevo.fax.event;

import org.greenrobot.eventbus.EventBus;

public class SendFaxResultEvent {
    public int result;
    public boolean isResend;
    public int faxPage;

    public static void post(int result, boolean isResend, int faxPage) {
        SendFaxResultEvent event = new SendFaxResultEvent();
        event.result = result;
        event.isResend = isResend;
        event.faxPage = faxPage;
        EventBus.getDefault().post(event);
    }
}
