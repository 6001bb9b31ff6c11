package com.melmevex.connections.view;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application. No analytics service is linked in, so each event goes to the log with
 * all its fields.
 */
public class MyApplication extends Application {
    private static final String TAG = "Analytics";
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "category=" + category + " action=" + action + " label=" + label);
    }

    public void trackEvent(String category, String action, String label, long value) {
        Log.i(TAG, "category=" + category + " action=" + action + " label=" + label
                + " value=" + value);
    }
}
