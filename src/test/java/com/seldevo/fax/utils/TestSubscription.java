package com.seldevo.fax.utils;

import com.seldevo.common.googlesubs.BillingUtil;

/**
 * Test code only: makes the app paid for a day, as an accepted purchase would, with a stored token.
 */
public class TestSubscription {
    public static void setPaid() {
        SubscribeUtil.keepExpiry(System.currentTimeMillis() + 24 * 3600 * 1000L);
        BillingUtil.saveToken("test-purchase-token");
    }
}
