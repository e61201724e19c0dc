/*
 * Builds one Retrofit instance lazily on the first getClient call and returns that same instance
 * to every later caller, so the base URL is read only at that first build.
 */
package com.eldezo.navratrigarbasongs.Other;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * The app's back-end client. The base URL comes from the "backend.url" setting. Callbacks run on
 * the main thread, as on a device.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.url", "http://127.0.0.1:8089/"))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
