/*
 * Builds a new OkHttpClient on every call, with 15 s connect, 20 s read and 30 s write timeouts
 * and a logging interceptor.
 */
package com.zalmenia.bwprint.utils;

import com.safframework.log.okhttp.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpLoggingInterceptorUtil {

    public static OkHttpClient getClient() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        okHttpClient.readTimeout(20000L, TimeUnit.MILLISECONDS);
        okHttpClient.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        // loggable(false) turns the interceptor's output off, so the Request and Response tags
        // only show up if that flag is set to true.
        okHttpClient
                .addInterceptor(new LoggingInterceptor.Builder()//构建者模式
                        .loggable(false) //是否开启日志打印
                        .request().requestTag("Request")
                        .response().responseTag("Response")
                        .build());
        return okHttpClient.build();
    }
}
