/*
 * Keeps the game view set by attachView and clears it to null in detachView; no other logic uses
 * it.
 */
package com.melmevex.connections.presenter;

import com.melmevex.connections.presenter.presenterinterface.GamePresenter;
import com.melmevex.connections.view.viewinterface.GameView;

public class GamePresenterImpl implements GamePresenter {

    private GameView view;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(GameView view) {
        this.view = view;
    }
}
