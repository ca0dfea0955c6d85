/*
 * Keeps a set of followed user ids in FOLLOW_USER, one row per id together with the time it was
 * followed. The id column is the primary key, so following again through insertOrReplace only
 * refreshes the time. Checks and removals go straight through load and deleteByKey on that key.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.FollowUser;

import com.melvodex.base.model.UserBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOLLOW_USER".
 */
public class FollowUserDao extends AbstractDao<FollowUser, Long> {

    public static final String TABLENAME = "FOLLOW_USER";

    /**
     * Properties of entity FollowUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * AUID is an INTEGER PRIMARY KEY and so is the row id itself; updateKeyAfterInsert writes
         * that id back into the entity.
         */
        public final static Property Auid = new Property(0, Long.class, "auid", true, "AUID");
        public final static Property FollowTime = new Property(1, Long.class, "followTime", false, "FOLLOW_TIME");
    };

    public FollowUserDao(DaoConfig config) {
        super(config);
    }

    public FollowUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_USER\" (" + //
                "\"AUID\" INTEGER PRIMARY KEY," + // // 0: auid
                "\"FOLLOW_TIME\" INTEGER);"); // 1: followTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FollowUser entity) {
        stmt.clearBindings();

        Long auid = entity.getAuid();
        if (auid != null) {
            stmt.bindLong(1, auid);
        }

        Long followTime = entity.getFollowTime();
        if (followTime != null) {
            stmt.bindLong(2, followTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowUser readEntity(Cursor cursor, int offset) {
        FollowUser entity = new FollowUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // followTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowUser entity, int offset) {
        entity.setAuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(FollowUser entity, long rowId) {
        entity.setAuid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowUser entity) {
        if(entity != null) {
            return entity.getAuid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public boolean isFollowing(UserBean userBean) {
        // A null bean yields false rather than an exception, and the int id is widened to long to
        // match the key type. load may answer from the session's identity scope without running a
        // query.
        return userBean != null && load((long) userBean.getAuid()) != null;
    }

    public void followUser(int auid) {
        // The time is taken in milliseconds at the call; following the same id again replaces the
        // row and moves its time forward.
        insertOrReplace(new FollowUser((long) auid, System.currentTimeMillis()));
    }

    /** Marks as followed every id of a comma separated list. */
    public void followUsers(String auids) {
        java.util.List<FollowUser> users = new java.util.ArrayList<FollowUser>();
        // Each piece is trimmed and then parsed, and pieces that are not numbers are skipped; for
        // example "12, 7,x" stores 12 and 7. An empty string yields an empty list. Each row reads
        // the clock separately, and all rows are written in one transaction.
        for (String id : auids.split(",")) {
            try {
                users.add(new FollowUser(Long.valueOf(id.trim()), System.currentTimeMillis()));
            } catch (NumberFormatException e) {
            }
        }
        insertOrReplaceInTx(users);
    }

    public void unFollowUser(int auid) {
        // Deleting an id that has no row leaves the table unchanged.
        deleteByKey((long) auid);
    }

    public void unFollowUser(UserBean userBean) {
        deleteByKey((long) userBean.getAuid());
    }

}
