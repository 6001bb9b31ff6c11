/*
 * Plays the game through its real screens. Each test opens a level from the packs list or by
 * intent, draws pipes by dragging across cell numbers, and reads back the move and pipe counters,
 * the win and pack-complete dialogs, the scores LevelDAO stores, and the sound, vibration, share
 * and ad effects. Each list in LEVEL_1 runs between the two end cells of one flow in the level's
 * flows string, and together the lists cover all 25 cells. Stored scores and static counters carry
 * from step to step within a test, so the order of steps matters.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevex.connections.customviews.GameBoard;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.json.JSONHelper;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.utils.AppConstants;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.activity.GameActivity;
import com.melmevex.connections.view.activity.LevelSelectionActivityNew;
import com.melmevex.connections.view.activity.PacksActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GamePlayTest extends AppTestBase {

    /** Level 1 of the 5x5 pack, flows "19,18;20,24;3,12;17,15;10,2", solved pipe by pipe. */
    private static final int[][] LEVEL_1 = {{19, 14, 13, 18}, {20, 21, 22, 23, 24},
            {3, 4, 9, 8, 7, 12}, {17, 16, 15}, {10, 11, 6, 5, 0, 1, 2}};
    /** Level 60, the last of the 5x5 pack. */
    private static final int[][] LEVEL_60 = {{9, 14, 19, 24, 23, 18, 13, 12, 11, 10, 15},
            {0, 1, 2, 3, 4}, {16, 17, 22, 21, 20}, {8, 7, 6, 5}};

    private static GameBoard board(GameActivity game) {
        return game.findViewById(R.id.board);
    }

    /**
     * Each pipe is one drag, so an array solves the level in as many moves as it has flows.
     */
    private static void solve(GameBoard board, int[][] pipes) {
        for (int[] pipe : pipes) {
            drag(board, pipe);
        }
    }

    /** Joins level 1 in six moves: the first pipe the short way, then, after the rest, the long way. */
    private static void solveInSixMoves(GameBoard board) {
        // 19 and 18 are neighbours, so this move joins that flow with two cells. With the other
        // four pipes the board holds 2+5+6+3+7 = 23 of 25 cells and leaves 13 and 14 empty, so
        // there is no win yet, only the toast.
        drag(board, 19, 18);
        for (int i = 1; i < LEVEL_1.length; i++) {
            drag(board, LEVEL_1[i]);
        }
        assertEquals("Fill the pipe to completed the level", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.score_moves));
        // The sixth move redraws flow 19-18 through 14 and 13, which fills all 25 cells.
        drag(board, LEVEL_1[0]);
    }

    private static int starsOf(Dialog won) {
        return shadowOf(((ImageView) won.findViewById(R.id.score_stars)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads a private player field of GameBoard by its name, so these tests depend on the names
     * mp, mpLoose and mpWon.
     */
    private static boolean isPlaying(GameBoard board, String player) throws Exception {
        Field field = GameBoard.class.getDeclaredField(player);
        field.setAccessible(true);
        return ((MediaPlayer) field.get(board)).isPlaying();
    }

    @Test
    public void pipesFollowTheFingerAndTheFullBoardWins() throws Exception {
        GameActivity game = openLevel(0, 1);
        GameBoard board = board(game);
        assertEquals("Puzzle 1 - 5x5", text(game, R.id.game_level_title));
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        board.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Two end dots for each of the five flows, and one rectangle for each cell of the 5x5
        // grid.
        assertEquals("end dots", 10, drawn.getCirclePaintHistoryCount());
        assertEquals("grid", 25, drawn.getRectPaintHistoryCount());

        // A press on cell 14, which is no flow's end, leaves the move counter at 0.
        drag(board, 14);
        assertEquals("Moves : 0", text(game, R.id.moves));
        drag(board, 19, 14, 13);
        assertEquals("Moves : 1", text(game, R.id.moves));
        // Three cells of 25 is 12%.
        assertEquals("Pipe : 12%", text(game, R.id.pipe));
        drag(board, 13, 14);
        // Starting at the pipe's end and going back to 14 cuts the pipe to 19,14: two cells, or
        // 8%.
        assertEquals("back over the pipe cuts it", "Pipe : 8%", text(game, R.id.pipe));
        drag(board, 10, 15);
        // 10 and 15 are ends of different flows. The drag still counts as a move, since four drags
        // take the counter from 1 to 5, and 12% is the 2-cell pipe plus one cell at 10.
        assertTrue("another flow's end is refused", isPlaying(board, "mpLoose"));
        assertEquals("Pipe : 12%", text(game, R.id.pipe));
        drag(board, 17, 16, 15);
        drag(board, 20, 21, 16);
        // 20,21,16 crosses flow 17's pipe at 16 and cuts it back to 17: 2+1+1+3 = 7 cells of 25,
        // or 28%.
        assertEquals("crossing cuts the other pipe", "Pipe : 28%", text(game, R.id.pipe));
        assertEquals("Moves : 5", text(game, R.id.moves));

        click(game.findViewById(R.id.game_reset));
        solveInSixMoves(board);
        Dialog won = dialogWith(R.id.score_moves);
        assertEquals("6", text(won, R.id.score_moves));
        assertEquals("6", text(won, R.id.score_best_moves));
        // Six moves for five flows earns two stars. The five-move solve below earns three.
        assertEquals(R.drawable.stars_2, starsOf(won));
        Challenge challenge = board.getChallenge();
        assertTrue(LevelDAO.getInstance().getLevelDone(new LevelDTO(1), challenge, challenge.getPack(), game));
        assertEquals("Best moves : 6", text(game, R.id.game_high_score));

        click(won.findViewById(R.id.level_again));
        assertFalse(won.isShowing());
        assertEquals("Moves : 0", text(game, R.id.moves));
        // One drag per flow gives 5 moves, which becomes the stored best.
        solve(board, LEVEL_1);
        won = dialogWith(R.id.score_moves);
        assertEquals(R.drawable.stars_3, starsOf(won));
        assertEquals(5, LevelDAO.getInstance().getLevelHighScore(new LevelDTO(1), challenge, challenge.getPack(), game));

        click(won.findViewById(R.id.level_again));
        // A later six-move win leaves the stored best at 5.
        solveInSixMoves(board);
        won = dialogWith(R.id.score_moves);
        assertEquals("the lower score stays", "5", text(won, R.id.score_best_moves));
        assertEquals(5, LevelDAO.getInstance().getLevelHighScore(new LevelDTO(1), challenge, challenge.getPack(), game));

        click(won.findViewById(R.id.next_level));
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_level_title));
        assertEquals("Moves : 0", text(game, R.id.moves));
    }

    @Test
    public void controlsFollowTheStoredScore() {
        ActivityController<LevelSelectionActivityNew> selectionScreen = openPack(0);
        LevelSelectionActivityNew selection = selectionScreen.get();
        Challenge challenge = LevelSelectionActivityNew.challenge;
        // Stores level 1 as done with a best of 9, as the game screen's "Best moves : 9" shows.
        // The second call, with zeros, returns false.
        LevelDAO.getInstance().updateLevel(new LevelDTO(1, 1, 9), challenge, challenge.getPack(), selection);
        assertFalse("nothing to write", LevelDAO.getInstance().updateLevel(new LevelDTO(1, 0, 0), challenge, challenge.getPack(), selection));
        click(levelButton(selection, 1));
        ActivityController<GameActivity> gameScreen = Robolectric.buildActivity(GameActivity.class, nextStarted(selection)).setup();
        GameActivity game = gameScreen.get();
        View next = game.findViewById(R.id.game_next_level);
        View previous = game.findViewById(R.id.game_previous_level);
        assertEquals("Best moves : 9", text(game, R.id.game_high_score));
        // Level 1 is stored as done and is the first level, so next is on and previous is off. On
        // level 2, which has no stored record, the two swap.
        assertTrue(next.isEnabled());
        assertEquals(R.drawable.right_arrow_white, drawableOf(next));
        assertFalse(previous.isEnabled());
        assertEquals(R.drawable.left_arrow_gray, drawableOf(previous));

        click(next);
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_level_title));
        assertEquals("Best moves : -", text(game, R.id.game_high_score));
        assertFalse(next.isEnabled());
        assertEquals(R.drawable.right_arrow_gray, drawableOf(next));
        assertTrue(previous.isEnabled());
        assertEquals(R.drawable.left_arrow_white, drawableOf(previous));

        click(previous);
        assertEquals("Puzzle 1 - 5x5", text(game, R.id.game_level_title));
        assertEquals("Best moves : 9", text(game, R.id.game_high_score));

        drag(board(game), 19, 14);
        click(game.findViewById(R.id.game_reset));
        assertEquals("Moves : 0", text(game, R.id.moves));
        assertEquals("Pipe : 0%", text(game, R.id.pipe));

        click(game.findViewById(R.id.game_back_button));
        assertTrue(game.isFinishing());

        // The players are gathered by reflection before the screens are destroyed. END is the
        // state a released MediaPlayer reaches, so each one has to be released by the destroy
        // calls.
        List<MediaPlayer> players = new ArrayList<>();
        for (String name : new String[]{"mp", "mpLoose", "mpWon"}) {
            players.add(ReflectionHelpers.getField(board(game), name));
        }
        players.add(ReflectionHelpers.getField(game, "mp"));
        for (androidx.fragment.app.Fragment page : selection.getSupportFragmentManager().getFragments()) {
            players.add(ReflectionHelpers.getField(page, "mediaPlayer"));
        }
        gameScreen.destroy();
        selectionScreen.destroy();
        for (MediaPlayer player : players) {
            assertEquals("released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void aPuzzleOfAnotherSizeTakesItsOwnCells() {
        ArrayList<Pack> packs = JSONHelper.readPacks(context());
        Challenge challenge = JSONHelper.readChallenge(context(), packs.get(0));
        // Puzzle 2 of pack 0 is replaced by pack 1's puzzle 2, and the game opens on that puzzle
        // straight from an intent.
        challenge.getPuzzles().set(1, JSONHelper.readChallenge(context(), packs.get(1)).getPuzzles().get(1));
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(context(), GameActivity.class)
                .putExtra("LEVEL_NUMBER_EXTRA", 2).putExtra("CHALLENGE_EXTRA", challenge)).setup().get();
        click(game.findViewById(R.id.game_previous_level));
        drag(board(game), 19, 14, 13);
        // Going back to level 1 has to switch the board to 5x5. touch maps cells by the board's
        // current puzzle size, and 12% is 3 cells of 25.
        assertEquals("Pipe : 12%", text(game, R.id.pipe));
    }

    @Test
    public void winningTheLastLevelCompletesThePack() {
        GameActivity game = openLevel(0, 60);
        solve(board(game), LEVEL_60);
        // Level 60 is the last of the pack, so next stays off even though it is won.
        assertFalse("no next level after the last", game.findViewById(R.id.game_next_level).isEnabled());

        // The win dialog's next button on the last level opens the pack-complete dialog, and that
        // dialog's own next button closes it and ends the game screen.
        click(dialogWith(R.id.score_moves).findViewById(R.id.next_level));
        Dialog complete = dialogWith(R.id.pack_complete);
        click(complete.findViewById(R.id.next_level));
        assertFalse(complete.isShowing());
        assertTrue(game.isFinishing());

        GameActivity again = openLevel(0, 60);
        solve(board(again), LEVEL_60);
        // Back to menu on the win dialog also ends the game screen.
        click(dialogWith(R.id.score_moves).findViewById(R.id.back_to_menu));
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsRateShareAndToggleSoundAndVibration() {
        GameActivity game = openLevel(0, 1);
        View settings = game.findViewById(R.id.game_settings);
        click(settings);
        click(dialogWith(R.id.stt_rateApp).findViewById(R.id.stt_rateApp));
        assertEquals("market://details?id=com.melmevex.connections", nextStarted(game).getDataString());

        click(settings);
        click(dialogWith(R.id.stt_share).findViewById(R.id.stt_share));
        Intent share = nextStarted(game);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(game.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        drag(board(game), 17, 16, 15);
        // Joining flow 17-15 with the default settings does not vibrate. One toggle below turns
        // vibration on, so it starts off, and one toggle turns sound off, so sound starts on.
        assertFalse(shadowOf(vibrator).isVibrating());

        click(settings);
        click(dialogWith(R.id.stt_sound).findViewById(R.id.stt_sound));
        click(settings);
        click(dialogWith(R.id.stt_vibrate).findViewById(R.id.stt_vibrate));
        assertFalse(Utility.getSoundOn(game));
        assertTrue(Utility.getVibrationOn(game));
        click(settings);
        TextView sound = dialogWith(R.id.stt_sound).findViewById(R.id.stt_sound);
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getCompoundDrawables()[0]).getCreatedFromResId());

        drag(board(game), 17, 16, 15);
        // With vibration on, joining the same flow vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void bannersFollowTheConnectionAndAdsComeAtTheTenthAndTwentiethWin() {
        GameActivity game = openLevel(0, 1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.adViewGame).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PacksActivity.class).setup().get()
                .findViewById(R.id.adViewPack).getVisibility());
        assertEquals(View.VISIBLE, openPack(0).get().findViewById(R.id.adViewLevel).getVisibility());

        // playCount is static, so it is zeroed before counting. The Ads log grows over the loop,
        // so the counts are cumulative: an interstitial from the 10th call and another from the
        // 30th, and a rewarded ad from the 20th.
        AppConstants.playCount = 0;
        for (int win = 1; win <= 30; win++) {
            game.checkAdEligibility();
            String ads = ShadowLog.getLogsForTag("Ads").toString();
            // Splitting on a phrase gives one more piece than it has occurrences.
            assertEquals("win " + win, (win >= 10 ? 1 : 0) + (win >= 30 ? 1 : 0), ads.split("Interstitial ad shown").length - 1);
            assertEquals("win " + win, win >= 20 ? 1 : 0, ads.split("Rewarded ad shown").length - 1);
        }

        goOffline();
        // Offline, the game and packs banners are gone, while the level selection banner keeps its
        // space as invisible.
        assertEquals(View.GONE, openLevel(0, 1).findViewById(R.id.adViewGame).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(PacksActivity.class).setup().get()
                .findViewById(R.id.adViewPack).getVisibility());
        assertEquals(View.INVISIBLE, openPack(0).get().findViewById(R.id.adViewLevel).getVisibility());
    }
}
