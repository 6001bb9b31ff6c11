/*
 * Reads and writes the levels table that holds per-level progress. insert adds a level only when
 * its challenge id and number are new. The other methods find a level by joining packs to
 * challenges to levels on pack name, challenge name and level number, so a level is found only
 * once its pack and challenge rows exist. Each method opens the writable database from
 * FlowDBHelper and closes the cursor and database in finally. When a SQLiteException is caught,
 * the method returns its starting value: -1, false or 0.
 */
package com.melmevex.connections.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.packs.Pack;

import java.util.List;

public class LevelDAO implements SimpleDAO<LevelDTO, Challenge, Pack> {

    private static LevelDAO instance = null;

    public static LevelDAO getInstance() {
        if (instance == null) {
            instance = new LevelDAO();
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when a level with the same challenge id and number already
     * exists. Unlike ChallengeDAO, the existing id is not read back.
     */
    @Override
    public long insert(LevelDTO dto, Context ctx) {

        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);
        long lastId = -1;
        Cursor cursor = null;
        String[] cols = FlowDBHelper.TableLevelsCols;
        ContentValues values = new ContentValues();
        values.put(cols[1], dto.getChallengeId());
        values.put(cols[2], dto.getNumber());
        values.put(cols[3], dto.getDone());
        values.put(cols[4], dto.getHighScore());
        try {
            cursor = db.rawQuery(
                    "SELECT _id FROM levels WHERE challenge_id=? AND number=?", new String[]{dto.getChallengeId() + "", dto.getNumber() + ""});
            if (!cursor.moveToFirst()) {
                lastId = db.insert("levels", null, values);
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return lastId;
    }

    /**
     * Writes only progress values above zero, so passing 0 for done or high score never clears a
     * stored value. Returns true only when exactly one level matched and db.update changed at
     * least one row.
     */
    @Override
    public boolean updateLevel(LevelDTO dto, Challenge challenge, Pack pack, Context ctx) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String query = "SELECT l._id FROM packs p JOIN challenges c ON p._id=c.pack_id" +
                " JOIN levels l ON c._id=l.challenge_id " +
                " WHERE p.name=?"
                + " AND c.name=?"
                + " AND l.number=" + dto.getNumber();
        String[] args = {pack.getName(), challenge.getName()};
        int affected = -1;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, args);
            // Zero or several matching rows skip the update, which leaves affected at -1 and the
            // result false.
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    String[] cols = FlowDBHelper.TableLevelsCols;
                    ContentValues values = new ContentValues();
                    // Example: done 1 with high score 0 puts only the done column, so the stored
                    // high score is kept.
                    if (dto.getDone() > 0) {
                        values.put(cols[3], dto.getDone());
                    }
                    if (dto.getHighScore() > 0) {
                        values.put(cols[4], dto.getHighScore());
                    }
                    // When no value was put, affected becomes 0 without running an update.
                    // Otherwise the row is addressed by the _id read from the cursor.
                    affected = values.size() == 0 ? 0 : db.update("levels", values, "_id='" + cursor.getLong(0) + "'", null);
                }
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // affected starts at -1, so no match, nothing to write or a SQLiteException reports false.
        return affected > 0;
    }

    @Override
    public boolean delete(LevelDTO dto, Context ctx) {
        return false;
    }

    @Override
    public List<LevelDTO> getRecords(Context ctx) {
        return null;
    }

    @Override
    public boolean update(LevelDTO dto, Context ctx) {
        return false;
    }


    /**
     * Returns the highscore of the first matching level, or -1 when no level matches or the query
     * throws. Index 1 is read because column 0 is l._id.
     */
    public int getLevelHighScore(LevelDTO dto, Challenge challenge, Pack pack, Context ctx) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String query = "SELECT l._id, l.highscore AS highscore FROM packs p JOIN challenges c ON p._id=c.pack_id" +
                " JOIN levels l ON c._id=l.challenge_id " +
                " WHERE p.name=?"
                + " AND c.name=?"
                + " AND l.number=" + dto.getNumber();
        String[] args = {pack.getName(), challenge.getName()};
        int score = -1;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                score = cursor.getInt(1);

            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return score;
    }

    /**
     * The done=1 condition is part of the query, so a level counts as done only when exactly one
     * row matches with done equal to 1.
     */
    public boolean getLevelDone(LevelDTO dto, Challenge challenge, Pack pack, Context ctx) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String query = "SELECT l._id FROM packs p JOIN challenges c ON p._id=c.pack_id" +
                " JOIN levels l ON c._id=l.challenge_id " +
                " WHERE p.name=?"
                + " AND c.name=?"
                + " AND l.number=" + dto.getNumber()
                + " AND l.done=1";
        String[] args = {pack.getName(), challenge.getName()};

        boolean done = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, args);
            if (cursor.getCount() == 1) {
                done = true;
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return done;
    }


    /**
     * Counts the level rows under the named pack and challenge. count(*) without GROUP BY always
     * yields one row, so the getCount check passes whenever the query runs. An unknown pack or
     * challenge therefore gives 0, as does an exception.
     */
    public int getPuzzleCountByChallenge(Challenge challenge, Pack pack, Context ctx) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String query = "SELECT count(*) FROM packs p JOIN challenges c ON p._id=c.pack_id" +
                " JOIN levels l ON c._id=l.challenge_id " +
                " WHERE p.name=?"
                + " AND c.name=?";
        String[] args = {pack.getName(), challenge.getName()};

        int total = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, args);
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                total = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return total;
    }
}
