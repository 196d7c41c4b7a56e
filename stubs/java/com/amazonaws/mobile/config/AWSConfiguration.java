/*
 * Stand-in for the AWS SDK's com.amazonaws.mobile.config.AWSConfiguration (the SDK is not served
 * here): holds the JSON configuration the app builds.
 */
package com.amazonaws.mobile.config;

import org.json.JSONObject;

public class AWSConfiguration {
    private final JSONObject configuration;

    public AWSConfiguration(JSONObject configuration) {
        this.configuration = configuration;
    }

    public JSONObject optJsonObject(String key) {
        return configuration.optJSONObject(key);
    }
}
