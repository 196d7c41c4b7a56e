/*
 * Uploads a local file to an S3 bucket through the AWS mobile TransferUtility and reports the
 * stored object key or a failure through an UploadFileCallback. One shared instance caches the
 * access and secret keys in fields. When either key is null or empty, upload() first asks
 * HttpUtil.getAwsS3Code for encrypted keys, decrypts them with the key last stored by
 * setS3DecryptKey, and only then calls uploadFileByKey. Later uploads reuse the cached keys.
 * Object names are a fixed folder prefix plus a name from PDFUtil.
 */
package com.seldevo.fax.aws;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.utils.L;
import com.seldevo.fax.http.HttpCallback;
import com.seldevo.fax.http.HttpUtil;
import com.seldevo.fax.utils.PDFUtil;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

import org.json.JSONObject;

public class AwsUploadUtil {
    private static AwsUploadUtil mInstance;

    private AwsUploadUtil() {
    }

    /**
     * Lazily creates the instance; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static AwsUploadUtil getInstance() {
        if (mInstance == null) {
            synchronized (AwsUploadUtil.class) {
                if (mInstance == null) {
                    mInstance = new AwsUploadUtil();
                }
            }
        }
        return mInstance;
    }

    private final String TAG = "AwsUploadUtil";
    /**
     * Decrypted credentials kept across uploads so later calls skip the key request; the
     * AWSCredentials built in uploadFileByKey reads them when the client asks.
     */
    private String accessKey;
    private String secretKey;
    private String mS3DecryptKey;

    public String getAesKey() {
        return "AES_KEY_16_CHARS";
    }

    public void upload(String filePath, UploadFileCallback callback) {
        // checkKey() is true when a key is missing, so this branch fetches keys before uploading;
        // the else branch uploads with the cached ones.
        if (checkKey()) {
            HttpUtil.getAwsS3Code(new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj == null) return;
                    AwsS3Code code = (AwsS3Code) obj;
                    if (code.getStatusCode() == 200) {
                        AwsS3Key data = code.getData();
                        L.i(TAG, "解密前: accessKey, secretKey received");
                        accessKey = AESUtil.decrypt(data.getAccessKey(), mS3DecryptKey);
                        secretKey = AESUtil.decrypt(data.getSecretKey(), mS3DecryptKey);
                        L.i(TAG, "解密后: accessKey, secretKey decrypted");

                        if (checkKey()) {
                            //key为空，获取失败
                            callback.fail();
                            return;
                        }

                        // Exceptions from building the configuration or starting the transfer
                        // become fail(); errors during the transfer arrive later through onError
                        // instead.
                        try {
                            uploadFileByKey(filePath, callback);
                        } catch (Exception e) {
                            callback.fail();
                        }

                    } else {
                        callback.fail();
                    }
                }

                @Override
                public void onFail(String msg) {
                    callback.fail();
                }
            });
        } else {
            try {
                uploadFileByKey(filePath, callback);
            } catch (Exception e) {
                callback.fail();
            }
        }


    }

    private void uploadFileByKey(String filePath, UploadFileCallback callback) throws Exception {
        JSONObject arguments = new JSONObject();

        JSONObject s3TransferUtilityArguments = new JSONObject();
        arguments.putOpt("S3TransferUtility", s3TransferUtilityArguments);

        // Region and bucket go into the JSON shape AWSConfiguration reads under the
        // S3TransferUtility key.
        s3TransferUtilityArguments.put("Region", getEndpoint());
        s3TransferUtilityArguments.put("Bucket", getBucketName());

        AWSCredentials credentials = new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return accessKey;
            }

            @Override
            public String getAWSSecretKey() {
                return secretKey;
            }
        };
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // 15 * 1000 = 15000 ms, so connecting and socket reads each give up after 15 seconds.
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);

        // The object key is "text/" followed by the generated PDF name; the same string is handed
        // to success() when the transfer completes.
        final String fileNme = getPrefixFolder() + PDFUtil.obtainPdfFileName(null);
        L.i(TAG, "fileNme: " + fileNme);
        AWSConfiguration awsConfiguration = new AWSConfiguration(arguments);

        TransferUtility transferUtility = TransferUtility.builder()
                .context(BaseApplication.mContext)
                .s3Client(new AmazonS3Client(credentials, clientConfiguration))
                .awsConfiguration(awsConfiguration)
                .build();

        TransferObserver uploadObserver =
                transferUtility.upload(fileNme, new File(filePath));
        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                L.i(TAG, "onStateChanged state: " + state.name());
                // Only COMPLETED reports success; other states are just logged, and failures come
                // through onError.
                if (state == TransferState.COMPLETED) {
                    callback.success(fileNme);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                L.i(TAG, "onProgressChanged ---->>> bytesCurrent: " + bytesCurrent + ", bytesTotal: " + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                L.i(TAG, "onError");
                callback.fail();
            }
        });
    }

    /**
     * 这是客户端使用的解密Key
     */
    public void setS3DecryptKey(String mS3DecryptKey) {
        this.mS3DecryptKey = mS3DecryptKey;
    }

    public String getS3DecryptKey() {
        return mS3DecryptKey;
    }

    /**
     * True when either credential is null or empty, meaning keys must be fetched before an upload.
     */
    private boolean checkKey() {
        return accessKey == null || accessKey.isEmpty() || secretKey == null || secretKey.isEmpty();
    }

    private String getBucketName() {
        return "s3.fax";
    }

    private String getEndpoint() {
        return "us-west-2";
    }

    private String getPrefixFolder() {
        return "text/";
    }
}
