/*
 * Maps TkForum entities to rows of the TK_FORUM SQLite table through greenDAO's AbstractDao, with
 * no queries of its own beyond the base class. The 60 Properties ordinals, the column order in
 * createTable, the 1-based parameter numbers in bindValues and the cursor offsets in both
 * readEntity methods must stay in step: property n is column n, parameter n+1 and cursor column
 * offset+n. Every field is a nullable wrapper, so a value is bound only when it is non-null and is
 * read back as null when its column is NULL. Each Boolean is stored as INTEGER 0 or 1.
 * AbstractDao's insert, update and load paths call bindValues, readEntity and
 * updateKeyAfterInsert.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvodex.base.cache.dao.entity.TkForum;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TK_FORUM".
 */
public class TkForumDao extends AbstractDao<TkForum, Long> {

    /**
     * The SQL in createTable and dropTable spells TK_FORUM out again, so a rename has to change
     * three places.
     */
    public static final String TABLENAME = "TK_FORUM";

    /**
     * Properties of entity TkForum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "ID" here, not "_id". It is still INTEGER PRIMARY KEY, which
         * makes it an alias for SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property IconUrl = new Property(4, String.class, "iconUrl", false, "ICON_URL");
        public final static Property LocalIconUri = new Property(5, String.class, "localIconUri", false, "LOCAL_ICON_URI");
        public final static Property Ext = new Property(6, String.class, "ext", false, "EXT");
        public final static Property Folder = new Property(7, String.class, "folder", false, "FOLDER");
        public final static Property CmsUrl = new Property(8, String.class, "cmsUrl", false, "CMS_URL");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
        /**
         * Integer properties map to INTEGER columns, and Boolean ones map to INTEGER holding 0 or
         * 1. No column in this table is NOT NULL, so any value here may be missing.
         */
        public final static Property ApiLevel = new Property(11, Integer.class, "apiLevel", false, "API_LEVEL");
        public final static Property SiteType = new Property(12, Integer.class, "siteType", false, "SITE_TYPE");
        /**
         * SupportConve and the other Boolean properties are wrapper types, so a condition such as
         * SupportConve.eq(true) matches rows storing 1 but never rows where the column is NULL.
         */
        public final static Property SupportConve = new Property(13, Boolean.class, "supportConve", false, "SUPPORT_CONVE");
        public final static Property Push = new Property(14, Boolean.class, "push", false, "PUSH");
        public final static Property PmEnable = new Property(15, Boolean.class, "pmEnable", false, "PM_ENABLE");
        public final static Property IsFavoriteForum = new Property(16, Boolean.class, "isFavoriteForum", false, "IS_FAVORITE_FORUM");
        public final static Property VisitCounts = new Property(17, Integer.class, "visitCounts", false, "VISIT_COUNTS");
        /**
         * This is the only Long property besides Id. It is bound and read as 64 bits, so values
         * above 2,147,483,647 survive the round trip.
         */
        public final static Property LastVisitTimestamp = new Property(18, Long.class, "lastVisitTimestamp", false, "LAST_VISIT_TIMESTAMP");
        public final static Property MelvodexUserCount = new Property(19, Integer.class, "melvodexUserCount", false, "MELVODEX_USER_COUNT");
        public final static Property TotalThreads = new Property(20, Integer.class, "totalThreads", false, "TOTAL_THREADS");
        public final static Property Color = new Property(21, String.class, "color", false, "COLOR");
        public final static Property HeaderImgUrl = new Property(22, String.class, "headerImgUrl", false, "HEADER_IMG_URL");
        public final static Property PiwikId = new Property(23, String.class, "piwikId", false, "PIWIK_ID");
        public final static Property ChatOption = new Property(24, Integer.class, "chatOption", false, "CHAT_OPTION");
        public final static Property IgnoreStr = new Property(25, String.class, "ignoreStr", false, "IGNORE_STR");
        public final static Property Feed = new Property(26, Boolean.class, "feed", false, "FEED");
        public final static Property HasImage = new Property(27, Boolean.class, "hasImage", false, "HAS_IMAGE");
        public final static Property SignatureType = new Property(28, Integer.class, "signatureType", false, "SIGNATURE_TYPE");
        public final static Property SupportTkUpload = new Property(29, Boolean.class, "supportTkUpload", false, "SUPPORT_TK_UPLOAD");
        public final static Property MediaSharing = new Property(30, Boolean.class, "mediaSharing", false, "MEDIA_SHARING");
        public final static Property ProductUrl = new Property(31, String.class, "productUrl", false, "PRODUCT_URL");
        public final static Property Ga = new Property(32, String.class, "ga", false, "GA");
        public final static Property SupportCometChat = new Property(33, Boolean.class, "supportCometChat", false, "SUPPORT_COMET_CHAT");
        public final static Property ForumTag = new Property(34, String.class, "forumTag", false, "FORUM_TAG");
        public final static Property ForumFollowStatus = new Property(35, Integer.class, "forumFollowStatus", false, "FORUM_FOLLOW_STATUS");
        public final static Property IsUnpublished = new Property(36, Boolean.class, "isUnpublished", false, "IS_UNPUBLISHED");
        public final static Property GlobalPush = new Property(37, Boolean.class, "globalPush", false, "GLOBAL_PUSH");
        public final static Property UserAgent = new Property(38, String.class, "userAgent", false, "USER_AGENT");
        public final static Property HasGroupChat = new Property(39, Boolean.class, "hasGroupChat", false, "HAS_GROUP_CHAT");
        public final static Property MemberOnlyChat = new Property(40, Boolean.class, "memberOnlyChat", false, "MEMBER_ONLY_CHAT");
        public final static Property HomeChat = new Property(41, Boolean.class, "homeChat", false, "HOME_CHAT");
        public final static Property IsDeleted = new Property(42, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property ByoStoreUrl = new Property(43, String.class, "byoStoreUrl", false, "BYO_STORE_URL");
        public final static Property AppAndroidId = new Property(44, String.class, "appAndroidId", false, "APP_ANDROID_ID");
        public final static Property Cipher = new Property(45, String.class, "cipher", false, "CIPHER");
        public final static Property ForumImageUrls = new Property(46, String.class, "forumImageUrls", false, "FORUM_IMAGE_URLS");
        public final static Property EnableRLink = new Property(47, Boolean.class, "enableRLink", false, "ENABLE_RLINK");
        public final static Property ForumSsoType = new Property(48, Integer.class, "forumSsoType", false, "FORUM_SSO_TYPE");
        public final static Property LiteForumId = new Property(49, Integer.class, "liteForumId", false, "LITE_FORUM_ID");
        public final static Property WelcomeMessage = new Property(50, String.class, "welcomeMessage", false, "WELCOME_MESSAGE");
        public final static Property EnableWelcomeMessage = new Property(51, Boolean.class, "enableWelcomeMessage", false, "ENABLE_WELCOME_MESSAGE");
        public final static Property IsOwner = new Property(52, Boolean.class, "isOwner", false, "IS_OWNER");
        public final static Property AdultForum = new Property(53, Boolean.class, "adultForum", false, "ADULT_FORUM");
        public final static Property DonationEnable = new Property(54, Boolean.class, "donationEnable", false, "DONATION_ENABLE");
        public final static Property DonationMessage = new Property(55, String.class, "donationMessage", false, "DONATION_MESSAGE");
        public final static Property NewTtgType = new Property(56, Integer.class, "newTtgType", false, "NEW_TTG_TYPE");
        public final static Property CanRemoveAd = new Property(57, Boolean.class, "canRemoveAd", false, "CAN_REMOVE_AD");
        public final static Property Channel = new Property(58, String.class, "channel", false, "CHANNEL");
        /**
         * Ordinal 59 is the last property. The next column added needs ordinal 60, parameter 61
         * and cursor column offset+60.
         */
        public final static Property FromByoAccountChannel = new Property(59, String.class, "fromByoAccountChannel", false, "FROM_BYO_ACCOUNT_CHANNEL");
    };

