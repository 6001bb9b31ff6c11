/*
 * Stand-in for Google Mobile Ads, which is not served here: it fetches and draws no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
