/*
 * Keeps game progress in one SQLite file, flows.db: onCreate builds the packs, challenges and
 * levels tables the first time the file is opened, and getWritableDb hands back a writable handle.
 * The public column arrays name each table's columns in the order onCreate declares them.
 */
package com.melmevex.connections.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's progress database: packs, their challenges and one row per level.
 */
public class FlowDBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper calls onCreate only when flows.db does not yet exist, and calls onUpgrade
     * when an existing file's stored version is lower than this number.
     */
    private static final String DATABASE_NAME = "flows.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * An index into one of these arrays matches that column's position in the table that onCreate
     * builds.
     */
    public static final String[] TablePacksCols = {"_id", "name", "description", "file"};
    public static final String[] TableChallengesCols = {"_id", "pack_id", "name"};
    public static final String[] TableLevelsCols = {"_id", "challenge_id", "number", "done", "highscore"};

    private FlowDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A new handle on every call, since each DAO call closes the one it gets.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        // The file is opened here, and created through onCreate on first use.
        return new FlowDBHelper(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE packs (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " description TEXT, file TEXT)");
        db.execSQL("CREATE TABLE challenges (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pack_id INTEGER, name TEXT NOT NULL)");
        // done and highscore default to 0, so a level row inserted with only challenge_id and
        // number reads as not done with no score.
        db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " challenge_id INTEGER, number INTEGER NOT NULL,"
                + " done INTEGER DEFAULT 0, highscore INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
