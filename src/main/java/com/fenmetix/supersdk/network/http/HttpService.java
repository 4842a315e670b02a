/*
 * Retrofit interface behind HttpBuilder. Every method takes its address through @Url, so a
 * relative URL resolves against the base URL and an absolute one replaces it. Every method also
 * takes a header map. post and delete send params as form fields, and get sends them as query
 * parameters.
 */
package com.fenmetix.supersdk.network.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpService {
    /**
     * 发起POST请求
     *
     * @param url    URL
     * @param params 参数
     */
    @POST()
    @FormUrlEncoded
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * 发起GET请求
     *
     * @param url    URL
     * @param params 参数
     */
    @GET()
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * 发起DELETE请求
     *
     * @param url    URL
     * @param params 参数
     */
    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Call<ResponseBody> delete(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);


    @POST()
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

}
