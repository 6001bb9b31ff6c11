/*
 * Runs one puzzle screen: onCreate reads the level number and Challenge from the launching intent,
 * hands them to the GameBoard, and sets up ads, fonts and a click sound. The listener and view
 * callbacks then update the move, pipe and best-score texts, enable or gray out the arrow buttons,
 * route ad calls through AdHelper, and open the level- or pack-complete dialogs. A settings dialog
 * toggles sound and vibration, saving each choice with Utility and applying it to both the
 * MediaPlayer and the board. The player mp is created in onCreate and released in onDestroy, so it
 * cannot be used after that.
 */
package com.melmevex.connections.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.melmevex.connections.BuildConfig;
import com.melmevex.connections.R;
import com.melmevex.connections.customviews.GameBoard;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.presenter.GamePresenterImpl;
import com.melmevex.connections.presenter.presenterinterface.GamePresenter;
import com.melmevex.connections.utils.AdHelper;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.TitleActivity;
import com.melmevex.connections.view.fragment.MyFragment;
import com.melmevex.connections.view.viewinterface.GameBoardListener;
import com.melmevex.connections.view.viewinterface.GameView;

/**
 * This activity displays the game and ads.
 */
public class GameActivity extends BaseActivity implements TitleActivity,
        GameBoardListener, GameView {

    /**
     * Short click sound played by the back button; its volume is 0 or 1 depending on the saved
     * sound setting, applied in onStart and by the settings toggle.
     */
    private MediaPlayer mp;
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through
     * GameActivity_ViewBinding; they are package-private so that class can assign them, and they
     * are null before binding and after unbind.
     */
    @BindView(R.id.board) GameBoard board;
    @BindView(R.id.game_next_level) Button btnNext;
    @BindView(R.id.game_previous_level) Button btnPrevious;
    @BindView(R.id.adViewGame) AdView mAdView;
    @BindView(R.id.pipe) TextView pipeTxt;
    @BindView(R.id.moves) TextView moves;
    @BindView(R.id.game_high_score) TextView bestMoves;
    /**
     * Font loaded once in onCreate and reused for the score texts, the title and the settings
     * dialog entries.
     */
    private Typeface face;
    private GamePresenter presenter;
    /**
     * Shared helper from AdHelper.getInstance; every ad action in this activity goes through it.
     */
    private AdHelper mAdHelper;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting full screen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature only works before content is set, so the no-title and fullscreen
        // calls come first; ButterKnife.bind needs the inflated views, so it comes after.
        setContentView(R.layout.game_layout);
        // Initialize ButterKnife:
        ButterKnife.bind(this);

        // Setup interaction with the presenter:
        presenter = new GamePresenterImpl();
        // The presenter receives this activity as its GameView.
        presenter.attachView(this);

        // Initializing AdMob:
        MobileAds.initialize(this, BuildConfig.ad_app_id);

        // Build AdHelper and start showing ads:
        mAdHelper = AdHelper.getInstance(this);
        // Interstitial and rewarded ads are prepared up front and the banner starts loading into
        // the bound AdView, all after MobileAds.initialize above.
        mAdHelper.setupInterstitial();
        mAdHelper.setupRewarded();
        mAdHelper.loadBannerAd(mAdView);

        // Setting the fonts:
        face = Typeface.createFromAsset(getAssets(),
                "fonts/CarterOne.ttf");
        pipeTxt.setTypeface(face);
        moves.setTypeface(face);
        bestMoves.setTypeface(face);

        // Loading the sound:
        mp = MediaPlayer.create(GameActivity.this, R.raw.back);

        // Getting info from the intent:
        Intent intent = getIntent();
        // Extracting level number from intent; LEVEL_NUMBER_EXTRA defaults to 1 when it is absent:
        final int levelIdx = intent.getIntExtra(MyFragment.LEVEL_NUMBER_EXTRA, 1);
        // Extracting challenge from intent:
        final Challenge challenge =
                (Challenge) intent.getSerializableExtra(MyFragment.CHALLENGE_EXTRA);

        // The listener is set first, so the board reports the stored score as it initializes.
        board.setEventListener(this);
        // Initialize GameBoard:
        board.initializeBoard(challenge, levelIdx);
        board.setColor(Color.GREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rewarded-ad state follows the activity lifecycle: paused here and resumed in onResume.
        mAdHelper.pauseRewardedAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdHelper.resumeRewardedAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player is unusable, so no start or setVolume may reach mp past this
        // point.
        mp.release();
    }

    // This method will be executed when the game back button is pressed:
    @OnClick(R.id.game_back_button)
    public void gameBackButton() {
        // The click sound plays at the volume set in onStart or by the sound toggle, which is zero
        // when sound is off.
        mp.start();
        // finish is called right after start, so the click sound keeps playing while the screen
        // slides out.
        finish();
        // Redirecting activities with an animation from right to left:
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    // This method will be executed when the game settings button is
    // pressed:
    @OnClick(R.id.game_settings)
    public void gameSetting() {
        // Displaying the Settings dialog:
        popupDisplay(GameActivity.this);
    }

    // This method will be executed when the "Next Level" button is pressed:
    @OnClick(R.id.game_next_level)
    public void gameNextLevel() {
        // actualizeHighScore enables this button only when the current level has a stored best
        // score and is not the last puzzle, so a disabled button never reaches here.
        board.setNextPuzzle();
    }

    // This method will be executed when "Previous Level" button is pressed:
    @OnClick(R.id.game_previous_level)
    public void gamePreviousLevel() {
        board.setPreviousPuzzle();
    }

    // This method will be executed when the Reset button is pressed:
    @OnClick(R.id.game_reset)
    public void gameReset() {
        board.reset();
    }

    // This method will display "Settings" Dialog Box when the Popup Window is
    // called:
    private void popupDisplay(final Context cntx) {
        // A new dialog is built on each call, and every entry dismisses it before acting, so the
        // icons set below from the saved settings show the new state the next time it opens.
        final Dialog dialog = new Dialog(cntx);
        View view = View.inflate(cntx, R.layout.settings_dialog, null);
        final TextView rateApp = view.findViewById(R.id.stt_rateApp);
        rateApp.setTypeface(face);
        rateApp.setOnClickListener(v -> {
            dialog.dismiss();

            trackEvent("Click", "Rate us", "Game screen");

            // Open your app on Google Play for the user to rate:
            final Uri marketUri =
                    Uri.parse("market://details?id=com.melmevex.connections");
            final Intent goToMarketIntent =
                    new Intent(Intent.ACTION_VIEW, marketUri);

            // If no installed app handles the market URI, startActivity throws and the catch opens
            // the store page in a browser instead.
            try {
                // Try going to the Google Play app.
                startActivity(goToMarketIntent);
            } catch (Exception e) {
                // Go to the Google Play page in web browser.
                final String link = "https://play.google.com/store/apps/details?id=com.melmevex.connections";
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            }
        });
        final TextView shareApp = view.findViewById(R.id.stt_share);
        shareApp.setTypeface(face);
        shareApp.setOnClickListener(v -> {
            dialog.dismiss();

            trackEvent("Click", "Share", "Game screen");

            // Plain-text ACTION_SEND carrying the share message, started directly without a
            // chooser.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT,
                    GameActivity.this.getString(R.string.shareAppMsg));
            share.setType("text/plain");
            startActivity(share);
        });
        final TextView sound = view.findViewById(R.id.stt_sound);
        sound.setTypeface(face);
        // The icon reflects the sound setting saved at the moment the dialog opens.
        if (Utility.getSoundOn(cntx)) {
            sound.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sound, 0, 0, 0);
        } else {
            sound.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sound_off, 0, 0, 0);
        }

        sound.setOnClickListener(v -> {
            dialog.dismiss();
            // The toggle reads the saved value and writes its opposite, then applies it to the
            // click-sound volume (0f or 1f) and to the board, keeping all three in step.
            if (Utility.getSoundOn(cntx)) {
                trackEvent("Click", "Sound off", "Game screen");

                Utility.setSoundOn(false, cntx);
                mp.setVolume(0f, 0f);
                board.setSoundOnOff(false);
            } else {
                trackEvent("Click", "Sound on", "Game screen");

                Utility.setSoundOn(true, cntx);
                mp.setVolume(1f, 1f);
                board.setSoundOnOff(true);
            }
        });
        final TextView vibrate = view.findViewById(R.id.stt_vibrate);
        vibrate.setTypeface(face);
        if (Utility.getVibrationOn(cntx)) {
            vibrate.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_vibrate, 0, 0, 0);
        } else {
            vibrate.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_vibrate_off, 0, 0, 0);
        }
        vibrate.setOnClickListener(v -> {
            dialog.dismiss();
            // Same flip as the sound toggle, but only the saved setting and the board change,
            // because the click player has no vibration.
            if (Utility.getVibrationOn(cntx)) {
                trackEvent("Click", "Vibration off", "Game screen");

                Utility.setVibrationOn(false, cntx);
                board.setVibrationOnOff(false);

            } else {
                trackEvent("Click", "Vibration on", "Game screen");

                Utility.setVibrationOn(true, cntx);
                board.setVibrationOnOff(true);
            }
        });
        dialog.setContentView(view);
        // A transparent window background leaves only the layout's own shape visible.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // Displaying current challenge/pack name on the game screen:
    public void setTitleTextView(final String text) {
        // The title view is looked up on each call instead of being bound, and gets the shared
        // font.
        final TextView title = findViewById(R.id.game_level_title);
        title.setTypeface(face);
        title.setText(text);
    }

    // Updating high score text:
    private void setHighScoreTextView(final String highScoreText) {
        bestMoves.setText(highScoreText);
    }

    @Override
    public void setMovesTextView(final String moves) {
        // The passed text is appended to the best_moves_l string resource.
        this.moves.setText(getString(R.string.best_moves_l) + moves);
    }

    @Override
    public void setPipeCompleted(final String pipeCompleted) {
        // The passed text is appended to the pipe_l string resource.
        pipeTxt.setText(getString(R.string.pipe_l) + pipeCompleted);
    }

    // Music onStart():
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so a sound setting changed elsewhere while this screen was
        // stopped is applied before it shows again.
        if (Utility.getSoundOn(GameActivity.this)) {
            mp.setVolume(1f, 1f);
        } else {
            mp.setVolume(0f, 0f);
        }
    }

    @Override
    public void checkAdEligibility() {
        // Ad decisions are delegated to the shared AdHelper.
        mAdHelper.checkAdEligibility();
    }

    @Override
    public void showInterstitial() {
        mAdHelper.showInterstitial();
    }

    @Override
    public void showRewarded() {
        mAdHelper.showRewarded();
    }

    @Override
    public void actualizeHighScore() {

        // Reads the stored best for the board's current puzzle. Only a value above zero shows a
        // number and can enable Next, and only if this puzzle's id differs from the last puzzle's
        // id. Example with 10 puzzles: puzzle 4 with a best of 7 enables Next; puzzle 4 with no
        // best, or puzzle 10 with any best, leaves it gray.
        final Puzzle puzzle = board.getPuzzle();
        final Challenge challenge = board.getChallenge();
        final int levelHighScore = LevelDAO.getInstance().getLevelHighScore(
                new LevelDTO(puzzle.getId()), challenge, challenge.getPack(),
                GameActivity.this);

        String highScore;
        if (levelHighScore > 0) {
            highScore = "Best moves : " + levelHighScore;
            // Only enable "Next" button if it is not the last puzzle:
            if (puzzle.getId() != challenge.getPuzzles()
                    .get(challenge.getPuzzles().size() - 1)
                    .getId()) {
                btnNext.setEnabled(true);
                btnNext.setBackgroundResource(R.drawable.right_arrow_white);
            } else {
                btnNext.setEnabled(false);
                btnNext.setBackgroundResource(R.drawable.right_arrow_gray);
            }
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.right_arrow_gray);
            highScore = "Best moves : -";
        }
        // Only enable "Previous" button if it is not the first puzzle:
        if (puzzle.getId() == challenge.getPuzzles().get(0).getId()) {
            btnPrevious.setEnabled(false);
            btnPrevious.setBackgroundResource(R.drawable.left_arrow_gray);
        } else {
            btnPrevious.setEnabled(true);
            btnPrevious.setBackgroundResource(R.drawable.left_arrow_white);
        }
        setHighScoreTextView(highScore);

    }


    // Showing level complete dialog:
    @Override
    public void showLevelComplete(final int highScore) {
        // The move count comes from the board, while highScore comes from the caller and is shown
        // as the best.
        final int moves = board.getMoves();
        final Puzzle puzzle = board.getPuzzle();
        final Challenge challenge = board.getChallenge();
        final Dialog completed = new Dialog(GameActivity.this);
        completed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        completed.setContentView(R.layout.level_won_dialog_layout);
        completed.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside touch closes this dialog, so the player has to pick
        // one of its three buttons.
        completed.setCancelable(false);
        completed.setCanceledOnTouchOutside(false);
        ImageView reset = completed.findViewById(R.id.level_again);
        final ImageView back = completed.findViewById(R.id.back_to_menu);
        final ImageView nextLevel = completed.findViewById(R.id.next_level);
        final TextView moves_l = completed.findViewById(R.id.score_moves_l);
        final TextView moves_ = completed.findViewById(R.id.score_moves);
        final TextView best_moves_l =
                completed.findViewById(R.id.score_best_moves_l);
        final TextView best_moves =
                completed.findViewById(R.id.score_best_moves);
        final ImageView level_stars = completed.findViewById(R.id.score_stars);

        final Typeface dialogFace = Typeface.createFromAsset(getAssets(),
                "fonts/CarterOne.ttf");
        moves_l.setTypeface(dialogFace);
        moves_.setTypeface(dialogFace);
        best_moves_l.setTypeface(dialogFace);
        best_moves.setTypeface(dialogFace);

        // The star rating compares moves with the flow count n: at most n moves gives three stars,
        // at most 2n gives two, and anything more gives one. Example with 5 flows: 5 moves gives 3
        // stars, 8 gives 2, 10 gives 2, 11 gives 1.
        final int pipeLen = puzzle.getFlows().size();

        if ((moves - pipeLen) <= 0) {// 3 star
            level_stars.setImageResource(R.drawable.stars_3);
        } else if ((moves - pipeLen) - pipeLen <= 0) {// 2 star
            level_stars.setImageResource(R.drawable.stars_2);
        } else {
            level_stars.setImageResource(R.drawable.star_1);
        }

        moves_.setText(String.valueOf(moves));
        best_moves.setText(String.valueOf(highScore));

        // Dialog Click Listeners:
        reset.setOnClickListener(v -> {
            // Resetting the board to replay the game:
            board.reset();
            // Runs after the reset so the arrow buttons and best-score text match the stored score
            // again.
            actualizeHighScore();
            completed.dismiss();

            trackEvent("Click",
                    "Dlg Play Again",
                    "Puzzle " +
                            challenge.getName() +
                            " on Level " +
                            puzzle.getId());
        });

        back.setOnClickListener(v -> {
            completed.dismiss();

            trackEvent("Click",
                    "Dlg Back to Menu",
                    "Puzzle " +
                            challenge.getName() +
                            " after Level " +
                            puzzle.getId());

            mp.release();
            // Terminating the GameActivity & Redirect to Level Selection
            // Activity:
            finish();
        });
        // Loads the next puzzle on the same board instead of leaving the activity.
        nextLevel.setOnClickListener(v -> {
            completed.dismiss();

            trackEvent("Click",
                    "Dlg Next Level",
                    "Puzzle " +
                            challenge.getName() +
                            " from Level " +
                            puzzle.getId());
            // Loading the next level:
            board.setNextPuzzle();
        });

        // Logged as the dialog opens, with the move count as the event value.
        trackEvent("Level Complete",
                "Puzzle " + challenge.getName(),
                "Level " + puzzle.getId(),
                moves);

        completed.show();
    }

    @Override
    public void showPackComplete() {
        // A pack-complete dialog that also cannot be cancelled; its only button closes it and ends
        // this game screen.
        final Dialog completed = new Dialog(GameActivity.this);
        completed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        completed.setContentView(R.layout.pack_complete_dialog_layout);
        completed.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        completed.setCancelable(false);
        completed.setCanceledOnTouchOutside(false);

        final ImageView nextLevel = completed.findViewById(R.id.next_level);
        final TextView packComplete =
                completed.findViewById(R.id.pack_complete);

        final Typeface newFace = Typeface.createFromAsset(getAssets(),
                "fonts/CarterOne.ttf");
        packComplete.setTypeface(newFace);

        // Dialog Click Listeners:
        nextLevel.setOnClickListener(v -> {
            completed.dismiss();
            finish();
        });

        completed.show();
    }
}
