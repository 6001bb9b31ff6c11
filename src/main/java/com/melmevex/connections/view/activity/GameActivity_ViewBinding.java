/*
 * Connects GameActivity's annotated fields and click methods to the views of its layout, and
 * clears them again. The one-argument constructor searches the window's decor view, and each
 * lookup throws if its id is missing. Each clickable view gets a DebouncingOnClickListener that
 * forwards to the matching GameActivity method. The clickable views are kept in fields so unbind
 * can remove their listeners, and unbind can succeed only once.
 */
package com.melmevex.connections.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.melmevex.connections.R;
import com.melmevex.connections.customviews.GameBoard;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * Held only so unbind can detach their click listeners.
   */
  private View nextLevelView;
  private View previousLevelView;
  private View backView;
  private View settingsView;
  private View resetView;

  public GameActivity_ViewBinding(GameActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    target.board = Utils.findRequiredViewAsType(source, R.id.board, "field 'board'", GameBoard.class);
    View view;
    // The next and previous buttons are each both a field and a click target, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.game_next_level, "field 'btnNext' and method 'gameNextLevel'");
    target.btnNext = Utils.castView(view, R.id.game_next_level, "field 'btnNext'", Button.class);
    nextLevelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first one, so a fast double tap produces a single gameNextLevel call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameNextLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_previous_level, "field 'btnPrevious' and method 'gamePreviousLevel'");
    target.btnPrevious = Utils.castView(view, R.id.game_previous_level, "field 'btnPrevious'", Button.class);
    previousLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gamePreviousLevel();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adViewGame, "field 'mAdView'", AdView.class);
    target.pipeTxt = Utils.findRequiredViewAsType(source, R.id.pipe, "field 'pipeTxt'", TextView.class);
    target.moves = Utils.findRequiredViewAsType(source, R.id.moves, "field 'moves'", TextView.class);
    target.bestMoves = Utils.findRequiredViewAsType(source, R.id.game_high_score, "field 'bestMoves'", TextView.class);
    // Back, settings and reset have no field, only a click method.
    view = Utils.findRequiredView(source, R.id.game_back_button, "method 'gameBackButton'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_settings, "method 'gameSetting'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_reset, "method 'gameReset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameReset();
      }
    });
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views and makes any later use by the activity fail
    // immediately.
    target.board = null;
    target.btnNext = null;
    target.btnPrevious = null;
    target.mAdView = null;
    target.pipeTxt = null;
    target.moves = null;
    target.bestMoves = null;

    nextLevelView.setOnClickListener(null);
    nextLevelView = null;
    previousLevelView.setOnClickListener(null);
    previousLevelView = null;
    backView.setOnClickListener(null);
    backView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
