/*
 * Common contract letting a screen release its presenter's view reference.
 */
package com.melmevex.connections.presenter.presenterinterface;

public interface BasePresenter {

    void detachView();
}
