/*
 * Receives the purchase token once a subscription purchase has been acknowledged.
 */
package com.seldevo.common.googlesubs;

public interface SubscribeCallback {
    void subscribeSuccess(String token);
}
