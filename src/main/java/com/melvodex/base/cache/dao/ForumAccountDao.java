/*
 * Maps forum accounts to FORUM_ACCOUNT, one row per forum keyed by the forum id, holding the
 * account's user details, list order and push switches for each kind of event. createTable and
 * dropTable manage the twenty columns. bindValues writes an entity to a statement and the two
 * readEntity methods read a row back, all in the same fixed column order. A null field becomes SQL
 * NULL, and the Boolean fields are stored as 0 or 1 integers and read back by testing for
 * non-zero.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.ForumAccount;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FORUM_ACCOUNT".
 */
public class ForumAccountDao extends AbstractDao<ForumAccount, Long> {

    public static final String TABLENAME = "FORUM_ACCOUNT";

    /**
     * Properties of entity ForumAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, unlike every other column here, so an account always has a
         * forum id and readKey never checks for NULL.
         */
        public final static Property ForumId = new Property(0, long.class, "forumId", true, "FORUM_ID");
        /**
         * Each property's first argument is its column index in the cursor and its position in
         * CREATE TABLE; the bind parameter is that index plus one.
         */
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property RawPassword = new Property(4, String.class, "rawPassword", false, "RAW_PASSWORD");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property UseEmail = new Property(6, String.class, "useEmail", false, "USE_EMAIL");
        public final static Property UserIconUrl = new Property(7, String.class, "userIconUrl", false, "USER_ICON_URL");
        public final static Property ListOrder = new Property(8, Long.class, "listOrder", false, "LIST_ORDER");
        public final static Property SsoStatus = new Property(9, Integer.class, "ssoStatus", false, "SSO_STATUS");
        public final static Property PostCount = new Property(10, Integer.class, "postCount", false, "POST_COUNT");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0, as are the seven push
         * flags below.
         */
        public final static Property Hide = new Property(11, Boolean.class, "hide", false, "HIDE");
        public final static Property DonationTime = new Property(12, Long.class, "donationTime", false, "DONATION_TIME");
        public final static Property PushConv = new Property(13, Boolean.class, "pushConv", false, "PUSH_CONV");
        public final static Property PushLike = new Property(14, Boolean.class, "pushLike", false, "PUSH_LIKE");
        public final static Property PushPM = new Property(15, Boolean.class, "pushPM", false, "PUSH_PM");
        public final static Property PushQuote = new Property(16, Boolean.class, "pushQuote", false, "PUSH_QUOTE");
        public final static Property PushSub = new Property(17, Boolean.class, "pushSub", false, "PUSH_SUB");
        public final static Property PushTag = new Property(18, Boolean.class, "pushTag", false, "PUSH_TAG");
        public final static Property PushNewTopic = new Property(19, Boolean.class, "pushNewTopic", false, "PUSH_NEW_TOPIC");
    };

    public ForumAccountDao(DaoConfig config) {
        super(config);
    }

    public ForumAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FORUM_ID is an INTEGER PRIMARY KEY, so it aliases SQLite's row id and a second plain
        // insert for the same forum conflicts; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_ACCOUNT\" (" + //
                "\"FORUM_ID\" INTEGER PRIMARY KEY NOT NULL," + // // 0: forumId
                "\"USER_ID\" INTEGER," + // // 1: userId
                "\"USER_NAME\" TEXT," + // // 2: userName
                "\"DISPLAY_NAME\" TEXT," + // // 3: displayName
                "\"RAW_PASSWORD\" TEXT," + // // 4: rawPassword
                "\"PASSWORD\" TEXT," + // // 5: password
                "\"USE_EMAIL\" TEXT," + // // 6: useEmail
                "\"USER_ICON_URL\" TEXT," + // // 7: userIconUrl
                "\"LIST_ORDER\" INTEGER," + // // 8: listOrder
                "\"SSO_STATUS\" INTEGER," + // // 9: ssoStatus
                "\"POST_COUNT\" INTEGER," + // // 10: postCount
                "\"HIDE\" INTEGER," + // // 11: hide
                "\"DONATION_TIME\" INTEGER," + // // 12: donationTime
                "\"PUSH_CONV\" INTEGER," + // // 13: pushConv
                "\"PUSH_LIKE\" INTEGER," + // // 14: pushLike
                "\"PUSH_PM\" INTEGER," + // // 15: pushPM
                "\"PUSH_QUOTE\" INTEGER," + // // 16: pushQuote
                "\"PUSH_SUB\" INTEGER," + // // 17: pushSub
                "\"PUSH_TAG\" INTEGER," + // // 18: pushTag
                "\"PUSH_NEW_TOPIC\" INTEGER);"); // 19: pushNewTopic
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ForumAccount entity) {
        // The statement is reused between entities, so bindings are cleared first; any parameter
        // left unbound below is then NULL, which is how a null field is stored.
        stmt.clearBindings();
        // Bound unconditionally because forumId cannot be null; it fills parameter 1 for column
        // index 0.
        stmt.bindLong(1, entity.getForumId());

        Integer userId = entity.getUserId();
        if (userId != null) {
            // The Integer is widened to long for binding; for example a userId of 42 is bound as
            // 42L.
            stmt.bindLong(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }

        String rawPassword = entity.getRawPassword();
        if (rawPassword != null) {
            stmt.bindString(5, rawPassword);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }

        String useEmail = entity.getUseEmail();
        if (useEmail != null) {
            stmt.bindString(7, useEmail);
        }

        String userIconUrl = entity.getUserIconUrl();
        if (userIconUrl != null) {
            stmt.bindString(8, userIconUrl);
        }

        Long listOrder = entity.getListOrder();
        if (listOrder != null) {
            stmt.bindLong(9, listOrder);
        }

        Integer ssoStatus = entity.getSsoStatus();
        if (ssoStatus != null) {
            stmt.bindLong(10, ssoStatus);
        }

        Integer postCount = entity.getPostCount();
        if (postCount != null) {
            stmt.bindLong(11, postCount);
        }

        Boolean hide = entity.getHide();
        if (hide != null) {
            // True is written as 1 and false as 0; a null hide is left unbound and stays NULL, so
            // the column keeps three states.
            stmt.bindLong(12, hide ? 1L: 0L);
        }

        Long donationTime = entity.getDonationTime();
        if (donationTime != null) {
            stmt.bindLong(13, donationTime);
        }

        Boolean pushConv = entity.getPushConv();
        if (pushConv != null) {
            stmt.bindLong(14, pushConv ? 1L: 0L);
        }

        Boolean pushLike = entity.getPushLike();
        if (pushLike != null) {
            stmt.bindLong(15, pushLike ? 1L: 0L);
        }

        Boolean pushPM = entity.getPushPM();
        if (pushPM != null) {
            stmt.bindLong(16, pushPM ? 1L: 0L);
        }

        Boolean pushQuote = entity.getPushQuote();
        if (pushQuote != null) {
            stmt.bindLong(17, pushQuote ? 1L: 0L);
        }

        Boolean pushSub = entity.getPushSub();
        if (pushSub != null) {
            stmt.bindLong(18, pushSub ? 1L: 0L);
        }

        Boolean pushTag = entity.getPushTag();
        if (pushTag != null) {
            stmt.bindLong(19, pushTag ? 1L: 0L);
        }

        Boolean pushNewTopic = entity.getPushNewTopic();
        if (pushNewTopic != null) {
            // The last parameter, 20, matches PUSH_NEW_TOPIC, the twentieth column at index 19.
            stmt.bindLong(20, pushNewTopic ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull test is needed since FORUM_ID is NOT NULL; offset is where this entity's
        // columns begin, so a cursor may carry other columns before them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ForumAccount readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first because getInt, getLong or getString
        // alone would not give back null for NULL, losing the difference between an absent value
        // and zero.
        ForumAccount entity = new ForumAccount( //
            cursor.getLong(offset + 0), // forumId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rawPassword
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // useEmail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userIconUrl
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // listOrder
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ssoStatus
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // postCount
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // hide
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // donationTime
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // pushConv
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // pushLike
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // pushPM
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // pushQuote
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // pushSub
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // pushTag
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // pushNewTopic
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumAccount entity, int offset) {
        // Refills an existing object in place and overwrites every field, setting a field back to
        // null wherever its column is NULL.
        entity.setForumId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRawPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserIconUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setListOrder(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSsoStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPostCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // A stored 1, or any other non-zero value, reads back as true; 0 gives false and NULL
        // gives null.
        entity.setHide(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDonationTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPushConv(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPushLike(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setPushPM(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setPushQuote(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setPushSub(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setPushTag(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setPushNewTopic(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ForumAccount entity, long rowId) {
        // Because FORUM_ID aliases the row id, rowId equals the forum id that was bound, so the
        // key is left as it was; for example binding 15 returns 15.
        entity.setForumId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumAccount entity) {
        if(entity != null) {
            // The primitive forumId is boxed into a Long; only a null entity gives a null key.
            return entity.getForumId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows by forum id.
        return true;
    }


}
