/*
 * Status result whose data holds one purchase token with start and expiry times and payment and
 * acknowledgement states.
 */
package com.seldevo.fax.model;

public class SubscribeModel {

    public int statusCode;
    public String message;
    public TokenInfo data;

    public static class TokenInfo {
        public long startTimeMillis;
        public long expiryTimeMillis;
        public int paymentState;
        public int acknowledgementState;
        public String purchaseToken;
    }
}
