/*
 * Declares the service's HTTP endpoints for Retrofit, which builds the implementation in
 * ApiFactory's constructor. Each method returns a Call that ApiFactory enqueues, and most of them
 * decode a Data envelope wrapping a typed payload.
 */
package com.zalmenia.bwprint.api;

import com.google.gson.JsonObject;
import com.zalmenia.bwprint.api.bean.AppInfoList;
import com.zalmenia.bwprint.api.bean.FileData;
import com.zalmenia.bwprint.api.bean.SmsData;
import com.zalmenia.bwprint.api.bean.SmsRequest;
import com.zalmenia.bwprint.api.bean.StyleInfoList;
import com.zalmenia.bwprint.api.bean.UserData;
import com.zalmenia.bwprint.api.bean.UserRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {
    // 添加模板信息
    @POST("bwp/addStyle")
    Call<Data> addStyleInfo(@Body RequestBody requestBody);
    // 上传图片
    @Multipart
    @POST("fileUploadAndDownload/upload")
    Call<Data<FileData>> upload(@Header("x-token") String token , @Part MultipartBody.Part file);
    // 登录接口
    @POST("base/innerLogin")
    Call<Data<UserData>> login(@Body UserRequest model);
    // 注册接口
    @POST("base/innerRegister")
    Call<Data<UserData>> register(@Body UserRequest model);
    // 模板分享列表
    @GET("bwp/getStyle")
    Call<Data<StyleInfoList>> getStyleInfo(@Query("Name") String Name,@Query("page")int page,@Query("pageSize")int pageSize);
    // 获取手机短信
    @POST("base/sendSmsCode")
    Call<Data<SmsData>> sendSmsCode(@Body SmsRequest model);
    // 用户手机号码登录
    @POST("base/phoneLogin")
    Call<Data<UserData>> phoneLogin(@Body SmsRequest model);
    // 获取app最新的版本
    @GET("bwp/getapp")
    Call<Data<AppInfoList>> getAppinfo(@Query("AppType")String AppType);
    // 获取打印机固件信息
    @GET
    Call<Data<JsonObject>> getFirmwareInfo(@Url String url);

    // 字体库下载
    @Streaming
    @GET
    Call<ResponseBody> fontResDownload(@Url String fileUrl);
}
