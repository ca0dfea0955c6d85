package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.PushNotification;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_NOTIFICATION".
 */
public class PushNotificationDao extends AbstractDao<PushNotification, Long> {

    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushId = new Property(1, String.class, "pushId", false, "PUSH_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Forum_chat_id = new Property(4, String.class, "forum_chat_id", false, "FORUM_CHAT_ID");
        public final static Property Did = new Property(5, String.class, "did", false, "DID");
        public final static Property Room_type = new Property(6, String.class, "room_type", false, "ROOM_TYPE");
        public final static Property Subfid = new Property(7, String.class, "subfid", false, "SUBFID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(9, String.class, "message", false, "MESSAGE");
        public final static Property Timestamp = new Property(10, Long.class, "timestamp", false, "TIMESTAMP");
    };

    public PushNotificationDao(DaoConfig config) {
        super(config);
    }

    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // // 0: id
                "\"PUSH_ID\" TEXT," + // // 1: pushId
                "\"FEED_ID\" TEXT," + // // 2: feedId
                "\"TYPE\" TEXT," + // // 3: type
                "\"FORUM_CHAT_ID\" TEXT," + // // 4: forum_chat_id
                "\"DID\" TEXT," + // // 5: did
                "\"ROOM_TYPE\" TEXT," + // // 6: room_type
                "\"SUBFID\" TEXT," + // // 7: subfid
                "\"TITLE\" TEXT," + // // 8: title
                "\"MESSAGE\" TEXT," + // // 9: message
                "\"TIMESTAMP\" INTEGER);"); // 10: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(2, pushId);
        }

        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String forum_chat_id = entity.getForum_chat_id();
        if (forum_chat_id != null) {
            stmt.bindString(5, forum_chat_id);
        }

        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(6, did);
        }

        String room_type = entity.getRoom_type();
        if (room_type != null) {
            stmt.bindString(7, room_type);
        }

        String subfid = entity.getSubfid();
        if (subfid != null) {
            stmt.bindString(8, subfid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(10, message);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(11, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushNotification readEntity(Cursor cursor, int offset) {
        PushNotification entity = new PushNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pushId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // forum_chat_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // did
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // room_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subfid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForum_chat_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoom_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubfid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(PushNotification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushNotification entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public List<PushNotification> getSubPushDataByTypes(List<String> types) {
        return queryBuilder().where(Properties.Type.in(types)).list();
    }

    public void delSubPushDataById(Long id) {
        deleteByKey(id);
    }

    /** Drops the stored message and conversation pushes. */
    public void delAllInboxPushData() {
        queryBuilder().where(Properties.Type.in(Arrays.asList("pm", "conv"))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
