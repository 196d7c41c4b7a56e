/*
 * Callback with two share actions: shareContent and shareDetail.
 */
package com.seldevo.fax.callback;

public interface DetailShareCallback {
    void shareContent();

    void shareDetail();
}
