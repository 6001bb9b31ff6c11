/*
 * Stand-in for Google Mobile Ads, which is not served here: it fetches and draws no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** loadAd makes it count as loaded; show logs it and tells the listener it closed. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "Interstitial ad shown: " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
