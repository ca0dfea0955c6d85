/*
 * Keeps favourite forums in one SQLite table, with each forum serialized whole into a blob keyed
 * by its id and the autoincrement seq giving the order of insertion. Most methods get a database
 * from the helper themselves. The Sequence methods use the db field instead, so open() must run
 * before them, and close() clears it again. Saving updates an existing row in place or inserts a
 * new one, and rows that fail to deserialize are treated as absent when read.
 */
package com.syledor.tapatalkpro.sqlhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvodex.base.model.MelvodexForum;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;

/**
 * The favourite forums (with their accounts) of the older screens: one row a forum, the forum
 * stored whole, in the order they were first added. The ...Sequence methods work on the database
 * held open between open() and close().
 */
public class FavoriateSqlHelper extends SQLiteOpenHelper {

    private static final String TABLE = "favoriate";

    private SQLiteDatabase db;

    public FavoriateSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // forum_id is UNIQUE, so each id has at most one row; under AUTOINCREMENT, seq grows with
        // every insert and is never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, forum_id TEXT UNIQUE, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only makes sure the table exists; existing rows are kept as they are.
        onCreate(db);
    }

    public void open() {
        db = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        // After this, the Sequence methods need open() to be called again before they have a
        // database.
        db = null;
        super.close();
    }

    public ArrayList<MelvodexForum> getFavrivate() {
        ArrayList<MelvodexForum> forums = new ArrayList<MelvodexForum>();
        // Rows are ordered by seq, so forums come back oldest insert first, and a forum re-saved
        // with toTop sorts last.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "seq");
        try {
            while (cursor.moveToNext()) {
                MelvodexForum forum = read(cursor.getBlob(0));
                if (forum != null) {
                    forums.add(forum);
                }
            }
        } finally {
            cursor.close();
        }
        return forums;
    }

    public MelvodexForum getFavrivateById(String id) {
        return find(getReadableDatabase(), id);
    }

    public MelvodexForum getFavrivateByIdSequence(String id) {
        return find(db, id);
    }

    /** Stores the forum; with toTop it moves to the end of the order as if newly added. */
    public void saveFavoriate(MelvodexForum forum, boolean toTop) {
        SQLiteDatabase database = getWritableDatabase();
        if (toTop) {
            // Deleting first makes save insert a fresh row with a new, higher seq; without toTop,
            // an existing row keeps its place and only its data changes.
            database.delete(TABLE, "forum_id = ?", new String[]{String.valueOf(forum.getId())});
        }
        save(database, forum);
    }

    public void saveFavoriateSequence(MelvodexForum forum) {
        save(db, forum);
    }

    public void deleteFavoriate(MelvodexForum forum) {
        getWritableDatabase().delete(TABLE, "forum_id = ?", new String[]{String.valueOf(forum.getId())});
    }

    public void deleteAllFavoriate() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static MelvodexForum find(SQLiteDatabase database, String id) {
        Cursor cursor = database.query(TABLE, new String[]{"data"}, "forum_id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    private static void save(SQLiteDatabase database, MelvodexForum forum) {
        ContentValues values = new ContentValues();
        values.put("data", write(forum));
        String[] args = {String.valueOf(forum.getId())};
        // update returns the number of rows changed; zero means no row has this id yet, so
        // forum_id is added and a new row is inserted.
        if (database.update(TABLE, values, "forum_id = ?", args) == 0) {
            values.put("forum_id", args[0]);
            database.insert(TABLE, null, values);
        }
    }

    private static byte[] write(MelvodexForum forum) {
        try {
            return SerializationUtils.serialize(forum);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static MelvodexForum read(byte[] data) {
        try {
            return SerializationUtils.deserialize(data);
        } catch (Exception e) {
            // An unreadable blob yields null, which getFavrivate skips and find returns as if the
            // forum were not stored.
            return null;
        }
    }
}
