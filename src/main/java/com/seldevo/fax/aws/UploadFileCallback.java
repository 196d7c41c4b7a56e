/*
 * Receives an S3 upload's outcome: the stored object key, or failure.
 */
package com.seldevo.fax.aws;

public interface UploadFileCallback {
    void success(String fileName);

    void fail();
}
