/*
 * Stand-in for com.safframework's okhttp LoggingInterceptor (not served by any registry): an OkHttp
 * interceptor that, when loggable, writes each request (method, URL, headers, body type and size) and
 * each response (code, URL, time taken, headers, body) to android.util.Log under the given tags.
 */
package com.safframework.log.okhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With loggable off, requests pass through untouched. Otherwise the request and the response are
 * each logged at info level only if the Builder enabled them. The response body is read with
 * peekBody, capped at 64 KiB, so the caller can still read it, and the time is measured from just
 * before proceed.
 */
public class LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY = 64 * 1024;
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable) {
            return chain.proceed(request);
        }
        if (builder.logRequest) {
            StringBuilder line = new StringBuilder(request.method()).append(' ').append(request.url())
                    .append('\n').append(request.headers());
            if (request.body() != null) {
                line.append("body: ").append(request.body().contentType()).append(", ")
                        .append(request.body().contentLength()).append(" bytes");
            }
            Log.i(builder.requestTag, line.toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (builder.logResponse) {
            long millis = (System.nanoTime() - start) / 1000000;
            Log.i(builder.responseTag, response.code() + " " + response.message() + " " + response.request().url()
                    + " (" + millis + " ms)\n" + response.headers() + response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private boolean logRequest;
        private boolean logResponse;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /** Logs the requests. */
        public Builder request() {
            logRequest = true;
            return this;
        }

        public Builder requestTag(String tag) {
            requestTag = tag;
            return this;
        }

        /** Logs the responses. */
        public Builder response() {
            logResponse = true;
            return this;
        }

        public Builder responseTag(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
