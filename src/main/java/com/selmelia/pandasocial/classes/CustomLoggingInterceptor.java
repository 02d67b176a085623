package com.selmelia.pandasocial.classes;

import com.selmelia.pandasocial.utils.AppLog;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Writes each HTTP call to AppLog, in as much detail as its Level asks for. The token header is
 * masked, as SocketClient masks the token in its logs.
 */
public class CustomLoggingInterceptor implements Interceptor {

    private static final String TAG = CustomLoggingInterceptor.class.getSimpleName();

    /**
     * NONE logs nothing, BASIC the request line and the response code, HEADERS adds the headers
     * and BODY the bodies too.
     */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public CustomLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        AppLog.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            logHeaders(request.headers());
        }
        // A multipart body is not logged: writing it here would read the file, and run its
        // upload progress, twice.
        if (level == Level.BODY && request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            AppLog.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        AppLog.d(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            logHeaders(response.headers());
        }
        if (level == Level.BODY) {
            // peekBody leaves the body for the caller to read.
            AppLog.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            AppLog.d(TAG, name + ": " + ("authToken".equalsIgnoreCase(name) ? "***" : headers.value(i)));
        }
    }
}
