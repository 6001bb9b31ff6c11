/*
 * Analytics host that can also show interstitial and rewarded ads.
 */
package com.melmevex.connections.view.viewinterface;

public interface GameView extends BaseView {
    void showInterstitial();

    void showRewarded();
}