    public TkForumDao(DaoConfig config) {
        super(config);
    }

    public TkForumDao(DaoConfig config, DaoSession daoSession) {
        // Hands the owning session to AbstractDao together with the table configuration.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has TK_FORUM makes
        // execSQL throw. With true, the existing table is left as it is, even if its columns
        // differ from this list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates no index besides the primary key, so lookups on any other column scan the table.
        db.execSQL("CREATE TABLE " + constraint + "\"TK_FORUM\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // // 0: id
                "\"NAME\" TEXT," + // // 1: name
                "\"DESCRIPTION\" TEXT," + // // 2: description
                "\"URL\" TEXT," + // // 3: url
                "\"ICON_URL\" TEXT," + // // 4: iconUrl
                "\"LOCAL_ICON_URI\" TEXT," + // // 5: localIconUri
                "\"EXT\" TEXT," + // // 6: ext
                "\"FOLDER\" TEXT," + // // 7: folder
                "\"CMS_URL\" TEXT," + // // 8: cmsUrl
                "\"TYPE\" TEXT," + // // 9: type
                "\"VERSION\" TEXT," + // // 10: version
                "\"API_LEVEL\" INTEGER," + // // 11: apiLevel
                "\"SITE_TYPE\" INTEGER," + // // 12: siteType
                "\"SUPPORT_CONVE\" INTEGER," + // // 13: supportConve
                "\"PUSH\" INTEGER," + // // 14: push
                "\"PM_ENABLE\" INTEGER," + // // 15: pmEnable
                "\"IS_FAVORITE_FORUM\" INTEGER," + // // 16: isFavoriteForum
                "\"VISIT_COUNTS\" INTEGER," + // // 17: visitCounts
                "\"LAST_VISIT_TIMESTAMP\" INTEGER," + // // 18: lastVisitTimestamp
                "\"MELVODEX_USER_COUNT\" INTEGER," + // // 19: melvodexUserCount
                "\"TOTAL_THREADS\" INTEGER," + // // 20: totalThreads
                "\"COLOR\" TEXT," + // // 21: color
                "\"HEADER_IMG_URL\" TEXT," + // // 22: headerImgUrl
                "\"PIWIK_ID\" TEXT," + // // 23: piwikId
                "\"CHAT_OPTION\" INTEGER," + // // 24: chatOption
                "\"IGNORE_STR\" TEXT," + // // 25: ignoreStr
                "\"FEED\" INTEGER," + // // 26: feed
                "\"HAS_IMAGE\" INTEGER," + // // 27: hasImage
                "\"SIGNATURE_TYPE\" INTEGER," + // // 28: signatureType
                "\"SUPPORT_TK_UPLOAD\" INTEGER," + // // 29: supportTkUpload
                "\"MEDIA_SHARING\" INTEGER," + // // 30: mediaSharing
                "\"PRODUCT_URL\" TEXT," + // // 31: productUrl
                "\"GA\" TEXT," + // // 32: ga
                "\"SUPPORT_COMET_CHAT\" INTEGER," + // // 33: supportCometChat
                "\"FORUM_TAG\" TEXT," + // // 34: forumTag
                "\"FORUM_FOLLOW_STATUS\" INTEGER," + // // 35: forumFollowStatus
                "\"IS_UNPUBLISHED\" INTEGER," + // // 36: isUnpublished
                "\"GLOBAL_PUSH\" INTEGER," + // // 37: globalPush
                "\"USER_AGENT\" TEXT," + // // 38: userAgent
                "\"HAS_GROUP_CHAT\" INTEGER," + // // 39: hasGroupChat
                "\"MEMBER_ONLY_CHAT\" INTEGER," + // // 40: memberOnlyChat
                "\"HOME_CHAT\" INTEGER," + // // 41: homeChat
                "\"IS_DELETED\" INTEGER," + // // 42: isDeleted
                "\"BYO_STORE_URL\" TEXT," + // // 43: byoStoreUrl
                "\"APP_ANDROID_ID\" TEXT," + // // 44: appAndroidId
                "\"CIPHER\" TEXT," + // // 45: cipher
                "\"FORUM_IMAGE_URLS\" TEXT," + // // 46: forumImageUrls
                "\"ENABLE_RLINK\" INTEGER," + // // 47: enableRLink
                "\"FORUM_SSO_TYPE\" INTEGER," + // // 48: forumSsoType
                "\"LITE_FORUM_ID\" INTEGER," + // // 49: liteForumId
                "\"WELCOME_MESSAGE\" TEXT," + // // 50: welcomeMessage
                "\"ENABLE_WELCOME_MESSAGE\" INTEGER," + // // 51: enableWelcomeMessage
                "\"IS_OWNER\" INTEGER," + // // 52: isOwner
                "\"ADULT_FORUM\" INTEGER," + // // 53: adultForum
                "\"DONATION_ENABLE\" INTEGER," + // // 54: donationEnable
                "\"DONATION_MESSAGE\" TEXT," + // // 55: donationMessage
                "\"NEW_TTG_TYPE\" INTEGER," + // // 56: newTtgType
                "\"CAN_REMOVE_AD\" INTEGER," + // // 57: canRemoveAd
                "\"CHANNEL\" TEXT," + // // 58: channel
                "\"FROM_BYO_ACCOUNT_CHANNEL\" TEXT);"); // 59: fromByoAccountChannel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TK_FORUM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TkForum entity) {
        // Clearing first matters because AbstractDao reuses one compiled statement. Without it, a
        // null field would keep the value bound for the previously written entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite picks the next rowid. A set id is
            // written as given.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            // Strings are bound as text; parameter 2 is ordinal 1, the NAME column.
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(5, iconUrl);
        }

