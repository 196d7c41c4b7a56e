/*
 * Stand-in for the AWS SDK's TransferUtility (the SDK is not served here): uploads a file on a
 * background thread through the AmazonS3Client stand-in to the bucket named in the configuration's
 * "S3TransferUtility" section, and reports WAITING, IN_PROGRESS, then COMPLETED, or an error and
 * FAILED.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final AmazonS3Client s3Client;
    private final String bucket;

    private TransferUtility(AmazonS3Client s3Client, String bucket) {
        this.s3Client = s3Client;
        this.bucket = bucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String key, File file) {
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        observer.state(TransferState.WAITING);
        new Thread(() -> {
            try {
                observer.state(TransferState.IN_PROGRESS);
                s3Client.putObject(bucket, key, file);
                observer.progress(file.length(), file.length());
                observer.state(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.error(e);
                observer.state(TransferState.FAILED);
            }
        }, "TransferUtility").start();
        return observer;
    }

    public static class Builder {
        private AmazonS3Client s3Client;
        private AWSConfiguration configuration;

        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client, configuration.optJsonObject("S3TransferUtility").optString("Bucket"));
        }
    }
}
