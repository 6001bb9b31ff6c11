/*
 * Presenter contract for the game screen, adding a view attach step.
 */
package com.melmevex.connections.presenter.presenterinterface;

import com.melmevex.connections.view.viewinterface.GameView;

public interface GamePresenter extends BasePresenter {
    void attachView(GameView view);
}
