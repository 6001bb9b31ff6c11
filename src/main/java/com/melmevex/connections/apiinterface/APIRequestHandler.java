/*
 * Wraps the Retrofit endpoints in a process-wide singleton that runs each request asynchronously
 * and reports to a CommonInterface callback. The version check goes through a service built once
 * at construction against BASE_URL, with 5-second timeouts. The level sync builds a fresh service
 * against APP_URL, with 30-second timeouts, on every call. Both callbacks pass a non-null body to
 * onResponse, and turn an empty reply or a transport error into onFailure.
 */
package com.melmevex.connections.apiinterface;

import android.os.Handler;
import android.os.Looper;

import com.melmevex.connections.BuildConfig;
import com.melmevex.connections.models.SyncResponse;
import com.melmevex.connections.models.VersionUpdateRes;
import com.melmevex.connections.utils.AppConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRequestHandler {
    /** The servers' base URLs: BuildConfig's unless the system properties name others. */
    private static final String BASE_URL = System.getProperty("connections.baseUrl", BuildConfig.BASE_URL);
    private static final String APP_URL = System.getProperty("connections.appUrl", BuildConfig.APP_URL);
    /**
     * Built eagerly when the class loads. It must stay declared after BASE_URL, because static
     * fields initialise in order and createService would otherwise read a null base URL.
     */
    private static final APIRequestHandler instance = new APIRequestHandler();
    private final APICommonInterface mInterfaces;

    private APIRequestHandler() {
        mInterfaces = createService();
    }

    public static APIRequestHandler getInstance() {
        return instance;
    }

    private static APICommonInterface createService() {

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        // Paths in APICommonInterface start with a slash, so Retrofit resolves them from the host
        // root and drops any path in the base URL.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                // Replies reach the callers on the main thread, as they do on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build().create(APICommonInterface.class);
    }

    private static APICommonInterface createAppService() {

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(APP_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build().create(APICommonInterface.class);
    }

    public void checkVersionUpdate(CommonInterface commonInterface) {
        // A version code of 32 goes out as the form field versionCode=32.
        Call<VersionUpdateRes> call = mInterfaces.checkVersionUpdate(BuildConfig.APPLICATION_ID, AppConstants.PLATFORM,String.valueOf(BuildConfig.VERSION_CODE));
        call.enqueue(new Callback<VersionUpdateRes>() {
            @Override
            public void onResponse(Call<VersionUpdateRes> call, Response<VersionUpdateRes> response) {
                // Retrofit leaves body() null for a non-2xx status or an empty body, so HTTP
                // errors reach onFailure as an IOException that names the response.
                if (response != null && response.body() != null) {
                    commonInterface.onResponse(response.body());
                } else {
                    commonInterface.onFailure(new IOException("No answer: " + response));
                }
            }

            @Override
            public void onFailure(Call<VersionUpdateRes> call, Throwable t) {
                // Network errors, timeouts and Gson failures to parse the body arrive here.
                commonInterface.onFailure(t);

            }
        });
    }

    public void syncData(CommonInterface commonInterface) {
        // Sends an empty lastUpdated field on each call.
        Call<SyncResponse> call = createAppService().syncData("");

        call.enqueue(new Callback<SyncResponse>() {
            @Override
            public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                if (response != null && response.body() != null) {
                    commonInterface.onResponse(response.body());
                } else {
                    commonInterface.onFailure(new IOException("No answer: " + response));
                }
            }

            @Override
            public void onFailure(Call<SyncResponse> call, Throwable t) {
                commonInterface.onFailure(t);

            }
        });
    }
}
