/*
 * Maps Subforum entities to rows of the SUBFORUM SQLite table through greenDAO's AbstractDao, and
 * adds query helpers that all filter on the MELVODEX_FORUM_ID text column. The Properties
 * ordinals, the column order in createTable, the 1-based parameter numbers in bindValues and the
 * cursor offsets in both readEntity methods describe the same 25 columns, so adding or moving a
 * column means changing all four together. Writes flow from the entity through bindValues into a
 * statement, and reads flow from a cursor through readEntity. The unique index on forum id plus
 * subforum id lets fetchSubforum and fetchPathData treat that pair as a lookup key.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.Subforum;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBFORUM".
 */
public class SubforumDao extends AbstractDao<Subforum, Long> {

    /**
     * createTable and dropTable spell the table name out again as literal SQL text, so a rename
     * has to touch those strings as well.
     */
    public static final String TABLENAME = "SUBFORUM";

    /**
     * Properties of entity Subforum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps the primary key to the "_id" column. Each ordinal is the cursor column
         * offset used in readEntity and is one less than its parameter number in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as text, so callers holding an int forum id reach these queries only after
         * String.valueOf. For example, 42 is matched as "42", and a row storing "042" would not
         * match.
         */
        public final static Property MelvodexForumId = new Property(1, String.class, "melvodexForumId", false, "MELVODEX_FORUM_ID");
        public final static Property SubforumId = new Property(2, String.class, "subforumId", false, "SUBFORUM_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property LogoUrl = new Property(5, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property ParentForumId = new Property(7, String.class, "parentForumId", false, "PARENT_FORUM_ID");
        public final static Property ParentForumName = new Property(8, String.class, "parentForumName", false, "PARENT_FORUM_NAME");
        public final static Property CategoryForumId = new Property(9, String.class, "categoryForumId", false, "CATEGORY_FORUM_ID");
        /**
         * Level and the boolean properties through ForumData use primitive types, matching NOT
         * NULL columns that bindValues always binds. NotificationMode and MuteStatus use wrapper
         * types, and their columns may be NULL.
         */
        public final static Property Level = new Property(10, int.class, "level", false, "LEVEL");
        /**
         * Booleans are kept in INTEGER columns as 0 or 1, so QueryBuilder conditions such as
         * IsCategory.eq(true) compare against that integer form.
         */
        public final static Property IsCategory = new Property(11, boolean.class, "isCategory", false, "IS_CATEGORY");
        public final static Property IsSubOnly = new Property(12, boolean.class, "isSubOnly", false, "IS_SUB_ONLY");
        public final static Property IsProtected = new Property(13, boolean.class, "isProtected", false, "IS_PROTECTED");
        public final static Property Subscribe = new Property(14, boolean.class, "subscribe", false, "SUBSCRIBE");
        public final static Property CanSubscribe = new Property(15, boolean.class, "canSubscribe", false, "CAN_SUBSCRIBE");
        public final static Property CanCreatePoll = new Property(16, boolean.class, "canCreatePoll", false, "CAN_CREATE_POLL");
        public final static Property HasChild = new Property(17, boolean.class, "hasChild", false, "HAS_CHILD");
        public final static Property ForumData = new Property(18, boolean.class, "forumData", false, "FORUM_DATA");
        public final static Property NotificationMode = new Property(19, Integer.class, "notificationMode", false, "NOTIFICATION_MODE");
        public final static Property HasNotificationMode = new Property(20, boolean.class, "hasNotificationMode", false, "HAS_NOTIFICATION_MODE");
        public final static Property MuteStatus = new Property(21, Boolean.class, "muteStatus", false, "MUTE_STATUS");
        public final static Property ImagesJSONArrayString = new Property(22, String.class, "imagesJSONArrayString", false, "IMAGES_JSONARRAY_STRING");
        public final static Property MelvodexForumLogo = new Property(23, String.class, "melvodexForumLogo", false, "MELVODEX_FORUM_LOGO");
        public final static Property MelvodexForumName = new Property(24, String.class, "melvodexForumName", false, "MELVODEX_FORUM_NAME");
    };

