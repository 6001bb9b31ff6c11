/*
 * Base class for the Robolectric tests. Its helpers start each real screen from the intent the
 * previous screen fired, run the main looper after input, read text and drawables back, and turn
 * board cell numbers into touch events. The screen helpers chain: openPack clicks a pack on the
 * packs list, page and levelButton find a level's button on the pager, and openLevel clicks that
 * button and starts the game screen.
 */
package com.melmevex.connections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevex.connections.customviews.GameBoard;
import com.melmevex.connections.view.activity.GameActivity;
import com.melmevex.connections.view.activity.LevelSelectionActivityNew;
import com.melmevex.connections.view.activity.PacksActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Opens the app's screens the way the player reaches them, and plays the device's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void tellDeviceAboutSounds() {
        // Robolectric's shadow player needs media info for each source the app plays; here every
        // source gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        // Runs the tasks posted to the main looper, so work that a click or touch queues is done
        // before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void goOffline() {
        // Marks the shadow ConnectivityManager's default network as inactive for the rest of the
        // test.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next intent the activity started off the shadow's queue, so each intent is
        // returned once.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The shown dialog that holds the given view, or null. */
    protected static Dialog dialogWith(int id) {
        // The shown list keeps dialogs that have since been dismissed, so isShowing filters those
        // out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The first view of a screen's layout: the back button of the packs and levels screens. */
    protected static View firstView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the inflated layout root, and its first child is the
        // view returned.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    protected static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Packs screen, then a click on the pack at that position. */
    protected static ActivityController<LevelSelectionActivityNew> openPack(int position) {
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class).setup().get();
        ListView list = packs.findViewById(R.id.pack_list_view);
        // With the view null and the id equal to the position, the list's item click listener
        // still runs.
        list.performItemClick(null, position, position);
        // setup drives the screen through create, start and resume, so its views are laid out
        // before use.
        return Robolectric.buildActivity(LevelSelectionActivityNew.class, nextStarted(packs)).setup();
    }

    /** Swipes to the level page that holds the given level number. */
    protected static View page(LevelSelectionActivityNew selection, int level) {
        // Pages hold 30 levels each: level 30 is on page 0 and level 31 on page 1. A false second
        // argument switches without scrolling.
        selection.pager.setCurrentItem((level - 1) / 30, false);
        // A FragmentPagerAdapter tags each page it adds as "android:switcher:" followed by the
        // pager id and the position.
        return selection.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + selection.pager.getId() + ":" + (level - 1) / 30).getView();
    }

    protected static View levelButton(LevelSelectionActivityNew selection, int level) {
        // Buttons are btn1 to btn30 on every page: level 31 maps to btn1 and level 60 to btn30.
        int id = selection.getResources().getIdentifier("btn" + ((level - 1) % 30 + 1), "id",
                selection.getPackageName());
        return page(selection, level).findViewById(id);
    }

    /** Opens a level of a pack through the packs and level selection screens. */
    protected static GameActivity openLevel(int packPosition, int level) {
        LevelSelectionActivityNew selection = openPack(packPosition).get();
        click(levelButton(selection, level));
        return Robolectric.buildActivity(GameActivity.class, nextStarted(selection)).setup().get();
    }

    protected static void touch(GameBoard board, int action, int cell) {
        int size = board.getPuzzle().getSize();
        // Integer cell size after padding and a 2-pixel border. For example, a 502-pixel-wide
        // board with no padding and size 5 gives 100.
        int cellWidth = (board.getWidth() - board.getPaddingLeft() - board.getPaddingRight() - 2) / size;
        int cellHeight = (board.getHeight() - board.getPaddingTop() - board.getPaddingBottom() - 2) / size;
        // The centre of the cell: with 100-pixel cells on a 5x5 board, cell 7 (row 1, col 2) is
        // touched at x 250, y 150.
        float x = board.getPaddingLeft() + (cell % size) * cellWidth + cellWidth / 2f;
        float y = board.getPaddingTop() + (cell / size) * cellHeight + cellHeight / 2f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        board.dispatchTouchEvent(event);
        // The event is recycled once dispatched, since obtain takes it from a shared pool.
        event.recycle();
    }

    /** A press on the first cell and a drag through the others, cells numbered row * size + col. */
    protected static void drag(GameBoard board, int... cells) {
        // Down on the first cell, a move for each later cell, then up on the last cell. A single
        // cell gives a down and an up on that cell.
        touch(board, MotionEvent.ACTION_DOWN, cells[0]);
        for (int i = 1; i < cells.length; i++) {
            touch(board, MotionEvent.ACTION_MOVE, cells[i]);
        }
        touch(board, MotionEvent.ACTION_UP, cells[cells.length - 1]);
        idle();
    }
}
