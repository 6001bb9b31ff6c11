package com.melmevex.connections.view.viewinterface;

/**
 * Updates the game board sends out: moves, completion, ads, high score.
 */
public interface GameBoardListener {

	void setMovesTextView(String string);

	void setPipeCompleted(String string);

	void showLevelComplete(int string);

	void showPackComplete();

	void checkAdEligibility();

	void actualizeHighScore();
}
