/*
 * Upserts packs keyed by name. insert looks the pack up by name and, when found, rewrites its
 * name, description and file; otherwise it inserts a new row. Either way it returns the pack's row
 * id, or -1 if the insert fails or a SQLiteException is thrown. Each call opens the writable
 * database from FlowDBHelper and closes it before returning.
 */
package com.melmevex.connections.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melmevex.connections.packs.Pack;

import java.util.List;

public class PackDAO implements DAO<Pack> {

    private static PackDAO instance = null;
    public static PackDAO getInstance() {
        if (instance == null) {
            instance = new PackDAO();
        }
        return instance;
    }

    public long insert(Pack pack, Context ctx) {

        SQLiteDatabase db = FlowDBHelper.getWritableDb(ctx);

        String packName = pack.getName();
        long packId = -1;
        String[] cols = FlowDBHelper.TablePacksCols;
        ContentValues packValues = new ContentValues();
        packValues.put(cols[1], packName);
        packValues.put(cols[2], pack.getDescription());
        packValues.put(cols[3], pack.getFile());


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT _id FROM packs WHERE name=?", new String[]{packName});
            if (cursor.moveToFirst()) {
                // The count returned by update is ignored, and the id comes from the lookup
                // cursor. If the update throws, packId stays -1 even though the row exists.
                db.update("packs", packValues, cols[1] + "=?", new String[]{pack.getName()});
                packId = cursor.getInt(0);
            } else {
                packId = db.insert("packs", null, packValues);
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return packId;
    }

    @Override
    public boolean update(Pack dto, Context ctx) {
        return false;
    }

    @Override
    public boolean delete(Pack dto, Context ctx) {
        return false;
    }

    @Override
    public List<Pack> getRecords(Context ctx) {
        return null;
    }
}
