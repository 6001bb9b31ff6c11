/*
 * Checks the pack list and the level-selection screens against the database behind them.
 * PacksActivity shows the same five packs in a ListView and a RecyclerView, and opening it twice
 * must not store the packs twice. Opening a pack in LevelSelectionActivityNew stores its levels
 * once and splits them into pages of thirty; the static challenge the activity sets is then passed
 * to LevelDAO to record wins, which open further levels and the next pack. The query helper opens
 * and closes its own database handle on each call.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmevex.connections.database.FlowDBHelper;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.view.activity.GameActivity;
import com.melmevex.connections.view.activity.LevelSelectionActivityNew;
import com.melmevex.connections.view.activity.PacksActivity;
import com.melmevex.connections.view.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PacksAndLevelsTest extends AppTestBase {
    /**
     * Expected names and backgrounds, indexed by position in both lists.
     */
    private static final String[] NAMES = {"5x5 Pack", "6x6 Pack", "7x7 Pack", "8x8 Pack", "9x9 Pack"};
    private static final int[] BACKGROUNDS = {R.drawable.btn_5x5_pack, R.drawable.btn_6x6_pack,
            R.drawable.btn_7x7_pack, R.drawable.btn_8x8_pack, R.drawable.btn_9x9_pack};

    /**
     * Runs a single-value query such as count(*), reading the first column of the first row; the
     * cursor is closed by try-with-resources and the database in finally, even when the query
     * throws.
     */
    private static int count(String sql) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(context());
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * Creates and binds a row through the adapter itself, without layout, so any position can be
     * read or clicked even when it is off screen; view type 0 is passed, so this expects one row
     * type.
     */
    private static View recyclerRow(RecyclerView recycler, int position) {
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Records a win for the level through updateLevel on the challenge's pack; LevelDTO gets the
     * level number, 1 and the move count.
     */
    private static void win(Challenge challenge, int level, int moves) {
        LevelDAO.getInstance().updateLevel(new LevelDTO(level, 1, moves), challenge, challenge.getPack(), context());
    }

    @Test
    public void packsAreStoredOnceAndShownInBothLists() {
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class).setup().get();
        ListView list = packs.findViewById(R.id.pack_list_view);
        RecyclerView recycler = packs.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(5, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            for (View row : new View[]{list.getAdapter().getView(i, null, list), recyclerRow(recycler, i)}) {
                assertEquals(NAMES[i], text(row, R.id.pack_name));
                // The first pack holds 60 puzzles, the other four 150 each.
                assertTrue(text(row, R.id.pack_description).startsWith(i == 0 ? "60 puzzles" : "150 puzzles"));
                assertEquals(BACKGROUNDS[i], drawableOf(row.findViewById(R.id.pack_btn_layout)));
            }
        }
        // Id of the last pack after the first opening; a second opening must return the same id
        // and leave five rows in packs, so the packs are not inserted again.
        int firstId = ((Pack) list.getAdapter().getItem(4)).getId();

        PacksActivity again = Robolectric.buildActivity(PacksActivity.class).setup().get();
        ListView listAgain = again.findViewById(R.id.pack_list_view);
        assertEquals(firstId, ((Pack) listAgain.getAdapter().getItem(4)).getId());
        assertEquals(5, count("SELECT count(*) FROM packs"));
    }

    @Test
    public void aPackClickedInEitherListOpensItsLevelsAndBackFinishes() {
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class).setup().get();
        ListView list = packs.findViewById(R.id.pack_list_view);
        // The row view is passed as null; position 1 is the 6x6 Pack.
        list.performItemClick(null, 1, 1);
        Intent fromList = nextStarted(packs);
        assertEquals(LevelSelectionActivityNew.class.getName(), fromList.getComponent().getClassName());
        assertEquals("6x6 Pack", ((Pack) fromList.getSerializableExtra(PacksActivity.PACK_EXTRA)).getName());

        // Row 4 of the recycler is the 9x9 Pack; clicking its bound row must also start level
        // selection with that pack.
        click(recyclerRow(packs.findViewById(R.id.recycler_view), 4));
        Intent fromRecycler = nextStarted(packs);
        assertEquals(LevelSelectionActivityNew.class.getName(), fromRecycler.getComponent().getClassName());
        assertEquals("9x9 Pack", ((Pack) fromRecycler.getSerializableExtra(PacksActivity.PACK_EXTRA)).getName());

        // Clicking the view firstView returns must finish the activity.
        click(firstView(packs));
        assertTrue(packs.isFinishing());
    }

    @Test
    public void levelPagesAreStoredOnceAndTitled() {
        LevelSelectionActivityNew small = openPack(0).get();
        // 60 levels at 30 per page give 2 pages; level 60 lies on the second page, titled 31-60.
        assertEquals(2, small.pager.getAdapter().getCount());
        assertEquals("5x5 Pack (1-30)", text(page(small, 1), R.id.levelLabel));
        assertEquals("5x5 Pack (31-60)", text(page(small, 60), R.id.levelLabel));
        assertEquals("45", ((TextView) levelButton(small, 45)).getText().toString());
        // The activity keeps the opened challenge in a static field, so it holds whichever pack
        // was opened last.
        Challenge challenge = LevelSelectionActivityNew.challenge;
        assertEquals(60, LevelDAO.getInstance().getPuzzleCountByChallenge(challenge, challenge.getPack(), context()));

        // Opening the same pack again must not duplicate: still 60 level rows and one challenge
        // row.
        openPack(0);
        assertEquals(60, count("SELECT count(*) FROM levels"));
        assertEquals(1, count("SELECT count(*) FROM challenges"));

        LevelSelectionActivityNew big = openPack(1).get();
        // 150 levels give 5 pages, and add 150 level rows to the 60 already stored, 210 in all.
        assertEquals(5, big.pager.getAdapter().getCount());
        assertEquals("6x6 Pack (121-150)", text(page(big, 150), R.id.levelLabel));
        assertEquals(210, count("SELECT count(*) FROM levels"));

        click(firstView(big));
        assertTrue(big.isFinishing());
    }

    @Test
    public void levelsOpenByTheLockRules() {
        LevelSelectionActivityNew small = openPack(0).get();
        // Every level of the first pack is open from the start.
        for (int level = 1; level <= 60; level++) {
            assertTrue("5x5 level " + level, levelButton(small, level).isEnabled());
        }

        ActivityController<LevelSelectionActivityNew> controller = openPack(1);
        LevelSelectionActivityNew selection = controller.get();
        Challenge sixBySix = LevelSelectionActivityNew.challenge;
        // In the 6x6 pack only level 1 is open; locked levels show the lock drawable, and level
        // 31, the first of page 2, is locked as well.
        assertTrue(levelButton(selection, 1).isEnabled());
        assertEquals(R.drawable.active_cell_bg, drawableOf(levelButton(selection, 1)));
        assertFalse(levelButton(selection, 2).isEnabled());
        assertEquals(R.drawable.inactive_cell_lock, drawableOf(levelButton(selection, 2)));
        assertFalse(levelButton(selection, 31).isEnabled());

        // Opening a level starts GameActivity with the level number and the challenge as extras.
        click(levelButton(selection, 1));
        Intent play = nextStarted(selection);
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra(MyFragment.LEVEL_NUMBER_EXTRA, 0));
        assertEquals("6x6 Pack", ((Challenge) play.getSerializableExtra(MyFragment.CHALLENGE_EXTRA)).getName());

        // Wins on level 1 and on level 30, the end of page 1; after pause and resume the screen
        // shows levels 2 and 31 open while 3 and 32 stay locked, so a win opens only the level
        // after it.
        win(sixBySix, 1, 9);
        win(sixBySix, 30, 12);
        controller.pause().resume();
        assertTrue(levelButton(selection, 2).isEnabled());
        assertFalse(levelButton(selection, 3).isEnabled());
        assertTrue(levelButton(selection, 31).isEnabled());
        assertFalse(levelButton(selection, 32).isEnabled());

        // The 7x7 pack starts locked and opens once level 150, the last of the 6x6 pack, is won.
        assertFalse(levelButton(openPack(2).get(), 1).isEnabled());
        win(sixBySix, 150, 20);
        assertTrue(levelButton(openPack(2).get(), 1).isEnabled());
    }
}
