/*
 * Builds app-wide dialogs: an update prompt with store links and an optional later button, and a
 * single blocking progress dialog. The progress dialog is tracked through a static weak reference,
 * so showing a new one first dismisses any previous one still reachable, and hiding it needs no
 * handle from the caller.
 */
package com.melmevex.connections.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevex.connections.R;
import com.melmevex.connections.view.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DialogUtils {

    /**
     * Weak so this static field does not by itself keep a dialog alive.
     */
    private static WeakReference<ProgressDialog> progressDialog;

    public static void showUpdateDialog(BaseActivity mContext, String message, boolean isForced) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // MESSAGE
        TextView txtMsg = dialog.findViewById(R.id.rate_us_msg);
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/CarterOne.ttf");
        txtMsg.setTypeface(typeFace);
        txtMsg.setText(message);

        // Tries the store app link first and falls back to the web page if starting it throws.
        dialog.findViewById(R.id.dlg_update).setOnClickListener(view -> {
            mContext.trackEvent("Click", "Update Dialog", "Update");
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melmevex.connections")));
            } catch (Exception e) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melmevex.connections")));
            }
            dialog.dismiss();
        });

        ImageView ivRemind = dialog.findViewById(R.id.dlg_remind);
        ivRemind.setOnClickListener(view -> {
            mContext.trackEvent("Click", "Update Dialog", "Later");
            dialog.dismiss();
        });
        // A forced update hides the later button, so the dialog offers only the Update action.
        if (isForced)
            ivRemind.setVisibility(View.GONE);
        else
            ivRemind.setVisibility(View.VISIBLE);

        dialog.show();
    }

    private static void showProgressDialog(Activity context, String message) {
        if (context == null) return;
        // Dismisses any earlier dialog still referenced before the reference is replaced.
        if (progressDialog != null && progressDialog.get() != null)
            hideProgressDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
        DialogUtils.progressDialog = new WeakReference<>(progressDialog);
    }

    private static void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                ProgressDialog dialog = progressDialog.get();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException ignored) {

        }
    }

    public static void showLoading(Activity context) {
        if (context != null) {
            showProgressDialog(context, context.getString(R.string.progress_dialog_default_message));
        }
    }

    /**
     * The activity is only checked for null; the dialog to hide comes from the static reference
     * whichever activity showed it.
     */
    public static void hideLoading(Activity context) {
        if (context != null) {
            hideProgressDialog();
        }
    }
}
