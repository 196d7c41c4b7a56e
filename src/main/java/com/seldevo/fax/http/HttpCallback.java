/*
 * HttpUtil calls one of these per request, on the main thread.
 */
package com.seldevo.fax.http;

public interface HttpCallback{
    void onSuccess(Object object);
    void onFail(String msg);
}
