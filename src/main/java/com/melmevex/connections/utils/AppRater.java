/*
 * Decides on each launch whether to show a rate-this-app dialog, keeping a launch count, the
 * first-launch time and an opt-out flag in a private preferences file. app_launched stages its
 * updates in an editor and passes that same editor to the dialog, whose buttons may later set the
 * opt-out flag and save again. Once that flag is set, launches return early and stop counting.
 */
package com.melmevex.connections.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melmevex.connections.R;
import com.melmevex.connections.view.activity.BaseActivity;

import java.util.Objects;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(BaseActivity mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.APP_RATER.toLowerCase(), Activity.MODE_PRIVATE);
        if (prefs.getBoolean(Constants.DO_NOT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong(Constants.LAUNCH_COUNT, 0) + 1;
        editor.putLong(Constants.LAUNCH_COUNT, launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong(Constants.DATE_FIRST_LAUNCH, 0);
        // Zero means nothing is stored yet, so this launch starts the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(Constants.DATE_FIRST_LAUNCH, date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both limits must be met: a third launch within 3 days shows nothing, and the dialog
            // first appears on a launch at least 259,200,000 ms after the first one, a product
            // that fits in an int.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Runs right after show returns, before any button is pressed, so the counter is saved
        // whatever the user picks.
        editor.apply();
    }

    private static void showRateDialog(BaseActivity mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // MESSAGE
        TextView txtMsg = dialog.findViewById(R.id.rate_us_msg);
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/CarterOne.ttf");
        txtMsg.setTypeface(typeFace);

        dialog.findViewById(R.id.dlg_rate).setOnClickListener(view -> {
            mContext.trackEvent("Click", Constants.RATE_US_DIALOG, "Rate");
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MARKET_PLACE + "com.melmevex.connections")));
                // Opt-out is stored only if a network connection is detected; otherwise the prompt
                // can return on later qualifying launches.
                if (Utility.isConnectingToInternet(mContext) && editor != null) {
                    editor.putBoolean(Constants.DO_NOT_SHOW_AGAIN, true);
                    editor.apply();
                }
            } catch (Exception e) {
                // Used when opening the store app throws, for example when no app can handle the
                // market link.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAY_STORE_BASE_URL + "com.melmevex.connections")));
            }
            dialog.dismiss();
        });

        // Leaves preferences untouched, so the dialog returns on the next qualifying launch.
        dialog.findViewById(R.id.dlg_remind).setOnClickListener(view -> {
            mContext.trackEvent("Click", Constants.RATE_US_DIALOG, "Remind me later");
            dialog.dismiss();
        });

        Button dontShowButton = dialog.findViewById(R.id.dlg_no_thanks);
        dontShowButton.setOnClickListener(view -> {
            mContext.trackEvent("Click", Constants.RATE_US_DIALOG, "Don't show again");
            if (editor != null) {
                editor.putBoolean(Constants.DO_NOT_SHOW_AGAIN, true);
                // Saved synchronously with commit, unlike the apply calls elsewhere.
                editor.commit();
            }
            dialog.dismiss();
        });
        // The dialog closes only through its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Preference file name and keys, store link prefixes and the analytics category for the
     * dialog.
     */
    private static class Constants {
        private static final String APP_RATER = "APP_RATER";

        private static final String DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN";

        private static final String DATE_FIRST_LAUNCH = "DATE_FIRST_LAUNCH";

        private static final String LAUNCH_COUNT = "LAUNCH_COUNT";

        private static final String PLAY_STORE_BASE_URL = "https://play.google.com/store/apps/details?id=";

        private static final String MARKET_PLACE = "market://details?id=";

        private static final String RATE_US_DIALOG = "Rate Us Dialog";
    }
}
