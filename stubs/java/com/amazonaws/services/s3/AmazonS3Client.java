/*
 * Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client (the SDK and S3 are not
 * to be had here). It PUTs an object to the S3 stand-in at the endpoint of the system property
 * "aws.s3.endpoint" (default https://s3.service.example:9997, which stubs/hosts points at this
 * machine), signed in S3's plain form: "AWS <access key>:<Base64 HMAC-SHA1 of "PUT\n/bucket/key"
 * under the secret key>".
 */
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AmazonS3Client {
    private final AWSCredentials credentials;
    private final ClientConfiguration configuration;

    public AmazonS3Client(AWSCredentials credentials, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.configuration = configuration;
    }

    /**
     * Uploads the file; throws when the connection fails or the store answers other than 200.
     */
    public void putObject(String bucket, String key, File file) throws Exception {
        String resource = "/" + bucket + "/" + key;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(credentials.getAWSSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(
                mac.doFinal(("PUT\n" + resource).getBytes(StandardCharsets.UTF_8)));
        String endpoint = System.getProperty("aws.s3.endpoint", "https://s3.service.example:9997");
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + bucket + "/"
                + URLEncoder.encode(key, "UTF-8").replace("%2F", "/")).openConnection();
        connection.setConnectTimeout(configuration.getConnectionTimeout());
        connection.setReadTimeout(configuration.getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "AWS " + credentials.getAWSAccessKeyId() + ":" + signature);
        try (OutputStream out = connection.getOutputStream()) {
            Files.copy(file.toPath(), out);
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code != 200) {
            throw new IOException("S3 answered " + code + " for " + resource);
        }
    }
}
