/*
 * Holds one shared OkHttpClient and turns Retrofit service interfaces into implementations over
 * it. initHttp must run before Http.http is used, and it reads the base address from a string
 * resource. The interceptor reads the two static header fields on every request, so changing
 * sessionId or user_la affects later calls without rebuilding any service.
 */
package com.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.library.R;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every request carries the session and the language as the
 * headers "sessionId" and "user_la"; callbacks run on the main thread.
 */
public class Http {
    /**
     * Set only by initHttp, and null until then.
     */
    public static Http http;
    /**
     * A null value sends no header rather than an empty one.
     */
    public static String sessionId;
    public static String user_la;

    private final String mBaseUrl;
    private final OkHttpClient mClient;

    private Http(String baseUrl) {
        mBaseUrl = baseUrl;
        // A single client serves every service that createApi returns, so the interceptor and
        // connection pool are shared.
        mClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                if (sessionId != null) {
                    // header replaces any header of the same name already on the request instead
                    // of adding a second one.
                    builder.header("sessionId", sessionId);
                }
                if (user_la != null) {
                    builder.header("user_la", user_la);
                }
                return chain.proceed(builder.build());
            }
        }).build();
    }

    public static void initHttp(Context context) {
        http = new Http(context.getString(R.string.base_url));
    }

    /** The system property base_url, when set, overrides the setting (read here, at first use). */
    public <T> T createApi(Class<T> service) {
        // Bound to the main looper, so posting through it runs Retrofit callbacks on the UI thread
        // whatever thread the network call used.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("base_url", mBaseUrl))
                .client(mClient)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
