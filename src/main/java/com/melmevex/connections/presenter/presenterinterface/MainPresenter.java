/*
 * Presenter contract for the main screen: view attachment, update checking and rate button
 * handling.
 */
package com.melmevex.connections.presenter.presenterinterface;

import com.melmevex.connections.view.viewinterface.MainView;

public interface MainPresenter extends BasePresenter {
    void attachView(MainView view);

    void checkAppUpdate();

    void rateButtonClick();
}
