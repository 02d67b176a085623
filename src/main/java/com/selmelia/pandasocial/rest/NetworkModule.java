package com.selmelia.pandasocial.rest;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.classes.CustomLoggingInterceptor;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP stack behind RestClient. Every call carries the signed-in user's token in the
 * "authToken" header, the header the socket sends too; before sign-in there is no token and no
 * header.
 */
@Module
public class NetworkModule {

    /**
     * The REST paths of RestClient live under this prefix of Config.getBaseUrl(), beside the
     * socket's /api/chats and the /api/download of FileController.
     */
    private static final String API_PATH = "/api/";

    @Provides
    @Singleton
    OkHttpClient.Builder provideBuilder(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        // The token is read on each call, so a sign-in or sign-out takes effect at once.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            String token = PreferenceHelper.getInstance().getUserToken();
            if (ValidationUtils.isValidString(token)) {
                request = request.newBuilder().header("authToken", token).build();
            }
            return chain.proceed(request);
        });
        // The nearby search (RestClient.nearbyHomeschoolers) carries the device's fix that
        // BaseActivity stores in App; before the first fix, the server's own location is used.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().endsWith("/nearby") && App.getInstance().getLatitude() != null) {
                request = request.newBuilder().url(request.url().newBuilder()
                        .addQueryParameter("lat", String.valueOf(App.getInstance().getLatitude()))
                        .addQueryParameter("lng", String.valueOf(App.getInstance().getLongitude())).build()).build();
            }
            return chain.proceed(request);
        });
        builder.addInterceptor(new CustomLoggingInterceptor().setLevel(Config.getLoggingInterceptor()));
        return builder;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient.Builder builder) {
        return new Retrofit.Builder()
                .baseUrl(Config.getBaseUrl() + API_PATH)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                // Replies reach the screens on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    @Provides
    @Singleton
    RestClient provideRestClient(Retrofit retrofit) {
        return retrofit.create(RestClient.class);
    }

    @Provides
    @Singleton
    ServiceHelper provideServiceHelper() {
        return new ServiceHelper();
    }
}
