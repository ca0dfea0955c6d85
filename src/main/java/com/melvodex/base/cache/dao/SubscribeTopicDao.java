/*
 * Maps SubscribeTopic entities to rows of the SUBSCRIBE_TOPIC table through greenDAO and adds
 * lookups by forum and topic. AbstractDao calls bindValues to write an entity into a statement and
 * readEntity or readKey to rebuild one from a cursor, and all of these follow the column order set
 * in Properties and createTable. Unsubscribing sets IS_UNSUBSCRIBED to true but keeps the row. As
 * a result getTopic and searchTopic skip such rows, while checkIfEverUnsubscribed still sees them.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.util.StringUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "SUBSCRIBE_TOPIC".
*/
public class SubscribeTopicDao extends AbstractDao<SubscribeTopic, Long> {

    public static final String TABLENAME = "SUBSCRIBE_TOPIC";

    /**
     * Properties of entity SubscribeTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index in a cursor row and one less than its bind
         * index in bindValues, so the order here, in createTable and in both readEntity methods
         * must stay the same.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property MelvodexForumId = new Property(2, String.class, "melvodexForumId", false, "MELVODEX_FORUM_ID");
        public final static Property SubforumId = new Property(3, String.class, "subforumId", false, "SUBFORUM_ID");
        public final static Property SubforumName = new Property(4, String.class, "subforumName", false, "SUBFORUM_NAME");
        /**
         * The four Boolean columns are stored as INTEGER 1 or 0, or as NULL when the entity field
         * is null.
         */
        public final static Property MuteStatus = new Property(5, Boolean.class, "muteStatus", false, "MUTE_STATUS");
        public final static Property OnceUnfollow = new Property(6, Boolean.class, "onceUnfollow", false, "ONCE_UNFOLLOW");
        public final static Property IsUnsubscribed = new Property(7, Boolean.class, "isUnsubscribed", false, "IS_UNSUBSCRIBED");
        public final static Property HideBell = new Property(8, Boolean.class, "hideBell", false, "HIDE_BELL");
    };


    public SubscribeTopicDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribeTopicDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so a
        // repeat call on an existing database does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TOPIC_ID and MELVODEX_FORUM_ID are NOT NULL, and the unique index makes the pair a
        // second key. greenDAO's insertOrReplace uses INSERT OR REPLACE, so saving a pair that
        // already exists replaces that row. The new row gets a new _id when the entity's id is
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_TOPIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 1: topicId
                "\"MELVODEX_FORUM_ID\" TEXT NOT NULL ," + // 2: melvodexForumId
                "\"SUBFORUM_ID\" TEXT," + // 3: subforumId
                "\"SUBFORUM_NAME\" TEXT," + // 4: subforumName
                "\"MUTE_STATUS\" INTEGER," + // 5: muteStatus
                "\"ONCE_UNFOLLOW\" INTEGER," + // 6: onceUnfollow
                "\"IS_UNSUBSCRIBED\" INTEGER," + // 7: isUnsubscribed
                "\"HIDE_BELL\" INTEGER);"); // 8: hideBell
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SUBSCRIBE_TOPIC_ID_MELVODEX_FORUM_ID ON SUBSCRIBE_TOPIC" +
                " (\"TOPIC_ID\",\"MELVODEX_FORUM_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_TOPIC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, SubscribeTopic entity) {
        // greenDAO reuses this statement, so clearing it first makes any slot left unbound below
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next rowid, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These two fields are bound without a null check, and Android's bindString throws
        // IllegalArgumentException on null, so both must be set before any insert.
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getMelvodexForumId());
 
        String subforumId = entity.getSubforumId();
        if (subforumId != null) {
            stmt.bindString(4, subforumId);
        }
 
        String subforumName = entity.getSubforumName();
        if (subforumName != null) {
            stmt.bindString(5, subforumName);
        }
 
        Boolean muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(6, muteStatus ? 1L: 0L);
        }
 
        Boolean onceUnfollow = entity.getOnceUnfollow();
        if (onceUnfollow != null) {
            stmt.bindLong(7, onceUnfollow ? 1L: 0L);
        }
 
        Boolean isUnsubscribed = entity.getIsUnsubscribed();
        if (isUnsubscribed != null) {
            stmt.bindLong(8, isUnsubscribed ? 1L: 0L);
        }
 
        Boolean hideBell = entity.getHideBell();
        if (hideBell != null) {
            stmt.bindLong(9, hideBell ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubscribeTopic entity) {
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
        // Column 0 holds _id; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubscribeTopic readEntity(Cursor cursor, int offset) {
        // topicId and melvodexForumId skip the isNull check because their columns are NOT NULL.
        SubscribeTopic entity = new SubscribeTopic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // topicId
            cursor.getString(offset + 2), // melvodexForumId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subforumId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subforumName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // muteStatus
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // onceUnfollow
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isUnsubscribed
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // hideBell
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubscribeTopic entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.getString(offset + 1));
        entity.setMelvodexForumId(cursor.getString(offset + 2));
        entity.setSubforumId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubforumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMuteStatus(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setOnceUnfollow(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsUnsubscribed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHideBell(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SubscribeTopic entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so is SQLite's rowid; storing rowId gives a newly
        // inserted entity the key it got in the table.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Marks subscriptions as unsubscribed rather than deleting them, so checkIfEverUnsubscribed
     * can still find them.
     */
    public void delTopic(String forumId , String topicId) {
        QueryBuilder<SubscribeTopic> qb = queryBuilder();
        // A null topicId means the whole forum: every row of forumId, whatever its current flag,
        // is marked and written back in one transaction. Example: forum "7" with topics "a" and
        // "b" ends with both rows at IS_UNSUBSCRIBED 1.
        if (topicId == null){
            qb.where(Properties.MelvodexForumId.eq(forumId));
            List<SubscribeTopic> list = qb.list();
            for(SubscribeTopic topic : list){
                topic.setIsUnsubscribed(true);
            }
            // The loaded entities carry their _id, so the replace overwrites the same rows instead
            // of adding new ones.
            insertOrReplaceInTx(list);
        }else {
            qb.where(Properties.MelvodexForumId.eq(forumId), Properties.TopicId.eq(topicId));
            Query<SubscribeTopic> query = qb.build();
            // The unique index on (TOPIC_ID, MELVODEX_FORUM_ID) allows at most one row here, so
            // unique() gets zero or one result.
            SubscribeTopic topic = query.unique();
            // When no row matches, nothing is written and no unsubscribed row is created.
            if (topic != null){
                topic.setIsUnsubscribed(true);
                insertOrReplaceInTx(topic);
            }
        }
    }

    public SubscribeTopic getTopic(String forumId,String topicId) {
        QueryBuilder<SubscribeTopic> qb = queryBuilder();
        // greenDAO turns eq(false) into IS_UNSUBSCRIBED = 0, and in SQL a NULL never equals 0, so
        // a row with a NULL flag is skipped just like an unsubscribed one. Returns null when
        // nothing matches.
        qb.where(Properties.MelvodexForumId.eq(forumId), Properties.TopicId.eq(topicId), Properties.IsUnsubscribed.eq(false));
        SubscribeTopic topic = qb.unique();
        return topic;
    }

    /**
     * Using for search Topic
     * The result will be filtered by forumId, topicId, IsUnsubscribed
     * if topicId is empty or null, it will be ignored
     */
    public List<SubscribeTopic> searchTopic(String forumId,String topicId) {
        QueryBuilder<SubscribeTopic> qb = queryBuilder();
        // StringUtil.isEmpty picks the branch, so both null and "" drop the topic filter and
        // return every still-subscribed topic of forumId.
        if (!StringUtil.isEmpty(topicId))
            qb.where(Properties.MelvodexForumId.eq(forumId), Properties.TopicId.eq(topicId), Properties.IsUnsubscribed.eq(false));
        else
           qb.where(Properties.MelvodexForumId.eq(forumId), Properties.IsUnsubscribed.eq(false));

        return qb.list();
    }

    public static void clear(SQLiteDatabase db) {
        // Removes every row but keeps the table and its index; being static, it needs only a
        // database handle.
        db.execSQL("DELETE FROM '" + TABLENAME + "'");
    }

    public boolean checkIfEverUnsubscribed(String forumId, String topicId) {
        QueryBuilder<SubscribeTopic> qb = queryBuilder();
        // Unlike getTopic, this query has no IS_UNSUBSCRIBED filter, so it also finds rows already
        // marked unsubscribed.
        qb.where(Properties.MelvodexForumId.eq(forumId), Properties.TopicId.eq(topicId));
        List<SubscribeTopic> list = qb.list();
        // No row for the pair gives false. Otherwise only a flag of exactly TRUE gives true, and
        // NULL gives false. The unique index leaves at most one row, so get(0) is that row.
        if(list == null || list.size() == 0)
            return false;
        else
            return Boolean.TRUE.equals(list.get(0).getIsUnsubscribed());
    }
}
