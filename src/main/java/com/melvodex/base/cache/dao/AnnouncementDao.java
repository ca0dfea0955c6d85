/*
 * Maps Announcement entities to the ANNOUNCEMENT table through greenDAO, recording which topic ids
 * are announcements for which forum id. The static helpers create, clear and drop the table, while
 * the overridden hooks bind and read its three columns by position. The helper queries list
 * announcements for a forum. A unique index on forum id plus topic id, combined with
 * insertOrReplace in save, keeps at most one row per pair.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.Announcement;
import com.melvodex.base.util.CollectionUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementDao extends AbstractDao<Announcement, Long> {

    public static final String TABLENAME = "ANNOUNCEMENT";

    /** Properties of entity Announcement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets read in readKey and readEntity and, plus one,
         * the bind indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
    }


    public AnnouncementDao(DaoConfig config) {
        super(config);
    }
    
    public AnnouncementDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Deletes all rows of the underlying database table. */
    public static void clear(SQLiteDatabase db) {
        // Removes every row but keeps the table and its index.
        db.execSQL("DELETE FROM 'ANNOUNCEMENT'");
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix the statements fail if the table or index already exists; the same
        // prefix is also passed along for the unique index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANNOUNCEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FID\" TEXT," + // 1: fid
                "\"TOPIC_ID\" TEXT);"); // 2: topicId
        StringBuilder sb = new StringBuilder("CREATE UNIQUE INDEX ");
        SqlStatementHelper.appendAndExecute(sb, constraint, "IDX_ANNOUNCEMENT_FID_TOPIC_ID ON ANNOUNCEMENT" +
                " (\"FID\",\"TOPIC_ID\");", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        SqlStatementHelper.appendAndExecute(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"ANNOUNCEMENT\"", db);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Announcement entity) {
        // Clearing first matters because the statement is reused: a field left null is not bound,
        // so it must not inherit the previous entity's value and instead goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new row id, which updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Announcement readEntity(Cursor cursor, int offset) {
        Announcement entity = new Announcement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // topicId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Announcement entity, int offset) {
        // Fills an existing entity in place, using the same column order and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Announcement entity, long rowId) {
        // rowId is the value SQLite gave _id, because an INTEGER PRIMARY KEY column is an alias
        // for the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Announcement entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * No ORDER BY is applied, so rows come back in whatever order SQLite returns them.
     */
    public List<Announcement> getAnnByFid(String fid) {
        return queryBuilder()
                .where(Properties.Fid.eq(fid))
                .list();
    }

    /**
     * Returns an empty list, never null, when the forum has no announcements; a row with a NULL
     * topic id adds a null entry.
     */
    public ArrayList<String> getAnnIdsByFid(String fid) {
        ArrayList<String> allAnnIds = new ArrayList<>();
        List<Announcement> allAnn = getAnnByFid(fid);
        if (!CollectionUtil.isEmpty(allAnn)) {
            for (Announcement ann : allAnn) {
                allAnnIds.add(ann.getTopicId());
            }
        }
        return allAnnIds;
    }

    /**
     * Example: save("7", "100") called twice leaves one row, since the second insert hits the
     * unique (FID, TOPIC_ID) index and INSERT OR REPLACE swaps the old row for the new one.
     */
    public void save(String fid, String annID) {
        Announcement announcement = new Announcement();
        announcement.setFid(fid);
        announcement.setTopicId(annID);
        insertOrReplace(announcement);
    }
}
