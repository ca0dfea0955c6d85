/*
 * Sets up the app's SQLite schema of twelve tables and hands out sessions on it. OpenHelper calls
 * createAllTables when the database file is new. On a version change it either migrates the one
 * known step or drops and recreates every table. The DaoMaster constructor registers the same
 * twelve DAO classes, so each session built by newSession can clone their configurations over the
 * shared database. createAllTables, dropAllTables and the constructor list the same tables, so a
 * new table must be added to all three.
 */
package com.melvodex.base.cache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app database: creates the tables and opens sessions on them.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to SQLiteOpenHelper and to the base master; raising it makes the helper call
     * onUpgrade with the old number.
     */
    public static final int SCHEMA_VERSION = 40;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        TkForumDao.createTable(db, ifNotExists);
        ForumAccountDao.createTable(db, ifNotExists);
        TkForumAdDao.createTable(db, ifNotExists);
        SubforumDao.createTable(db, ifNotExists);
        SubscribeTopicDao.createTable(db, ifNotExists);
        AnnouncementDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageStatusDao.createTable(db, ifNotExists);
        PmBoxIdDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        FollowUserDao.createTable(db, ifNotExists);
        FollowRelationDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TkForumDao.dropTable(db, ifExists);
        ForumAccountDao.dropTable(db, ifExists);
        TkForumAdDao.dropTable(db, ifExists);
        SubforumDao.dropTable(db, ifExists);
        SubscribeTopicDao.dropTable(db, ifExists);
        AnnouncementDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageStatusDao.dropTable(db, ifExists);
        PmBoxIdDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        FollowUserDao.dropTable(db, ifExists);
        FollowRelationDao.dropTable(db, ifExists);
    }

    /** Creates the tables of a new database and keeps the data of the last schema on upgrade. */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // False is used because a fresh database has no tables; if a table already existed,
            // its CREATE TABLE would fail. After dropAllTables in onUpgrade the tables are gone,
            // so the same holds there.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the step from 39 to 40 keeps data: the ad table is migrated first, then
            // createAllTables with IF NOT EXISTS adds any missing table and leaves existing ones
            // untouched. Any other pair, for example 38 to 40, falls through and drops every
            // table, losing all cached rows.
            if (oldVersion == 39 && newVersion == 40) {
                TkForumAdDao.upgradeTKForumADFrom39To40(db);
                createAllTables(db, true);
                return;
            }
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TkForumDao.class);
        registerDaoClass(ForumAccountDao.class);
        registerDaoClass(TkForumAdDao.class);
        registerDaoClass(SubforumDao.class);
        registerDaoClass(SubscribeTopicDao.class);
        registerDaoClass(AnnouncementDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageStatusDao.class);
        registerDaoClass(PmBoxIdDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(FollowUserDao.class);
        registerDaoClass(FollowRelationDao.class);
    }

    /**
     * Defaults to the Session identity scope, so loads of the same key within one session return
     * the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
