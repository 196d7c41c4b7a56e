package com.seldevo.fax.aws;

/**
 * The data of AwsS3Code: the S3 access and secret keys, each encrypted under the fax key.
 */
public class AwsS3Key {

    private String accessKey;
    private String secretKey;

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
