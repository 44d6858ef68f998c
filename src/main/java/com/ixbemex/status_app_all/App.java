package com.ixbemex.status_app_all;

import android.app.Application;

/**
 * The application: keeps its own instance so code without a Context at hand (a download task's
 * toast) can reach one.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate, so getInstance() returns null until the application object has
        // been created.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
