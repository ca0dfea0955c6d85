/*
 * Maps TkForumAd entities to rows of the TK_FORUM_AD table through greenDAO and adds an upgrade
 * step plus deletes by placement. AbstractDao uses bindValues to write an entity and readEntity or
 * readKey to read one back, both following the column order in Properties and createTable. Every
 * column except _id is nullable, and each null field is written and read back as SQL NULL. Each
 * delete method removes the rows whose PLACE equals a fixed string and swallows any error.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.TkForumAd;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.DeleteQuery;

/**
 * DAO for table "TK_FORUM_AD".
*/
public class TkForumAdDao extends AbstractDao<TkForumAd, Long> {

    public static final String TABLENAME = "TK_FORUM_AD";

    /**
     * Properties of entity TkForumAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor column indexes, and bindValues uses ordinal + 1 as the bind index;
         * for example, Loop, with ordinal 11, binds at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForumId = new Property(1, Long.class, "forumId", false, "FORUM_ID");
        public final static Property CampaignId = new Property(2, Integer.class, "campaignId", false, "CAMPAIGN_ID");
        public final static Property Place = new Property(3, String.class, "place", false, "PLACE");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property StartPos = new Property(8, Integer.class, "startPos", false, "START_POS");
        public final static Property Frequency = new Property(9, Integer.class, "frequency", false, "FREQUENCY");
        public final static Property Position = new Property(10, Integer.class, "position", false, "POSITION");
        public final static Property Loop = new Property(11, Integer.class, "loop", false, "LOOP");

    };


    public TkForumAdDao(DaoConfig config) {
        super(config);
    }
    
    public TkForumAdDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no index and no NOT NULL constraint, so identical rows and rows that are NULL
        // in every column but _id are both allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"TK_FORUM_AD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FORUM_ID\" INTEGER," + // 1: forumId
                "\"CAMPAIGN_ID\" INTEGER," + // 2: campaignId
                "\"PLACE\" TEXT," + // 3: place
                "\"LOCATION\" TEXT," + // 4: location
                "\"BODY\" TEXT," + // 5: body
                "\"TYPE\" TEXT," + // 6: type
                "\"SIZE\" TEXT," + // 7: size
                "\"START_POS\" INTEGER," + // 8: startPos
                "\"FREQUENCY\" INTEGER," + // 9: frequency
                "\"POSITION\" INTEGER," + // 10: position
                "\"LOOP\" INTEGER);"); // 11: loop
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table discards every stored ad.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TK_FORUM_AD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, TkForumAd entity) {
        // greenDAO reuses the statement, so clearing it first leaves each skipped slot below as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id lets SQLite choose the rowid, which updateKeyAfterInsert copies back into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindLong(2, forumId);
        }
 
        Integer campaignId = entity.getCampaignId();
        if (campaignId != null) {
            // Integer fields are widened to long for bindLong and read back with getInt.
            stmt.bindLong(3, campaignId);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(4, place);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        Integer startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(9, startPos);
        }
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(10, frequency);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(11, position);
        }
 
        Integer loop = entity.getLoop();
        if (loop != null) {
            stmt.bindLong(12, loop);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TkForumAd entity) {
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
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TkForumAd readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as a null field rather
        // than being turned into a number by getInt or getLong.
        TkForumAd entity = new TkForumAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // forumId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // campaignId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // place
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // startPos
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // frequency
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // position
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // loop
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TkForumAd entity, int offset) {
        // Fills an existing entity with the same column order and null handling as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCampaignId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPlace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartPos(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFrequency(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPosition(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLoop(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(TkForumAd entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so equals SQLite's rowid; copying rowId gives a fresh
        // insert its key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Adds the POSITION and LOOP columns to a table created without them. Existing rows get NULL
     * in both, which readEntity turns into null Integers. Column names come from Properties so
     * they match createTable. SQLite rejects adding a column that already exists, so this must run
     * only on a table that lacks both columns.
     */
    public static void upgradeTKForumADFrom39To40(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE '" + TABLENAME + "' ADD COLUMN '"
                + Properties.Position.columnName + "' INTEGER");
        database.execSQL("ALTER TABLE '" + TABLENAME + "' ADD COLUMN '"
                + Properties.Loop.columnName + "' INTEGER");
    }

    /**
     * Remove feed ads in database;
     */
    public void deleteFeedAds() {
        // Deletes every row whose PLACE is "feed". executeDeleteWithoutDetachingEntities removes
        // rows only, so entities already held in greenDAO's identity scope stay cached. Any
        // exception is swallowed, so on failure the rows stay and the caller gets no sign.
        try {
            DeleteQuery<TkForumAd> bd = queryBuilder()
                    .where(TkForumAdDao.Properties.Place.eq("feed"))
                    .buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception ignore) {
        }
    }

    /**
     * Remove new topic detail in database;
     */
    public void deleteNewTopicDetailAds() {
        try {
            // Deletes rows whose PLACE is "topic_detail", the same filter as deleteTopicDetailAds,
            // and swallows errors in the same way.
            DeleteQuery<TkForumAd> bd = queryBuilder()
                    .where(TkForumAdDao.Properties.Place.eq("topic_detail"))
                    .buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception ignore) {
        }
    }

    /**
     * Remove topic detail ads in database;
     */
    public void deleteTopicDetailAds() {
        try {
            // Deletes rows whose PLACE is "topic_detail"; errors are swallowed as in
            // deleteFeedAds.
            DeleteQuery<TkForumAd> bd = queryBuilder()
                    .where(TkForumAdDao.Properties.Place.eq("topic_detail"))
                    .buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception ignore) {
        }
    }

    /**
     * Remove topic list ads in database;
     */
    public void deleteTopicListAds() {
        try {
            // Deletes rows whose PLACE is "topic_list", with errors swallowed.
            DeleteQuery<TkForumAd> bd = queryBuilder()
                    .where(TkForumAdDao.Properties.Place.eq("topic_list"))
                    .buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception ignore) {
        }
    }

    /**
     * Remove custom ads in database by specific forum.
     */
    public void deleteForumCustomAds(int forumID) {
        try {
            // Both conditions must hold, so only custom ads of this forum go. Example: forumID 12
            // removes rows with PLACE "custom" and FORUM_ID 12, but keeps custom ads of other
            // forums and other ads of forum 12.
            DeleteQuery<TkForumAd> bd = queryBuilder()
                    .where(TkForumAdDao.Properties.Place.eq("custom"),
                            TkForumAdDao.Properties.ForumId.eq(forumID))
                    .buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception ignore) {
        }
    }


}
