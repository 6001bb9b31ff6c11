/*
 * Wraps banner, interstitial and rewarded video ads for one context. getInstance builds a fresh
 * helper on each call, so the ad objects created by setupInterstitial and setupRewarded live only
 * in that instance and must exist before its show, pause or resume calls. Both full-screen ads
 * request a new ad when one closes, and checkAdEligibility uses the shared playCount to choose
 * which one to show.
 */
package com.melmevex.connections.utils;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdHelper {

    private final Context mContext;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    private AdHelper(Context mContext) {
        this.mContext = mContext;
    }

    public static AdHelper getInstance(Context mContext) {
        return new AdHelper(mContext);
    }

    /**
     * With no connection the banner is hidden instead of requested.
     */
    public void loadBannerAd(AdView mAdView) {
        if (!Utility.isConnectingToInternet(mContext)) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    public void setupInterstitial() {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loading the next ad on close keeps one ready for a later showInterstitial.
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        // Skips silently if setupInterstitial never ran or the ad has not loaded yet.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void setupRewarded() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // Also runs when a rewarded ad closes; the check avoids a new request while a loaded ad is
        // still waiting to be shown.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build());
        }
    }

    public void showRewarded() {
        // No null check here or in pause and resume, so setupRewarded must run first.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    public void pauseRewardedAd() {
        mRewardedVideoAd.pause(mContext);
    }

    public void resumeRewardedAd() {
        mRewardedVideoAd.resume(mContext);
    }

    public void checkAdEligibility() {
        // Counts calls in the shared playCount: the 10th shows an interstitial, the 20th shows a
        // rewarded ad and resets the count to 0, so the pattern repeats every 20 calls. The reset
        // happens even when no rewarded ad was loaded.
        ++AppConstants.playCount;
        if (AppConstants.playCount >= 20) {
            showRewarded();
            AppConstants.playCount = 0;
        } else if (AppConstants.playCount == 10) {
            showInterstitial();
        }
    }
}
