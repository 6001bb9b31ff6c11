/*
 * Stand-in for Google Mobile Ads, which is not served here: it fetches and draws no ad.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
