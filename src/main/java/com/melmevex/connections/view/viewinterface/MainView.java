/*
 * Analytics host that can show an update prompt and a loading indicator.
 */
package com.melmevex.connections.view.viewinterface;

public interface MainView extends BaseView {

    void showUpdateDialog(String message, boolean forceUpdate);

    void hideLoading();

    void showLoading();
}
