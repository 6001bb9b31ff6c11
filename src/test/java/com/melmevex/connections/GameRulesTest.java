/*
 * Checks the puzzle data and the finish rule without the screens. The first test reads every pack
 * from the assets through JSONHelper and checks each puzzle's numbering, size, ends and colours.
 * The second builds a Flow and a CellPath by hand and walks finished() through its cases.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.melmevex.connections.game.CellPath;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Coordinate;
import com.melmevex.connections.game.Flow;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.json.JSONHelper;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameRulesTest extends AppTestBase {

    @Test
    public void everyPackHoldsItsPuzzlesInOrderWithDistinctEndsAndColours() {
        ArrayList<Pack> packs = JSONHelper.readPacks(context());
        assertEquals(5, packs.size());
        for (int p = 0; p < packs.size(); p++) {
            // Packs are expected in size order: pack 0 is 5x5 and pack 4 is 9x9.
            int size = p + 5;
            Pack pack = packs.get(p);
            assertEquals(size + "x" + size + " Pack", pack.getName());
            Challenge challenge = JSONHelper.readChallenge(context(), pack);
            assertEquals(pack.getName(), challenge.getName());
            assertEquals(Utility.getMaxLevel(pack.getName()), challenge.getPuzzles().size());
            for (int i = 0; i < challenge.getPuzzles().size(); i++) {
                Puzzle puzzle = challenge.getPuzzles().get(i);
                String where = pack.getName() + " puzzle " + (i + 1);
                assertEquals(where, i + 1, puzzle.getId());
                assertEquals(where, size, puzzle.getSize());
                Set<Integer> colours = new HashSet<>();
                Set<String> ends = new HashSet<>();
                for (Flow flow : puzzle.getFlows()) {
                    colours.add(flow.getColor());
                    for (Coordinate end : new Coordinate[]{flow.getStart(), flow.getEnd()}) {
                        // Only the upper bound is checked, against this pack's size.
                        assertTrue(where, end.getCol() < size && end.getRow() < size);
                        ends.add(end.getCol() + "," + end.getRow());
                    }
                }
                // Colours cycle through Puzzle's 16-entry table by flow index, so distinct colours
                // also limit a puzzle to 16 flows. The 2n distinct ends mean no cell is an end of
                // two flows.
                assertEquals(where, puzzle.getFlows().size(), colours.size());
                assertEquals(where, 2 * puzzle.getFlows().size(), ends.size());
            }
        }
    }

    @Test
    public void aFlowIsFinishedWhenItsPipeJoinsBothEndsEitherWay() {
        // No path and then a single-cell path both fail the size check. The path (2,0), (1,0),
        // (0,0) runs end to start and counts as finished.
        Flow flow = new Flow(new Coordinate(0, 0), new Coordinate(2, 0), Color.RED);
        assertFalse(flow.finished());
        CellPath path = new CellPath();
        path.append(new Coordinate(2, 0));
        flow.setCellPath(path);
        assertFalse(flow.finished());
        path.append(new Coordinate(1, 0));
        path.append(new Coordinate(0, 0));
        assertTrue("from the end back to the start", flow.finished());
        // Appending (1,0) after (0,0) moves the last cell off the start, so the same path no
        // longer counts.
        path.append(new Coordinate(1, 0));
        assertFalse("cut back", flow.finished());
    }
}
