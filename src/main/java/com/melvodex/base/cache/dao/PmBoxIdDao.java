package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.PmBoxId;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PM_BOX_ID".
 */
public class PmBoxIdDao extends AbstractDao<PmBoxId, String> {

    public static final String TABLENAME = "PM_BOX_ID";

    /**
     * Properties of entity PmBoxId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Fid = new Property(0, String.class, "fid", true, "FID");
        public final static Property LastSavedTime = new Property(1, java.util.Date.class, "lastSavedTime", false, "LAST_SAVED_TIME");
        public final static Property InboxId = new Property(2, String.class, "inboxId", false, "INBOX_ID");
        public final static Property SendBoxId = new Property(3, String.class, "sendBoxId", false, "SEND_BOX_ID");
    };

    public PmBoxIdDao(DaoConfig config) {
        super(config);
    }

    public PmBoxIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM_BOX_ID\" (" + //
                "\"FID\" TEXT PRIMARY KEY," + // // 0: fid
                "\"LAST_SAVED_TIME\" INTEGER," + // // 1: lastSavedTime
                "\"INBOX_ID\" TEXT," + // // 2: inboxId
                "\"SEND_BOX_ID\" TEXT);"); // 3: sendBoxId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM_BOX_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PmBoxId entity) {
        stmt.clearBindings();

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(1, fid);
        }

        java.util.Date lastSavedTime = entity.getLastSavedTime();
        if (lastSavedTime != null) {
            stmt.bindLong(2, lastSavedTime.getTime());
        }

        String inboxId = entity.getInboxId();
        if (inboxId != null) {
            stmt.bindString(3, inboxId);
        }

        String sendBoxId = entity.getSendBoxId();
        if (sendBoxId != null) {
            stmt.bindString(4, sendBoxId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PmBoxId readEntity(Cursor cursor, int offset) {
        PmBoxId entity = new PmBoxId( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fid
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // lastSavedTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inboxId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sendBoxId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PmBoxId entity, int offset) {
        entity.setFid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastSavedTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setInboxId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendBoxId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(PmBoxId entity, long rowId) {
        return entity.getFid();
    }

    @Override
    public String getKey(PmBoxId entity) {
        if(entity != null) {
            return entity.getFid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public PmBoxId getPmBoxId(String fid) {
        return load(fid);
    }

}
