/*
 * Builds one Retrofit service for the backend, with an OkHttp interceptor that adds the current
 * user's Authorization header to each request. scheduler enqueues a call and, on the main thread,
 * routes its outcome to the listener's onSuccess or onFailure depending on whether a body came
 * back and reports success. The instance is created lazily by getInstance and kept for the
 * process.
 */
package com.telnoro.children.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telnoro.children.BuildConfig;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.UserInfo;


import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's backend. Every request carries the logged-in user's authorization
 * header, and every result is handed to its listener on the main thread.
 */
public class Api {

    private static Api instance;

    private final Application application;
    /**
     * Bound to the main looper so every listener callback runs on the UI thread, whatever thread
     * OkHttp answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final IApiService iApiService;

    private Api(Application application) {
        this.application = application;
        String server = System.getProperty("children.server");
        // A non-empty "children.server" system property overrides the build's base URL.
        String baseUrl = TextUtils.isEmpty(server) ? BuildConfig.BASE_URL : server;
        // Retrofit rejects a base URL without a trailing slash, so ".../api" becomes ".../api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read per request, not at build time, so a login or logout changes the
                        // header of later calls without rebuilding the client; with no user or an
                        // empty token the request goes out unchanged.
                        UserInfo userInfo = Api.this.application.userInfo;
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuthorization())) {
                            request = request.newBuilder()
                                    .header("Authorization", userInfo.getAuthorization())
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        iApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(IApiService.class);
    }

    /**
     * The application given on the first call is kept; later arguments are ignored.
     */
    public static synchronized Api getInstance(Application application) {
        if (instance == null) {
            instance = new Api(application);
        }
        return instance;
    }

    /**
     * Runs the call in the background. A response whose code is not the success code goes to
     * onFailure with the server's message.
     */
    public <T extends BaseResponse> void scheduler(Call<T> call, final ApiListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                final T body = response.body();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            // A null body, as for an HTTP error status whose content lands in the
                            // error body, reports the status line, such as "404 Not Found", with
                            // no body.
                            listener.onFailure(null, response.code() + " " + response.message());
                        } else if (body.isSuccess()) {
                            listener.onSuccess(body);
                        } else {
                            listener.onFailure(body, body.msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network and parse failures arrive here with the throwable's message,
                        // which may be null.
                        listener.onFailure(null, t.getMessage());
                    }
                });
            }
        });
    }
}
