/*
 * Checks that RetrofitUtils.createApi gives a Retrofit proxy rooted at RxConfig.BASE_URL:
 * request() on the returned Call builds the OkHttp request without executing it, so its method and
 * full URL can be compared.
 */
package com.seldevo.common.http.utils;

import static org.junit.Assert.assertEquals;

import com.seldevo.common.http.constant.RxConfig;

import org.junit.Test;

import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RetrofitUtilsTest {

    interface FaxApi {
        @GET("fax/status")
        Call<ResponseBody> status(@Query("id") String id);
    }

    @Test
    public void createdApiBuildsRequestsAgainstTheBaseUrl() {
        // Only the request is built; nothing is sent to the fixed address.
        Request request = RetrofitUtils.createApi(FaxApi.class).status("7").request();
        assertEquals("GET", request.method());
        // The relative path is joined straight onto BASE_URL, which Retrofit requires to end with
        // a slash.
        assertEquals(RxConfig.BASE_URL + "fax/status?id=7", request.url().toString());
    }
}
