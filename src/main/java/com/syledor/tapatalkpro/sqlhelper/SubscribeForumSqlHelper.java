package com.syledor.tapatalkpro.sqlhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syledor.tapatalkpro.bean.Forum;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;

/**
 * The subscribed forums of the older screens, kept per forum site url: one row a forum, the forum
 * stored whole, in the order they were added.
 */
public class SubscribeForumSqlHelper extends SQLiteOpenHelper {

    private static final String TABLE = "subscribeforum";

    public SubscribeForumSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, forum_id TEXT, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The forums stored for the site at url; rows that cannot be read are left out. */
    public ArrayList<Forum> get(String url) {
        SQLiteDatabase database = getWritableDatabase();
        // The database file is shared with the other helpers of the older screens, and only the
        // helper that created it ran onCreate, so the table is made here when missing.
        onCreate(database);
        ArrayList<Forum> forums = new ArrayList<Forum>();
        Cursor cursor = database.query(TABLE, new String[]{"data"}, "url = ?", new String[]{url}, null, null, "seq");
        try {
            while (cursor.moveToNext()) {
                try {
                    forums.add((Forum) SerializationUtils.deserialize(cursor.getBlob(0)));
                } catch (Exception e) {
                    // an unreadable row is skipped
                }
            }
        } finally {
            cursor.close();
        }
        return forums;
    }
}
