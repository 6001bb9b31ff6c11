/*
 * Stand-in for Google Mobile Ads, which is not served here: it fetches and draws no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
