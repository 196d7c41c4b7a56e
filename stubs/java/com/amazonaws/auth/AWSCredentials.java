/*
 * Stand-in for the AWS SDK's com.amazonaws.auth.AWSCredentials (the SDK is not served here).
 */
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
