/*
 * Logs each outgoing OkHttp request, then the response URL, elapsed time, headers and full body,
 * and returns a rebuilt response because reading the body consumes it.
 */
package com.seldevo.common.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 统一配置okHttpClient
 */

public class ConfigInterceptor implements Interceptor {
    private final String TAG = "okhttp";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The copy is built without changes, so the request sent is the same as the original.
        Request request = originalRequest.newBuilder().build();
        Log.i(TAG, "request:" + originalRequest.toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns prints as 2.5ms.
        Log.i(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        MediaType mediaType = response.body().contentType();
        // Reads the entire body into one string in memory before it is logged and rebuilt.
        String content = response.body().string();
        Log.d(TAG, "response body:" + content);

        // 响应体已被读取，需要重新构建后返回
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
