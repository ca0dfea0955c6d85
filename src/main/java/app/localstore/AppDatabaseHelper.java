package app.localstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvodex.base.forum.tab.CustomizationTabBean;
import com.melvodex.base.model.PushDataBean;
import com.melvodex.base.model.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's small local databases, one table each, chosen by kind:
 * <ul>
 * <li>{@link #KIND_TAB_ORDER} ("forumtaborder.db"): the home-tab order a user set per forum.</li>
 * <li>{@link #KIND_PUSH} ("push.db"): the push notifications shown per forum, so opening the forum
 * can cancel them.</li>
 * <li>{@link #KIND_USERS} ("users.db", through getInstance): forum users seen in conversations and
 * message boxes, per forum.</li>
 * </ul>
 * All values go in as SQL parameters.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {

    public static final int KIND_TAB_ORDER = 1;
    public static final int KIND_PUSH = 2;
    public static final int KIND_USERS = 3;

    private static AppDatabaseHelper usersInstance;

    public final int kind;

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    /** The users database, shared by the whole process. */
    public static synchronized AppDatabaseHelper getInstance(Context context) {
        if (usersInstance == null) {
            usersInstance = new AppDatabaseHelper(context.getApplicationContext(), "users.db", null, 1, KIND_USERS);
        }
        return usersInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (kind) {
            case KIND_TAB_ORDER:
                db.execSQL("CREATE TABLE IF NOT EXISTS tab_order (forum_key TEXT, position INTEGER, tab_id INTEGER,"
                        + " tab_name TEXT, tab_type TEXT, show_local INTEGER, show_server INTEGER)");
                break;
            case KIND_PUSH:
                db.execSQL("CREATE TABLE IF NOT EXISTS push (fid TEXT, pid TEXT, type TEXT)");
                break;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS users (forum_id TEXT, fuid INTEGER, username TEXT,"
                        + " avatar TEXT, PRIMARY KEY (forum_id, fuid))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables only cache what the app can build again, so an upgrade starts them afresh.
        db.execSQL("DROP TABLE IF EXISTS tab_order");
        db.execSQL("DROP TABLE IF EXISTS push");
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }

    /** Replaces the saved tab order of one forum (key) with the given CustomizationTabBean list. */
    public void saveTabOrder(String key, List tabs) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("tab_order", "forum_key = ?", new String[]{key});
            for (int i = 0; i < tabs.size(); i++) {
                CustomizationTabBean tab = (CustomizationTabBean) tabs.get(i);
                ContentValues values = new ContentValues();
                values.put("forum_key", key);
                values.put("position", i);
                values.put("tab_id", tab.getTabId());
                values.put("tab_name", tab.getTabName());
                values.put("tab_type", tab.getTabType());
                values.put("show_local", tab.isShowByLocal() ? 1 : 0);
                values.put("show_server", tab.isShowByServer() ? 1 : 0);
                db.insert("tab_order", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The saved tab order of one forum (key), shown or not; empty when none was saved. */
    public ArrayList<CustomizationTabBean> loadTabOrder(String key) {
        ArrayList<CustomizationTabBean> tabs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("tab_order", new String[]{"tab_id", "tab_name", "show_local"},
                "forum_key = ?", new String[]{key}, null, null, "position")) {
            while (cursor.moveToNext()) {
                tabs.add(new CustomizationTabBean(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
            }
        }
        return tabs;
    }

    /** The pushes stored for a forum. */
    public ArrayList<PushDataBean> loadPushData(String fid) {
        ArrayList<PushDataBean> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("push", new String[]{"fid", "pid", "type"},
                "fid = ?", new String[]{fid}, null, null, null)) {
            while (cursor.moveToNext()) {
                PushDataBean bean = new PushDataBean();
                bean.setFid(cursor.getString(0));
                bean.setPid(cursor.getString(1));
                bean.setType(cursor.getString(2));
                list.add(bean);
            }
        }
        return list;
    }

    public void deletePush(PushDataBean push) {
        getWritableDatabase().delete("push", "fid = ? AND pid = ? AND type = ?",
                new String[]{String.valueOf(push.getFid()), String.valueOf(push.getPid()), String.valueOf(push.getType())});
    }

    /** Stores (or refreshes) the users seen in a forum. */
    public void saveUsers(String forumId, List users) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object o : users) {
                UserBean user = (UserBean) o;
                ContentValues values = new ContentValues();
                values.put("forum_id", forumId);
                values.put("fuid", user.getFuid());
                values.put("username", user.getForumUsername());
                values.put("avatar", user.getForumAvatarUrl());
                db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
