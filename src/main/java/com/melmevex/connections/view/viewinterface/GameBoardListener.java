/*
 * Callbacks a game board uses to report moves, progress, completion and score updates to its
 * screen.
 */
package com.melmevex.connections.view.viewinterface;

public interface GameBoardListener {

	void setMovesTextView(String moves);

	void setPipeCompleted(String pipeCompleted);

	void showLevelComplete(int highScore);

	void showPackComplete();

	void checkAdEligibility();

	void actualizeHighScore();
}
