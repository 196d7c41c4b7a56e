/*
 * Holds the server base URL and the endpoint paths that ApiService's POST annotations append to
 * it; as interface fields they are compile-time constants, which annotations require.
 */
package com.seldevo.fax.http;

public interface HttpUrl {
    public static final String BASE_URL = "https://api.service.example:9997";

    public static final String subscribe = "/v2/androidCwj/subscribe";
    public static final String getAwsS3Code = "/v2/androidCwj/getAwsS3Code";
    public static final String getFaxKey = "/v2/androidCwj/getFaxKey";
    public static final String sendFax = "/v2/androidCwj/sendFax";
    public static final String getFaxStatus = "/v2/androidCwj/getFaxStatus";
}
