/*
 * Shared base for the app's activities: loading-dialog helpers that pass this activity to
 * DialogUtils, and analytics helpers that forward each event to the MyApplication singleton.
 */
package com.melmevex.connections.view.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.melmevex.connections.utils.DialogUtils;
import com.melmevex.connections.view.MyApplication;

public class BaseActivity extends AppCompatActivity {

    public void showLoading(){
        DialogUtils.showLoading(this);
    }

    public void hideLoading(){
        DialogUtils.hideLoading(this);
    }

    public void trackEvent(String category, String action, String label) {
        MyApplication.getInstance().trackEvent(category, action, label);
    }

    /**
     * This form adds a numeric value to the event and can be called only from subclasses.
     */
    protected void trackEvent(String category, String action, String label, long value) {
        MyApplication.getInstance().trackEvent(category, action, label, value);
    }

}