    public SubforumDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the owning session to AbstractDao together with the table configuration.
     */
    public SubforumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index get IF NOT EXISTS, so running this
        // on an existing schema changes nothing. With false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBFORUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // // 0: id
                "\"MELVODEX_FORUM_ID\" TEXT," + // // 1: melvodexForumId
                "\"SUBFORUM_ID\" TEXT," + // // 2: subforumId
                "\"NAME\" TEXT," + // // 3: name
                "\"DESCRIPTION\" TEXT," + // // 4: description
                "\"LOGO_URL\" TEXT," + // // 5: logoUrl
                "\"URL\" TEXT," + // // 6: url
                "\"PARENT_FORUM_ID\" TEXT," + // // 7: parentForumId
                "\"PARENT_FORUM_NAME\" TEXT," + // // 8: parentForumName
                "\"CATEGORY_FORUM_ID\" TEXT," + // // 9: categoryForumId
                "\"LEVEL\" INTEGER NOT NULL," + // // 10: level
                "\"IS_CATEGORY\" INTEGER NOT NULL," + // // 11: isCategory
                "\"IS_SUB_ONLY\" INTEGER NOT NULL," + // // 12: isSubOnly
                "\"IS_PROTECTED\" INTEGER NOT NULL," + // // 13: isProtected
                "\"SUBSCRIBE\" INTEGER NOT NULL," + // // 14: subscribe
                "\"CAN_SUBSCRIBE\" INTEGER NOT NULL," + // // 15: canSubscribe
                "\"CAN_CREATE_POLL\" INTEGER NOT NULL," + // // 16: canCreatePoll
                "\"HAS_CHILD\" INTEGER NOT NULL," + // // 17: hasChild
                "\"FORUM_DATA\" INTEGER NOT NULL," + // // 18: forumData
                "\"NOTIFICATION_MODE\" INTEGER," + // // 19: notificationMode
                "\"HAS_NOTIFICATION_MODE\" INTEGER NOT NULL," + // // 20: hasNotificationMode
                "\"MUTE_STATUS\" INTEGER," + // // 21: muteStatus
                "\"IMAGES_JSONARRAY_STRING\" TEXT," + // // 22: imagesJSONArrayString
                "\"MELVODEX_FORUM_LOGO\" TEXT," + // // 23: melvodexForumLogo
                "\"MELVODEX_FORUM_NAME\" TEXT);"); // 24: melvodexForumName
        // Runs after the table exists because the index refers to it. Inserting a second row with
        // the same forum id and subforum id violates this unique index, although SQLite lets rows
        // whose pair contains NULL repeat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SUBFORUM_MELVODEX_FORUM_ID_SUBFORUM_ID ON SUBFORUM (\"MELVODEX_FORUM_ID\",\"SUBFORUM_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so the unique index created in
        // createTable disappears too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBFORUM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Subforum entity) {
        // The compiled statement is reused across entities, so old bindings are cleared first. Any
        // null field below is then skipped and stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id. When id is null it stays NULL, and SQLite assigns a new rowid on
            // insert, which updateKeyAfterInsert copies back into the entity.
            stmt.bindLong(1, id);
        }

        String melvodexForumId = entity.getMelvodexForumId();
        if (melvodexForumId != null) {
            stmt.bindString(2, melvodexForumId);
        }

        String subforumId = entity.getSubforumId();
        if (subforumId != null) {
            stmt.bindString(3, subforumId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(6, logoUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String parentForumId = entity.getParentForumId();
        if (parentForumId != null) {
            stmt.bindString(8, parentForumId);
        }

        String parentForumName = entity.getParentForumName();
        if (parentForumName != null) {
            stmt.bindString(9, parentForumName);
        }

        String categoryForumId = entity.getCategoryForumId();
        if (categoryForumId != null) {
            stmt.bindString(10, categoryForumId);
        }
        // From here the NOT NULL columns are bound without a null check. level is parameter 11
        // because its ordinal is 10.
        stmt.bindLong(11, entity.getLevel());
        // Each boolean becomes 1L or 0L; for example, isCategory true is stored as 1 in
        // IS_CATEGORY.
        stmt.bindLong(12, entity.isCategory() ? 1L: 0L);
        stmt.bindLong(13, entity.isSubOnly() ? 1L: 0L);
        stmt.bindLong(14, entity.isProtected() ? 1L: 0L);
        stmt.bindLong(15, entity.getSubscribe() ? 1L: 0L);
        stmt.bindLong(16, entity.getCanSubscribe() ? 1L: 0L);
        stmt.bindLong(17, entity.getCanCreatePoll() ? 1L: 0L);
        stmt.bindLong(18, entity.getHasChild() ? 1L: 0L);
        stmt.bindLong(19, entity.getForumData() ? 1L: 0L);

        Integer notificationMode = entity.getNotificationMode();
        if (notificationMode != null) {
            // notificationMode is widened to long. A null value leaves NOTIFICATION_MODE NULL,
            // which readEntity turns back into null rather than 0.
            stmt.bindLong(20, notificationMode);
        }
        stmt.bindLong(21, entity.getHasNotificationMode() ? 1L: 0L);

        Boolean muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            // muteStatus has three states: null leaves MUTE_STATUS NULL, true stores 1 and false
            // stores 0.
            stmt.bindLong(22, muteStatus ? 1L: 0L);
        }

        String imagesJSONArrayString = entity.getImagesJSONArrayString();
        if (imagesJSONArrayString != null) {
            stmt.bindString(23, imagesJSONArrayString);
        }

        String melvodexForumLogo = entity.getMelvodexForumLogo();
        if (melvodexForumLogo != null) {
            stmt.bindString(24, melvodexForumLogo);
        }

        String melvodexForumName = entity.getMelvodexForumName();
        if (melvodexForumName != null) {
            // Parameter 25 is the last of the 25 columns listed in createTable.
            stmt.bindString(25, melvodexForumName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Subforum readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, so their order must follow the Subforum
        // constructor. offset is where this entity's first column sits in the cursor row; for
        // example, with offset 3, name comes from column 6.
        Subforum entity = new Subforum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // melvodexForumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subforumId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentForumId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentForumName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryForumId
            cursor.getInt(offset + 10), // level
            cursor.getShort(offset + 11) != 0, // isCategory
            cursor.getShort(offset + 12) != 0, // isSubOnly
            cursor.getShort(offset + 13) != 0, // isProtected
            cursor.getShort(offset + 14) != 0, // subscribe
            cursor.getShort(offset + 15) != 0, // canSubscribe
            cursor.getShort(offset + 16) != 0, // canCreatePoll
            cursor.getShort(offset + 17) != 0, // hasChild
            cursor.getShort(offset + 18) != 0, // forumData
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // notificationMode
            cursor.getShort(offset + 20) != 0, // hasNotificationMode
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // muteStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // imagesJSONArrayString
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // melvodexForumLogo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // melvodexForumName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subforum entity, int offset) {
        // Refreshes an existing instance in place from the same columns that the constructor path
        // reads. Booleans use getShort != 0, so any non-zero stored value reads as true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMelvodexForumId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubforumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParentForumId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentForumName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategoryForumId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLevel(cursor.getInt(offset + 10));
        entity.setIsCategory(cursor.getShort(offset + 11) != 0);
        entity.setIsSubOnly(cursor.getShort(offset + 12) != 0);
        entity.setIsProtected(cursor.getShort(offset + 13) != 0);
        entity.setSubscribe(cursor.getShort(offset + 14) != 0);
        entity.setCanSubscribe(cursor.getShort(offset + 15) != 0);
        entity.setCanCreatePoll(cursor.getShort(offset + 16) != 0);
        entity.setHasChild(cursor.getShort(offset + 17) != 0);
        entity.setForumData(cursor.getShort(offset + 18) != 0);
        // getInt returns a primitive and cannot report NULL, so the isNull check is what lets an
        // unset mode come back as null.
        entity.setNotificationMode(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setHasNotificationMode(cursor.getShort(offset + 20) != 0);
        entity.setMuteStatus(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setImagesJSONArrayString(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMelvodexForumLogo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMelvodexForumName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected Long updateKeyAfterInsert(Subforum entity, long rowId) {
        // rowId is the SQLite rowid of the new row. It equals _id because that column is INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subforum entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks Subforum instances as modifiable in place, in line with the setter
        // calls made by the refreshing readEntity and by updateKeyAfterInsert.
        return true;
    }

    private static final String FID = Properties.MelvodexForumId.columnName;

    public Subforum fetchSubforum(String forumId, String subforumId) {
        // Matches both columns of the unique index, so at most one row qualifies when both values
        // are non-null. limit(1) caps the read, and an empty list gives null.
        List<Subforum> list = queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.SubforumId.eq(subforumId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public Subforum fetchSubforum(int forumId, String subforumId) {
        // Converts the id with String.valueOf, so forum 7 searches for MELVODEX_FORUM_ID = "7".
        return fetchSubforum(String.valueOf(forumId), subforumId);
    }

    /** Every stored subforum of the forum, in the order they were stored. */
    public ArrayList<Subforum> fetchDataWithOrderAsc(String forumId) {
        // Copies the query result into a fresh ArrayList so that callers get the declared
        // ArrayList type.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId))
                .orderAsc(Properties.Id).list());
    }

    public ArrayList<Subforum> fetchChildData(String forumId, String parentId) {
        // Matches parentForumId exactly, so only direct children come back, not grandchildren.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.ParentForumId.eq(parentId)).orderAsc(Properties.Id).list());
    }

    public ArrayList<Subforum> fetchCategoryData(String forumId) {
        // Returns every category row of the forum regardless of level, sorted by Id.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.IsCategory.eq(true)).orderAsc(Properties.Id).list());
    }

    public List<Subforum> fetchCategoryDataOrderAscByName(String forumId, int limit) {
        // Sorted by NAME with SQLite's default binary comparison, so "Zeta" comes before "alpha".
        // limit caps the count; for example, 5 returns at most five categories.
        return queryBuilder().where(Properties.MelvodexForumId.eq(forumId), Properties.IsCategory.eq(true))
                .orderAsc(Properties.Name).limit(limit).list();
    }

    public ArrayList<Subforum> fetchNotSubonlyAndNotLinkData(String forumId) {
        ArrayList<Subforum> result = new ArrayList<Subforum>();
        // SQL removes sub-only rows, and the link check then runs in Java on each loaded entity,
        // so link rows are loaded and then dropped.
        for (Subforum subforum : queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.IsSubOnly.eq(false)).orderAsc(Properties.Id).list()) {
            if (!subforum.isLinkSubforum()) {
                result.add(subforum);
            }
        }
        return result;
    }

    public ArrayList<Subforum> fetchUnSubscribedAndNotSubonlyData(String forumId) {
        // Joins three conditions with AND: the forum matches, the row is not subscribed, and it is
        // not sub-only.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.Subscribe.eq(false), Properties.IsSubOnly.eq(false)).orderAsc(Properties.Id).list());
    }

    public ArrayList<Subforum> fetchSubscribeSubforums(String forumId) {
        // Has no ORDER BY, so the order is whatever SQLite returns.
        // getSubscribeSubforumsOrderbyAsc gives Id order instead.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.Subscribe.eq(true)).list());
    }

    public List<Subforum> getSubscribeSubforums(int forumId) {
        // Returns the same subscribed rows as fetchSubscribeSubforums after converting the int id
        // to text.
        return fetchSubscribeSubforums(String.valueOf(forumId));
    }

    public List<Subforum> getSubscribeSubforumsOrderbyAsc(int forumId) {
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(String.valueOf(forumId)),
                Properties.Subscribe.eq(true)).orderAsc(Properties.Id).list());
    }

    public List<Subforum> getNonSubonlySubscribeSubforumsOrderByNameAsc(int forumId) {
        // Sorts by name with binary comparison, like fetchCategoryDataOrderAscByName, and
        // additionally excludes sub-only rows.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(String.valueOf(forumId)),
                Properties.Subscribe.eq(true), Properties.IsSubOnly.eq(false)).orderAsc(Properties.Name).list());
    }

    /** How many subforums of the forum sit at the two top levels. */
    public long getLevelZeroOneCount(String forumId) {
        // Counts rows with LEVEL ≤ 1 in SQL without loading any entities. Levels 0, 1, 1 and 2
        // give a count of 3.
        return queryBuilder().where(Properties.MelvodexForumId.eq(forumId), Properties.Level.le(1)).count();
    }

    /** The subforum and its parents, from the top level down to it. */
    public ArrayList<Subforum> fetchPathData(String forumId, String subforumId) {
        ArrayList<Subforum> path = new ArrayList<Subforum>();
        // Starts from the requested subforum; if that subforum is not stored, the result is an
        // empty list.
        Subforum current = fetchSubforum(forumId, subforumId);
        // The contains check ends the walk when a parent lookup returns an entity already in the
        // list, so a parent chain that loops back stops instead of running forever.
        while (current != null && !path.contains(current)) {
            // Inserting at index 0 puts each parent before its child: C with parent B, whose
            // parent is A, yields [A, B, C].
            path.add(0, current);
            // The walk also stops when no row in the same forum has the parent's subforum id.
            current = fetchSubforum(forumId, current.getParentForumId());
        }
        return path;
    }

    /** The subforums the forum itself returned (not only known from subscriptions). */
    public ArrayList<Subforum> fetForumData(Integer forumId) {
        // String.valueOf on a null Integer yields the text "null", which is then used as the forum
        // id.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(String.valueOf(forumId)),
                Properties.ForumData.eq(true)).orderAsc(Properties.Id).list());
    }

    /** Subforums whose name holds the keyword, ignoring case. */
    public ArrayList<Subforum> fetchDataWithKeyword(String forumId, String keyword) {
        // Wraps the keyword in % on both sides, so it matches anywhere in the name. SQLite's LIKE
        // folds case only for ASCII letters, and any % or _ inside the keyword acts as a wildcard.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.Name.like("%" + keyword + "%")).orderAsc(Properties.Id).list());
    }

    public ArrayList<Subforum> fetchDataWithKeywordNotSubonly(String forumId, String keyword) {
        // Uses the same substring match as fetchDataWithKeyword, but also excludes sub-only rows.
        return new ArrayList<Subforum>(queryBuilder().where(Properties.MelvodexForumId.eq(forumId),
                Properties.Name.like("%" + keyword + "%"), Properties.IsSubOnly.eq(false)).orderAsc(Properties.Id).list());
    }

    public void deleteDataWithFid(String forumId) {
        // Deletes in SQL without removing cached instances from the session's identity scope, so
        // Subforum objects that were already loaded stay in memory.
        queryBuilder().where(Properties.MelvodexForumId.eq(forumId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