        String localIconUri = entity.getLocalIconUri();
        if (localIconUri != null) {
            // localIconUri is parameter 6. As with every string field, null leaves the column
            // NULL, while an empty string is stored as empty text, not NULL.
            stmt.bindString(6, localIconUri);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(7, ext);
        }

        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(8, folder);
        }

        String cmsUrl = entity.getCmsUrl();
        if (cmsUrl != null) {
            stmt.bindString(9, cmsUrl);
        }

        String type = entity.getType();
        if (type != null) {
            // type, at ordinal 9, binds at parameter 10.
            stmt.bindString(10, type);
        }

        String version = entity.getVersion();
        if (version != null) {
            // version is stored as text at parameter 11, so any SQL comparison or sort on it
            // compares text rather than numbers.
            stmt.bindString(11, version);
        }

        Integer apiLevel = entity.getApiLevel();
        if (apiLevel != null) {
            // Integers are widened to long for bindLong; apiLevel at ordinal 11 goes to parameter
            // 12.
            stmt.bindLong(12, apiLevel);
        }

        Integer siteType = entity.getSiteType();
        if (siteType != null) {
            // siteType goes to parameter 13, directly after apiLevel.
            stmt.bindLong(13, siteType);
        }

        Boolean supportConve = entity.getSupportConve();
        if (supportConve != null) {
            // Each Boolean has three states here: null leaves SUPPORT_CONVE NULL, true binds 1 and
            // false binds 0.
            stmt.bindLong(14, supportConve ? 1L: 0L);
        }

        Boolean push = entity.getPush();
        if (push != null) {
            stmt.bindLong(15, push ? 1L: 0L);
        }

        Boolean pmEnable = entity.getPmEnable();
        if (pmEnable != null) {
            stmt.bindLong(16, pmEnable ? 1L: 0L);
        }

        Boolean isFavoriteForum = entity.getIsFavoriteForum();
        if (isFavoriteForum != null) {
            stmt.bindLong(17, isFavoriteForum ? 1L: 0L);
        }

        Integer visitCounts = entity.getVisitCounts();
        if (visitCounts != null) {
            // visitCounts, at ordinal 17, is parameter 18; an unset count stays NULL rather than
            // becoming 0.
            stmt.bindLong(18, visitCounts);
        }

        Long lastVisitTimestamp = entity.getLastVisitTimestamp();
        if (lastVisitTimestamp != null) {
            // Bound as a full long, so the timestamp is never cut down to int range.
            stmt.bindLong(19, lastVisitTimestamp);
        }

        Integer melvodexUserCount = entity.getMelvodexUserCount();
        if (melvodexUserCount != null) {
            stmt.bindLong(20, melvodexUserCount);
        }

        Integer totalThreads = entity.getTotalThreads();
        if (totalThreads != null) {
            // totalThreads binds at parameter 21. The Integer is widened to long, so its value is
            // kept exactly.
            stmt.bindLong(21, totalThreads);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(22, color);
        }

        String headerImgUrl = entity.getHeaderImgUrl();
        if (headerImgUrl != null) {
            stmt.bindString(23, headerImgUrl);
        }

        String piwikId = entity.getPiwikId();
        if (piwikId != null) {
            // piwikId is declared String, so it is bound as text at parameter 24.
            stmt.bindString(24, piwikId);
        }

        Integer chatOption = entity.getChatOption();
        if (chatOption != null) {
            // chatOption, at ordinal 24, binds at parameter 25, directly after the piwikId text.
            stmt.bindLong(25, chatOption);
        }

        String ignoreStr = entity.getIgnoreStr();
        if (ignoreStr != null) {
            stmt.bindString(26, ignoreStr);
        }

        Boolean feed = entity.getFeed();
        if (feed != null) {
            // feed, at ordinal 26, binds as 0 or 1 at parameter 27.
            stmt.bindLong(27, feed ? 1L: 0L);
        }

        Boolean hasImage = entity.getHasImage();
        if (hasImage != null) {
            stmt.bindLong(28, hasImage ? 1L: 0L);
        }

        Integer signatureType = entity.getSignatureType();
        if (signatureType != null) {
            stmt.bindLong(29, signatureType);
        }

        Boolean supportTkUpload = entity.getSupportTkUpload();
        if (supportTkUpload != null) {
            stmt.bindLong(30, supportTkUpload ? 1L: 0L);
        }

        Boolean mediaSharing = entity.getMediaSharing();
        if (mediaSharing != null) {
            stmt.bindLong(31, mediaSharing ? 1L: 0L);
        }

        String productUrl = entity.getProductUrl();
        if (productUrl != null) {
            stmt.bindString(32, productUrl);
        }

        String ga = entity.getGa();
        if (ga != null) {
            stmt.bindString(33, ga);
        }

        Boolean supportCometChat = entity.getSupportCometChat();
        if (supportCometChat != null) {
            stmt.bindLong(34, supportCometChat ? 1L: 0L);
        }

        String forumTag = entity.getForumTag();
        if (forumTag != null) {
            // forumTag is text at parameter 35.
            stmt.bindString(35, forumTag);
        }

        Integer forumFollowStatus = entity.getForumFollowStatus();
        if (forumFollowStatus != null) {
            stmt.bindLong(36, forumFollowStatus);
        }

        Boolean isUnpublished = entity.getIsUnpublished();
        if (isUnpublished != null) {
            stmt.bindLong(37, isUnpublished ? 1L: 0L);
        }

        Boolean globalPush = entity.getGlobalPush();
        if (globalPush != null) {
            stmt.bindLong(38, globalPush ? 1L: 0L);
        }

        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(39, userAgent);
        }

        Boolean hasGroupChat = entity.getHasGroupChat();
        if (hasGroupChat != null) {
            stmt.bindLong(40, hasGroupChat ? 1L: 0L);
        }

        Boolean memberOnlyChat = entity.getMemberOnlyChat();
        if (memberOnlyChat != null) {
            stmt.bindLong(41, memberOnlyChat ? 1L: 0L);
        }

        Boolean homeChat = entity.getHomeChat();
        if (homeChat != null) {
            stmt.bindLong(42, homeChat ? 1L: 0L);
        }

        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is a nullable flag at parameter 43. bindValues treats a true value like
            // any other and still writes the row.
            stmt.bindLong(43, isDeleted ? 1L: 0L);
        }

        String byoStoreUrl = entity.getByoStoreUrl();
        if (byoStoreUrl != null) {
            stmt.bindString(44, byoStoreUrl);
        }

        String appAndroidId = entity.getAppAndroidId();
        if (appAndroidId != null) {
            stmt.bindString(45, appAndroidId);
        }

        String cipher = entity.getCipher();
        if (cipher != null) {
            stmt.bindString(46, cipher);
        }

        String forumImageUrls = entity.getForumImageUrls();
        if (forumImageUrls != null) {
            stmt.bindString(47, forumImageUrls);
        }

        Boolean enableRLink = entity.getEnableRLink();
        if (enableRLink != null) {
            // enableRLink binds only 1 or 0 at parameter 48. readEntity still accepts any non-zero
            // value as true, in case other writers store something else.
            stmt.bindLong(48, enableRLink ? 1L: 0L);
        }

        Integer forumSsoType = entity.getForumSsoType();
        if (forumSsoType != null) {
            stmt.bindLong(49, forumSsoType);
        }

        Integer liteForumId = entity.getLiteForumId();
        if (liteForumId != null) {
            // liteForumId is an Integer at parameter 50 and is separate from the Long primary key
            // at parameter 1.
            stmt.bindLong(50, liteForumId);
        }

        String welcomeMessage = entity.getWelcomeMessage();
        if (welcomeMessage != null) {
            stmt.bindString(51, welcomeMessage);
        }

        Boolean enableWelcomeMessage = entity.getEnableWelcomeMessage();
        if (enableWelcomeMessage != null) {
            stmt.bindLong(52, enableWelcomeMessage ? 1L: 0L);
        }

        Boolean isOwner = entity.getIsOwner();
        if (isOwner != null) {
            stmt.bindLong(53, isOwner ? 1L: 0L);
        }

        Boolean adultForum = entity.getAdultForum();
        if (adultForum != null) {
            stmt.bindLong(54, adultForum ? 1L: 0L);
        }

        Boolean donationEnable = entity.getDonationEnable();
        if (donationEnable != null) {
            // donationEnable binds at parameter 55, just before the donationMessage text at 56.
            stmt.bindLong(55, donationEnable ? 1L: 0L);
        }

        String donationMessage = entity.getDonationMessage();
        if (donationMessage != null) {
            stmt.bindString(56, donationMessage);
        }

        Integer newTtgType = entity.getNewTtgType();
        if (newTtgType != null) {
            // newTtgType is widened to long at parameter 57.
            stmt.bindLong(57, newTtgType);
        }

        Boolean canRemoveAd = entity.getCanRemoveAd();
        if (canRemoveAd != null) {
            stmt.bindLong(58, canRemoveAd ? 1L: 0L);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            // channel is text at parameter 59, next to fromByoAccountChannel at 60.
            stmt.bindString(59, channel);
        }

        String fromByoAccountChannel = entity.getFromByoAccountChannel();
        if (fromByoAccountChannel != null) {
            // Parameter 60 is the last, matching the 60 columns declared in createTable.
            stmt.bindString(60, fromByoAccountChannel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ID column at the offset. Returning null for NULL keeps a row without a key
        // distinct from ID 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TkForum readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, so their order must match the TkForum constructor
        // exactly. offset shifts every column; for example, offset 10 reads name from column 11
        // and the last field from column 69.
        TkForum entity = new TkForum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localIconUri
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ext
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // folder
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cmsUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // apiLevel
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // siteType
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // supportConve
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // push
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // pmEnable
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isFavoriteForum
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // visitCounts
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // lastVisitTimestamp
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // melvodexUserCount
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // totalThreads
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // color
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // headerImgUrl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // piwikId
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // chatOption
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ignoreStr
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // feed
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // hasImage
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // signatureType
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // supportTkUpload
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // mediaSharing
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // productUrl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // ga
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // supportCometChat
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // forumTag
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // forumFollowStatus
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // isUnpublished
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // globalPush
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // userAgent
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // hasGroupChat
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // memberOnlyChat
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // homeChat
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // isDeleted
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // byoStoreUrl
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // appAndroidId
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // cipher
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // forumImageUrls
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // enableRLink
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // forumSsoType
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // liteForumId
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // welcomeMessage
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // enableWelcomeMessage
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // isOwner
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // adultForum
            cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0, // donationEnable
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // donationMessage
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // newTtgType
            cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0, // canRemoveAd
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // channel
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59) // fromByoAccountChannel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TkForum entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null wherever its
        // column is NULL, so no earlier value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalIconUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFolder(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCmsUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // apiLevel is read with getInt after the NULL check, giving either null or the stored
        // number.
        entity.setApiLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSiteType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // getShort returns a primitive and cannot report NULL, so the isNull check is what lets a
        // NULL column come back as null instead of a boolean.
        entity.setSupportConve(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPush(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setPmEnable(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsFavoriteForum(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setVisitCounts(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        // getLong keeps the full 64-bit value of the timestamp column.
        entity.setLastVisitTimestamp(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMelvodexUserCount(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setTotalThreads(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setColor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHeaderImgUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPiwikId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setChatOption(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setIgnoreStr(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Any non-zero stored value reads as true, not only 1.
        entity.setFeed(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setHasImage(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setSignatureType(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setSupportTkUpload(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setMediaSharing(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setProductUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGa(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSupportCometChat(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setForumTag(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setForumFollowStatus(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setIsUnpublished(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setGlobalPush(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setUserAgent(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setHasGroupChat(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setMemberOnlyChat(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setHomeChat(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setByoStoreUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAppAndroidId(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCipher(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setForumImageUrls(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setEnableRLink(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        // forumSsoType at offset+48 corresponds to parameter 49 in bindValues.
        entity.setForumSsoType(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setLiteForumId(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setWelcomeMessage(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setEnableWelcomeMessage(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setIsOwner(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setAdultForum(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setDonationEnable(cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0);
        entity.setDonationMessage(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setNewTtgType(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setCanRemoveAd(cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0);
        entity.setChannel(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setFromByoAccountChannel(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
    }

    @Override
    protected Long updateKeyAfterInsert(TkForum entity, long rowId) {
        // rowId comes from SQLite's insert. Because ID is the rowid alias, writing it into the
        // entity gives the object its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TkForum entity) {
        // A null entity yields a null key instead of a NullPointerException, and an entity with no
        // id set returns null as well.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True marks TkForum instances as modifiable in place, in line with the setter calls made
        // by the refreshing readEntity and by updateKeyAfterInsert.
        return true;
    }


}
