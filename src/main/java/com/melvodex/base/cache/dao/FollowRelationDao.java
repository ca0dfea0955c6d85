/*
 * Stores who follows whom on each forum in FOLLOW_RELATION, one row per (forum, follower, followed
 * user) triple, with the followed user's name and avatar kept for display. The table and its
 * unique index are created here, and the bind and read methods map the six columns to
 * FollowRelation fields by position. The follow helpers write through insertOrReplace, so the
 * unique index turns a repeated write into a replacement. The query and delete helpers filter on
 * the forum id plus one or both user ids.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.FollowRelation;

import com.melvodex.base.model.UserBean;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOLLOW_RELATION".
 */
public class FollowRelationDao extends AbstractDao<FollowRelation, Long> {

    public static final String TABLENAME = "FOLLOW_RELATION";

    /**
     * Properties of entity FollowRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is an INTEGER PRIMARY KEY, so SQLite fills it from the row id when it is left null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForumId = new Property(1, int.class, "forumId", false, "FORUM_ID");
        public final static Property FollowerUid = new Property(2, int.class, "followerUid", false, "FOLLOWER_UID");
        public final static Property FollowingUid = new Property(3, int.class, "followingUid", false, "FOLLOWING_UID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
    };

    public FollowRelationDao(DaoConfig config) {
        super(config);
    }

    public FollowRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // // 0: id
                "\"FORUM_ID\" INTEGER NOT NULL," + // // 1: forumId
                "\"FOLLOWER_UID\" INTEGER NOT NULL," + // // 2: followerUid
                "\"FOLLOWING_UID\" INTEGER NOT NULL," + // // 3: followingUid
                "\"USER_NAME\" TEXT," + // // 4: userName
                "\"AVATAR_URL\" TEXT);"); // 5: avatarUrl
        // The unique index over the three ids makes a second row with the same triple a conflict.
        // With INSERT OR REPLACE the old row is deleted and the new one gets a fresh _id. For
        // example, user 5 following user 7 on forum 3 twice leaves one row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FOLLOW_RELATION_FORUM_ID_FOLLOWER_UID_FOLLOWING_UID ON FOLLOW_RELATION (\"FORUM_ID\",\"FOLLOWER_UID\",\"FOLLOWING_UID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FollowRelation entity) {
        // The statement is reused, so bindings are cleared first; any parameter skipped below,
        // such as a null id or user name, becomes NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter numbers are the column index plus one, so _id is 1 and AVATAR_URL is 6.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getForumId());
        stmt.bindLong(3, entity.getFollowerUid());
        stmt.bindLong(4, entity.getFollowingUid());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowRelation readEntity(Cursor cursor, int offset) {
        FollowRelation entity = new FollowRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // forumId
            cursor.getInt(offset + 2), // followerUid
            cursor.getInt(offset + 3), // followingUid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // avatarUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowRelation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumId(cursor.getInt(offset + 1));
        entity.setFollowerUid(cursor.getInt(offset + 2));
        entity.setFollowingUid(cursor.getInt(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Copies the new row id into the entity so it can be updated or deleted by key afterwards.
     */
    @Override
    protected Long updateKeyAfterInsert(FollowRelation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowRelation entity) {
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

    /** Records that follower follows following on the forum. */
    public void follow(int forumId, int followerUid, UserBean following) {
        // The id is null so SQLite assigns one; the followed bean's getFuid value becomes
        // FOLLOWING_UID and its name and avatar fill the text columns.
        insertOrReplace(new FollowRelation(null, forumId, followerUid, following.getFuid(),
                following.getForumUsername(), following.getForumAvatarUrl()));
    }

    /**
     * Deletes by the triple rather than by _id, so the row need not be loaded first; matching
     * entities already cached in the session stay in its identity scope.
     */
    public void unFollow(int forumId, int followerUid, int followingUid) {
        queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowerUid.eq(followerUid),
                Properties.FollowingUid.eq(followingUid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Because of the unique index the count is either 0 or 1.
     */
    public boolean isFollowing(int forumId, int followerUid, int followingUid) {
        return queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowerUid.eq(followerUid),
                Properties.FollowingUid.eq(followingUid)).count() > 0;
    }

    /** Stores the users (of one forum) who follow myUid. */
    public void saveFollowerInForum(int myUid, List<UserBean> followers) {
        // Here the roles are reversed: each bean is a follower written as FOLLOWER_UID, and myUid
        // is the followed user. The forum comes from each bean's own getFid value. All rows go in
        // one transaction, and an empty list writes nothing.
        List<FollowRelation> rows = new ArrayList<FollowRelation>();
        for (UserBean bean : followers) {
            rows.add(new FollowRelation(null, bean.getFid(), bean.getFuid(), myUid, bean.getForumUsername(),
                    bean.getForumAvatarUrl()));
        }
        insertOrReplaceInTx(rows);
    }

    /**
     * Removes the rows where myUid is the followed user on the forum, the same kind of rows
     * saveFollowerInForum writes.
     */
    public void clearFollowerInForum(int forumId, int myUid) {
        queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowingUid.eq(myUid)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * The mirror of clearFollowerInForum: removes the rows where myUid is the follower, leaving
     * the rows where others follow myUid.
     */
    public void clearFollowingInForum(int forumId, int myUid) {
        queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowerUid.eq(myUid)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Followers are rows whose FOLLOWING_UID is uid; getFollowings below filters on FOLLOWER_UID
     * instead.
     */
    public List<FollowRelation> getFollowers(int forumId, int uid) {
        return queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowingUid.eq(uid)).list();
    }

    public List<FollowRelation> getFollowings(int forumId, int uid) {
        return queryBuilder().where(Properties.ForumId.eq(forumId), Properties.FollowerUid.eq(uid)).list();
    }

}
