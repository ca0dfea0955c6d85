/*
 * Keeps one process-wide database and session, built by init and then shared by every static
 * getter. init opens or creates the database named by DB_NAME through the open helper and makes a
 * session from it. Each getter returns the session's DAO for one table. Callers must run init
 * before any getter, because the fields stay null until then.
 */
package com.melvodex.base.cache.dao;

import android.content.Context;

/**
 * Opens the app database once (init from the application) and hands out its DAOs.
 */
public class TkForumDaoCore {

    private static final String DB_NAME = "melvodex-db";

    /**
     * Null until init succeeds; a non-null value is what marks initialization as done.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        // Makes later calls no-ops, so calling init more than once never opens a second database.
        if (daoMaster != null) {
            return;
        }
        // Uses the application context rather than the caller's, so the helper does not hold on to
        // a shorter-lived context.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        // If opening the database throws, daoMaster stays null and a later init call tries again.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /** Forgets the entities cached by the session, so the next reads come from the tables. */
    public static void clear() {
        // Throws NullPointerException if init has not run.
        daoSession.clear();
    }

    public static TkForumDao getTkForumDao() {
        return daoSession.getTkForumDao();
    }

    public static ForumAccountDao getForumAccountDao() {
        return daoSession.getForumAccountDao();
    }

    public static TkForumAdDao getTkForumAdDao() {
        return daoSession.getTkForumAdDao();
    }

    public static SubforumDao getSubforumDao() {
        return daoSession.getSubforumDao();
    }

    /**
     * Builds a new service object on each call, wrapping the session's subscribe-topic DAO.
     */
    public static SubscribeTopicService getSubscribeTopicService() {
        return SubscribeTopicService.newService(daoSession.getSubscribeTopicDao());
    }

    public static AnnouncementDao getAnnDao() {
        return daoSession.getAnnouncementDao();
    }

    public static MessageDao getMessageDao() {
        return daoSession.getMessageDao();
    }

    public static MessageStatusDao getMessageStatusDao() {
        return daoSession.getMessageStatusDao();
    }

    public static PmBoxIdDao getPmBoxIdDao() {
        return daoSession.getPmBoxIdDao();
    }

    public static PushNotificationDao getPushNotificationDao() {
        return daoSession.getPushNotificationDao();
    }

    public static FollowUserDao getFollowUserDao() {
        return daoSession.getFollowUserDao();
    }

    public static FollowRelationDao getFollowRelationDao() {
        return daoSession.getFollowRelationDao();
    }
}
