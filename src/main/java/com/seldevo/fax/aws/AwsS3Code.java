package com.seldevo.fax.aws;

/**
 * Answer of getAwsS3Code: the status of the call and the encrypted S3 keys.
 */
public class AwsS3Code {

    private int statusCode;
    private String message;
    private AwsS3Key data;

    public int getStatusCode() {
        return statusCode;
    }

    public AwsS3Key getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AwsS3Code{statusCode=" + statusCode + ", message='" + message + "'}";
    }
}
