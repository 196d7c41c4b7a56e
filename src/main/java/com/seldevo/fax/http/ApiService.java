/*
 * Declares the Retrofit endpoints as POST calls to the paths in HttpUrl. Form-encoded methods send
 * their arguments as named form fields, and the others send no fields. Each returns a Call that
 * must be executed or enqueued, with Gson parsing the body into the named model type.
 */
package com.seldevo.fax.http;

import com.seldevo.fax.aws.AwsS3Code;
import com.seldevo.fax.model.FaxKeyModel;
import com.seldevo.fax.model.FaxStatusModel;
import com.seldevo.fax.model.SendFaxModel;
import com.seldevo.fax.model.SubscribeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST(HttpUrl.subscribe)
    Call<SubscribeModel> queryPurchases(@Field("purchaseTokens")String token, @Field("packageName")String packageName);

    @POST(HttpUrl.getAwsS3Code)
    Call<AwsS3Code> getAwsS3Code();

    @POST(HttpUrl.getFaxKey)
    Call<FaxKeyModel> getFaxKey();

    @FormUrlEncoded
    @POST(HttpUrl.sendFax)
    Call<SendFaxModel> sendFax(@Field("value")String key, @Field("url") String url, @Field("email")String email);

    @FormUrlEncoded
    @POST(HttpUrl.getFaxStatus)
    Call<FaxStatusModel> getFaxStatus(@Field("value")String key);
}
