/*
 * Retrofit service whose calls take the full URL on each call and return the raw, unparsed
 * response body.
 */
package com.eldezo.navratrigarbasongs.Other;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<ResponseBody> getApi(@Url String url);

    /**
     * Sends token as a form-encoded field in the request body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postConfigApi(@Url String url, @Field("token") String token);

}
