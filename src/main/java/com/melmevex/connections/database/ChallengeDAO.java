/*
 * Stores rows in the challenges table, keyed by pack id and name. When a matching row already
 * exists, insert returns that row's id instead of adding a duplicate. Each call opens the writable
 * database from FlowDBHelper and closes it before returning.
 */
package com.melmevex.connections.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melmevex.connections.dtos.ChallengeDTO;

import java.util.List;

public class ChallengeDAO implements DAO<ChallengeDTO> {
    private static ChallengeDAO instance = null;

    public static ChallengeDAO getInstance() {
        if (instance == null) {
            instance = new ChallengeDAO();
        }
        return instance;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, the id of an existing match, or -1. It
     * returns -1 when insert fails or a SQLiteException is thrown, because result starts at -1 and
     * the empty catch leaves it unchanged.
     */
    public long insert(ChallengeDTO dto, Context ctx) {
        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String[] cols = FlowDBHelper.TableChallengesCols;
        ContentValues values = new ContentValues();
        values.put(cols[1], dto.getPack_id());
        values.put(cols[2], dto.getName());
        long result = -1;
        Cursor cursor = null;
        try {
            // The pack id is concatenated into a String because rawQuery binds only String
            // arguments.
            cursor = db.rawQuery(
                    "SELECT _id FROM challenges WHERE pack_id =? AND name=?", new String[]{dto.getPack_id() + "", dto.getName()});
            if (!cursor.moveToFirst()) {
                result = db.insert("challenges", null, values);
            } else {
                // getInt narrows the stored id to int before it widens back to the long result.
                result = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    public boolean update(ChallengeDTO dto, Context ctx) {
        return false;
    }

    public boolean delete(ChallengeDTO dto, Context ctx) {
        return false;
    }

    public List<ChallengeDTO> getRecords(Context ctx) {
        return null;
    }
}
