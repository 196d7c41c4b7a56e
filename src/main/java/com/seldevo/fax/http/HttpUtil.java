/*
 * Wraps each ApiService endpoint in a static helper that runs the request asynchronously and
 * delivers the outcome to an HttpCallback on the main thread. Every call builds a new Retrofit
 * instance but reuses one lazily created OkHttpClient, so the timeouts and the config interceptor
 * are shared. Responses and failures are logged, then posted through a main-looper Handler, so
 * callbacks may touch the UI. Apart from queryPurchases, a non-2xx HTTP status becomes onFail with
 * the status message, and transport errors become onFail with the exception message.
 */
package com.seldevo.fax.http;

import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.http.interceptor.ConfigInterceptor;
import com.seldevo.common.utils.L;
import com.seldevo.fax.aws.AwsS3Code;
import com.seldevo.fax.model.FaxKeyModel;
import com.seldevo.fax.model.FaxStatusModel;
import com.seldevo.fax.model.SendFaxModel;
import com.seldevo.fax.model.SubscribeModel;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Shared client, built on first use by createOkHttpClient and then reused for every request.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper so callback methods run on the UI thread instead of OkHttp's worker
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
    }

    /**
     * Returns the cached client, building it on the first call with 15-second connect, read and
     * write timeouts and the ConfigInterceptor applied to every request.
     */
    private static OkHttpClient createOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(new ConfigInterceptor());
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /**
     * Builds a fresh Retrofit on each call that points at BASE_URL, parses bodies with Gson and
     * also accepts RxJava2 return types.
     */
    private static Retrofit obtainRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.BASE_URL)
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Sends the purchase token with a fixed package name and passes the parsed SubscribeModel to
     * onSuccess. It does not check isSuccessful, so an HTTP error status still reaches onSuccess,
     * where Retrofit's body() is null for a non-2xx response.
     */
    public static void queryPurchases(String purchaseToken, HttpCallback callback) {
        obtainRetrofit().create(ApiService.class).queryPurchases(purchaseToken, "fax.sendfaxonline.android").enqueue(new Callback<SubscribeModel>() {
            @Override
            public void onResponse(Call<SubscribeModel> call, Response<SubscribeModel> response) {
                L.i(TAG, "Response: " + response.body());
                // Posted rather than called directly so the callback runs on the main thread.
                mHandler.post(() -> callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<SubscribeModel> call, Throwable t) {
                // getMessage() can be null for some exceptions, in which case onFail receives
                // null.
                L.i(TAG, "Failure: " + t.getMessage());
                mHandler.post(() -> callback.onFail(t.getMessage()));
            }
        });
    }

    /**
     * Fetches an AwsS3Code object; getFaxKey, sendFax and getFaxStatus repeat the same success and
     * failure mapping.
     */
    public static void getAwsS3Code(HttpCallback callback) {
        obtainRetrofit().create(ApiService.class).getAwsS3Code().enqueue(new Callback<AwsS3Code>() {
            @Override
            public void onResponse(Call<AwsS3Code> call, Response<AwsS3Code> response) {
                // Logged before the status check, so error responses log a null body.
                L.i(TAG, "Response: " + response.body());
                // Retrofit still calls onResponse for a non-2xx status, so this check sends it to
                // onFail with the HTTP reason phrase. The early return keeps onSuccess from being
                // called as well.
                if (!response.isSuccessful()) {
                    mHandler.post(() -> callback.onFail(response.message()));
                    return;
                }
                mHandler.post(() -> callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<AwsS3Code> call, Throwable t) {
                L.i(TAG, "Failure: " + t.getMessage());
                mHandler.post(() -> callback.onFail(t.getMessage()));
            }
        });
    }

    /**
     * Requests a FaxKeyModel with no form fields and delivers it, or the HTTP or transport
     * failure, on the main thread.
     */
    public static void getFaxKey(HttpCallback callback) {
        obtainRetrofit().create(ApiService.class).getFaxKey().enqueue(new Callback<FaxKeyModel>() {
            @Override
            public void onResponse(Call<FaxKeyModel> call, Response<FaxKeyModel> response) {
                L.i(TAG, "Response: " + response.body());
                if (!response.isSuccessful()) {
                    mHandler.post(() -> callback.onFail(response.message()));
                    return;
                }
                mHandler.post(() -> callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<FaxKeyModel> call, Throwable t) {
                L.i(TAG, "Failure: " + t.getMessage());
                mHandler.post(() -> callback.onFail(t.getMessage()));
            }
        });
    }

    /**
     * Posts key, url and email as the form fields value, url and email; all three are passed
     * through as given, with no null checks here.
     */
    public static void sendFax(String key, String url, String email, HttpCallback callback) {
        obtainRetrofit().create(ApiService.class).sendFax(key, url, email).enqueue(new Callback<SendFaxModel>() {
            @Override
            public void onResponse(Call<SendFaxModel> call, Response<SendFaxModel> response) {
                L.i(TAG, "Response: " + response.body());
                if (!response.isSuccessful()) {
                    mHandler.post(() -> callback.onFail(response.message()));
                    return;
                }
                mHandler.post(() -> callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<SendFaxModel> call, Throwable t) {
                L.i(TAG, "Failure: " + t.getMessage());
                mHandler.post(() -> callback.onFail(t.getMessage()));
            }
        });
    }

    /**
     * Queries status for the given key, sent as form field value; as in sendFax, only a 2xx
     * response reaches onSuccess.
     */
    public static void getFaxStatus(String key, HttpCallback callback) {
        obtainRetrofit().create(ApiService.class).getFaxStatus(key).enqueue(new Callback<FaxStatusModel>() {
            @Override
            public void onResponse(Call<FaxStatusModel> call, Response<FaxStatusModel> response) {
                L.i(TAG, "Response: " + response.body());
                if (!response.isSuccessful()) {
                    mHandler.post(() -> callback.onFail(response.message()));
                    return;
                }
                mHandler.post(() -> callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<FaxStatusModel> call, Throwable t) {
                L.i(TAG, "Failure: " + t.getMessage());
                // Network errors, timeouts and body parse failures all arrive here as onFail,
                // without an HTTP status.
                mHandler.post(() -> callback.onFail(t.getMessage()));
            }
        });
    }
}
