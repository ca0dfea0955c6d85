package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.Message;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property Fid = new Property(2, String.class, "fid", false, "FID");
        public final static Property Fuid = new Property(3, String.class, "fuid", false, "FUID");
        public final static Property Msg_id = new Property(4, String.class, "msg_id", false, "MSG_ID");
        public final static Property Msg_type = new Property(5, Integer.class, "msg_type", false, "MSG_TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property TimeStamp = new Property(8, java.util.Date.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Forum_name = new Property(9, String.class, "forum_name", false, "FORUM_NAME");
        public final static Property Pm_state = new Property(10, Integer.class, "pm_state", false, "PM_STATE");
        public final static Property Pm_from_user_name = new Property(11, String.class, "pm_from_user_name", false, "PM_FROM_USER_NAME");
        public final static Property Pm_from_display_name = new Property(12, String.class, "pm_from_display_name", false, "PM_FROM_DISPLAY_NAME");
        public final static Property Pm_sender_avatar = new Property(13, String.class, "pm_sender_avatar", false, "PM_SENDER_AVATAR");
        public final static Property Conv_new_post = new Property(14, Boolean.class, "conv_new_post", false, "CONV_NEW_POST");
        public final static Property Is_chat_unread = new Property(15, Boolean.class, "is_chat_unread", false, "IS_CHAT_UNREAD");
        public final static Property Chat_room_name = new Property(16, String.class, "chat_room_name", false, "CHAT_ROOM_NAME");
        public final static Property Chat_room_logo = new Property(17, String.class, "chat_room_logo", false, "CHAT_ROOM_LOGO");
        public final static Property Conv_last_uid = new Property(18, String.class, "conv_last_uid", false, "CONV_LAST_UID");
        public final static Property Conv_can_invite = new Property(19, Boolean.class, "conv_can_invite", false, "CONV_CAN_INVITE");
        public final static Property Conv_can_close = new Property(20, Boolean.class, "conv_can_close", false, "CONV_CAN_CLOSE");
        public final static Property Conv_can_upload = new Property(21, Boolean.class, "conv_can_upload", false, "CONV_CAN_UPLOAD");
        public final static Property Conv_is_close = new Property(22, Boolean.class, "conv_is_close", false, "CONV_IS_CLOSE");
        public final static Property Conv_is_deleted = new Property(23, Boolean.class, "conv_is_deleted", false, "CONV_IS_DELETED");
        public final static Property Conv_unread_count = new Property(24, Integer.class, "conv_unread_count", false, "CONV_UNREAD_COUNT");
        public final static Property Conv_reply_count = new Property(25, Integer.class, "conv_reply_count", false, "CONV_REPLY_COUNT");
        public final static Property Conv_participant_count = new Property(26, Integer.class, "conv_participant_count", false, "CONV_PARTICIPANT_COUNT");
        public final static Property Conv_participants = new Property(27, byte[].class, "conv_participants", false, "CONV_PARTICIPANTS");
        public final static Property MsgState = new Property(28, Integer.class, "msgState", false, "MSG_STATE");
    };

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // // 0: id
                "\"TID\" TEXT," + // // 1: tid
                "\"FID\" TEXT," + // // 2: fid
                "\"FUID\" TEXT," + // // 3: fuid
                "\"MSG_ID\" TEXT," + // // 4: msg_id
                "\"MSG_TYPE\" INTEGER," + // // 5: msg_type
                "\"TITLE\" TEXT," + // // 6: title
                "\"CONTENT\" TEXT," + // // 7: content
                "\"TIME_STAMP\" INTEGER," + // // 8: timeStamp
                "\"FORUM_NAME\" TEXT," + // // 9: forum_name
                "\"PM_STATE\" INTEGER," + // // 10: pm_state
                "\"PM_FROM_USER_NAME\" TEXT," + // // 11: pm_from_user_name
                "\"PM_FROM_DISPLAY_NAME\" TEXT," + // // 12: pm_from_display_name
                "\"PM_SENDER_AVATAR\" TEXT," + // // 13: pm_sender_avatar
                "\"CONV_NEW_POST\" INTEGER," + // // 14: conv_new_post
                "\"IS_CHAT_UNREAD\" INTEGER," + // // 15: is_chat_unread
                "\"CHAT_ROOM_NAME\" TEXT," + // // 16: chat_room_name
                "\"CHAT_ROOM_LOGO\" TEXT," + // // 17: chat_room_logo
                "\"CONV_LAST_UID\" TEXT," + // // 18: conv_last_uid
                "\"CONV_CAN_INVITE\" INTEGER," + // // 19: conv_can_invite
                "\"CONV_CAN_CLOSE\" INTEGER," + // // 20: conv_can_close
                "\"CONV_CAN_UPLOAD\" INTEGER," + // // 21: conv_can_upload
                "\"CONV_IS_CLOSE\" INTEGER," + // // 22: conv_is_close
                "\"CONV_IS_DELETED\" INTEGER," + // // 23: conv_is_deleted
                "\"CONV_UNREAD_COUNT\" INTEGER," + // // 24: conv_unread_count
                "\"CONV_REPLY_COUNT\" INTEGER," + // // 25: conv_reply_count
                "\"CONV_PARTICIPANT_COUNT\" INTEGER," + // // 26: conv_participant_count
                "\"CONV_PARTICIPANTS\" BLOB," + // // 27: conv_participants
                "\"MSG_STATE\" INTEGER);"); // 28: msgState
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_TID_FID_MSG_ID_MSG_TYPE ON MESSAGE (\"TID\",\"FID\",\"MSG_ID\",\"MSG_TYPE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }

        String fuid = entity.getFuid();
        if (fuid != null) {
            stmt.bindString(4, fuid);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(5, msg_id);
        }

        Integer msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindLong(6, msg_type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        java.util.Date timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(9, timeStamp.getTime());
        }

        String forum_name = entity.getForum_name();
        if (forum_name != null) {
            stmt.bindString(10, forum_name);
        }

        Integer pm_state = entity.getPm_state();
        if (pm_state != null) {
            stmt.bindLong(11, pm_state);
        }

        String pm_from_user_name = entity.getPm_from_user_name();
        if (pm_from_user_name != null) {
            stmt.bindString(12, pm_from_user_name);
        }

        String pm_from_display_name = entity.getPm_from_display_name();
        if (pm_from_display_name != null) {
            stmt.bindString(13, pm_from_display_name);
        }

        String pm_sender_avatar = entity.getPm_sender_avatar();
        if (pm_sender_avatar != null) {
            stmt.bindString(14, pm_sender_avatar);
        }

        Boolean conv_new_post = entity.getConv_new_post();
        if (conv_new_post != null) {
            stmt.bindLong(15, conv_new_post ? 1L: 0L);
        }

        Boolean is_chat_unread = entity.getIs_chat_unread();
        if (is_chat_unread != null) {
            stmt.bindLong(16, is_chat_unread ? 1L: 0L);
        }

        String chat_room_name = entity.getChat_room_name();
        if (chat_room_name != null) {
            stmt.bindString(17, chat_room_name);
        }

        String chat_room_logo = entity.getChat_room_logo();
        if (chat_room_logo != null) {
            stmt.bindString(18, chat_room_logo);
        }

        String conv_last_uid = entity.getConv_last_uid();
        if (conv_last_uid != null) {
            stmt.bindString(19, conv_last_uid);
        }

        Boolean conv_can_invite = entity.getConv_can_invite();
        if (conv_can_invite != null) {
            stmt.bindLong(20, conv_can_invite ? 1L: 0L);
        }

        Boolean conv_can_close = entity.getConv_can_close();
        if (conv_can_close != null) {
            stmt.bindLong(21, conv_can_close ? 1L: 0L);
        }

        Boolean conv_can_upload = entity.getConv_can_upload();
        if (conv_can_upload != null) {
            stmt.bindLong(22, conv_can_upload ? 1L: 0L);
        }

        Boolean conv_is_close = entity.getConv_is_close();
        if (conv_is_close != null) {
            stmt.bindLong(23, conv_is_close ? 1L: 0L);
        }

        Boolean conv_is_deleted = entity.getConv_is_deleted();
        if (conv_is_deleted != null) {
            stmt.bindLong(24, conv_is_deleted ? 1L: 0L);
        }

        Integer conv_unread_count = entity.getConv_unread_count();
        if (conv_unread_count != null) {
            stmt.bindLong(25, conv_unread_count);
        }

        Integer conv_reply_count = entity.getConv_reply_count();
        if (conv_reply_count != null) {
            stmt.bindLong(26, conv_reply_count);
        }

        Integer conv_participant_count = entity.getConv_participant_count();
        if (conv_participant_count != null) {
            stmt.bindLong(27, conv_participant_count);
        }

        byte[] conv_participants = entity.getConv_participants();
        if (conv_participants != null) {
            stmt.bindBlob(28, conv_participants);
        }

        Integer msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(29, msgState);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // msg_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // timeStamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // forum_name
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // pm_state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pm_from_user_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pm_from_display_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pm_sender_avatar
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // conv_new_post
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // is_chat_unread
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chat_room_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chat_room_logo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // conv_last_uid
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // conv_can_invite
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // conv_can_close
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // conv_can_upload
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // conv_is_close
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // conv_is_deleted
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // conv_unread_count
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // conv_reply_count
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // conv_participant_count
            cursor.isNull(offset + 27) ? null : cursor.getBlob(offset + 27), // conv_participants
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28) // msgState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeStamp(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setForum_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPm_state(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPm_from_user_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPm_from_display_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPm_sender_avatar(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setConv_new_post(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIs_chat_unread(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setChat_room_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChat_room_logo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setConv_last_uid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setConv_can_invite(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setConv_can_close(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setConv_can_upload(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setConv_is_close(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setConv_is_deleted(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setConv_unread_count(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setConv_reply_count(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setConv_participant_count(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setConv_participants(cursor.isNull(offset + 27) ? null : cursor.getBlob(offset + 27));
        entity.setMsgState(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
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


}
