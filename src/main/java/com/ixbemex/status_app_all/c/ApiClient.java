package com.ixbemex.status_app_all.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance for the app's server. Callbacks are delivered on the main
 * thread, as the screens touch their views from them.
 */
public class ApiClient {

    /**
     * This must end with "/". Retrofit rejects any other base URL, and every relative path such as
     * "status/all" is resolved against it.
     */
    private static String baseUrl = "http://statusapp.example/api/";
    private static Retrofit retrofit;

    /**
     * Points the client at another server (it must end with "/"); the next call builds a new
     * Retrofit for it.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Clearing the instance makes the next getInstance() build one for the new URL. Retrofit
        // objects and services already created keep the old URL.
        retrofit = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // Callbacks are posted to the main looper, so every response and failure callback runs
            // on the UI thread.
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Runs first in the response callbacks of the paged screens: a refused request is logged
     * with the screen that made it.
     */
    public static void handleResponse(Activity activity, Response<?> response) {
        // This only logs. The caller still gets the response, and an unsuccessful response has a
        // null body().
        if (!response.isSuccessful()) {
            Log.w("ApiClient", activity.getLocalClassName() + ": HTTP " + response.code());
        }
    }
}
