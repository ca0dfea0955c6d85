/*
 * Builds, per session, one DAO for each of the twelve tables over the database handed in by
 * DaoMaster. The constructor clones each shared DaoConfig from the master's map and gives the
 * clone an identity scope of the requested type. It then wraps the clone in a DAO bound to this
 * session and registers that DAO under its entity class. The config fields are kept so that clear
 * can later empty every identity scope, and the getters hand out the DAOs created here.
 */
package com.melvodex.base.cache.dao;

import android.database.sqlite.SQLiteDatabase;

import com.melvodex.base.cache.dao.entity.TkForum;
import com.melvodex.base.cache.dao.entity.ForumAccount;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.cache.dao.entity.Announcement;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.dao.entity.MessageStatus;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.cache.dao.entity.FollowUser;
import com.melvodex.base.cache.dao.entity.FollowRelation;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session on the app database: a DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations; each holds the identity scope its DAO
     * caches entities in.
     */
    private final DaoConfig tkForumDaoConfig;
    private final DaoConfig forumAccountDaoConfig;
    private final DaoConfig tkForumAdDaoConfig;
    private final DaoConfig subforumDaoConfig;
    private final DaoConfig subscribeTopicDaoConfig;
    private final DaoConfig announcementDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageStatusDaoConfig;
    private final DaoConfig pmBoxIdDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig followUserDaoConfig;
    private final DaoConfig followRelationDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of this session, so all reads of
     * one table go through one identity scope.
     */
    private final TkForumDao tkForumDao;
    private final ForumAccountDao forumAccountDao;
    private final TkForumAdDao tkForumAdDao;
    private final SubforumDao subforumDao;
    private final SubscribeTopicDao subscribeTopicDao;
    private final AnnouncementDao announcementDao;
    private final MessageDao messageDao;
    private final MessageStatusDao messageStatusDao;
    private final PmBoxIdDao pmBoxIdDao;
    private final PushNotificationDao pushNotificationDao;
    private final FollowUserDao followUserDao;
    private final FollowRelationDao followRelationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; initialising it on the shared
        // map entry would let two sessions hand out the same cached objects. The get would return
        // null, and clone would throw, for a DAO class that DaoMaster had not registered;
        // DaoMaster registers all twelve.
        tkForumDaoConfig = daoConfigMap.get(TkForumDao.class).clone();
        // With IdentityScopeType.None no cache is made; with Session, loads of the same key return
        // the same object until clear is called.
        tkForumDaoConfig.initIdentityScope(type);

        forumAccountDaoConfig = daoConfigMap.get(ForumAccountDao.class).clone();
        forumAccountDaoConfig.initIdentityScope(type);

        tkForumAdDaoConfig = daoConfigMap.get(TkForumAdDao.class).clone();
        tkForumAdDaoConfig.initIdentityScope(type);

        subforumDaoConfig = daoConfigMap.get(SubforumDao.class).clone();
        subforumDaoConfig.initIdentityScope(type);

        subscribeTopicDaoConfig = daoConfigMap.get(SubscribeTopicDao.class).clone();
        subscribeTopicDaoConfig.initIdentityScope(type);

        announcementDaoConfig = daoConfigMap.get(AnnouncementDao.class).clone();
        announcementDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageStatusDaoConfig = daoConfigMap.get(MessageStatusDao.class).clone();
        messageStatusDaoConfig.initIdentityScope(type);

        pmBoxIdDaoConfig = daoConfigMap.get(PmBoxIdDao.class).clone();
        pmBoxIdDaoConfig.initIdentityScope(type);

        pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        pushNotificationDaoConfig.initIdentityScope(type);

        followUserDaoConfig = daoConfigMap.get(FollowUserDao.class).clone();
        followUserDaoConfig.initIdentityScope(type);

        followRelationDaoConfig = daoConfigMap.get(FollowRelationDao.class).clone();
        followRelationDaoConfig.initIdentityScope(type);

        // The DAOs are created after the configs because each constructor takes its finished
        // config, and passing this binds every DAO to this session.
        tkForumDao = new TkForumDao(tkForumDaoConfig, this);
        forumAccountDao = new ForumAccountDao(forumAccountDaoConfig, this);
        tkForumAdDao = new TkForumAdDao(tkForumAdDaoConfig, this);
        subforumDao = new SubforumDao(subforumDaoConfig, this);
        subscribeTopicDao = new SubscribeTopicDao(subscribeTopicDaoConfig, this);
        announcementDao = new AnnouncementDao(announcementDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageStatusDao = new MessageStatusDao(messageStatusDaoConfig, this);
        pmBoxIdDao = new PmBoxIdDao(pmBoxIdDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        followUserDao = new FollowUserDao(followUserDaoConfig, this);
        followRelationDao = new FollowRelationDao(followRelationDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session's generic insert, load and
        // delete calls find the right table from the object's class alone.
        registerDao(TkForum.class, tkForumDao);
        registerDao(ForumAccount.class, forumAccountDao);
        registerDao(TkForumAd.class, tkForumAdDao);
        registerDao(Subforum.class, subforumDao);
        registerDao(SubscribeTopic.class, subscribeTopicDao);
        registerDao(Announcement.class, announcementDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageStatus.class, messageStatusDao);
        registerDao(PmBoxId.class, pmBoxIdDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(FollowUser.class, followUserDao);
        registerDao(FollowRelation.class, followRelationDao);
    }

    /**
     * Empties the cached entities of all twelve tables. Objects already handed out stay as they
     * are, but the next load reads fresh rows from the database. This matters after deletes that
     * do not detach entities, such as the bulk deletes in FollowRelationDao, which leave removed
     * rows in the cache.
     */
    public void clear() {
        tkForumDaoConfig.getIdentityScope().clear();
        forumAccountDaoConfig.getIdentityScope().clear();
        tkForumAdDaoConfig.getIdentityScope().clear();
        subforumDaoConfig.getIdentityScope().clear();
        subscribeTopicDaoConfig.getIdentityScope().clear();
        announcementDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        messageStatusDaoConfig.getIdentityScope().clear();
        pmBoxIdDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        followUserDaoConfig.getIdentityScope().clear();
        followRelationDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the one DAO made in the constructor, never a new instance.
     */
    public TkForumDao getTkForumDao() {
        return tkForumDao;
    }

    public ForumAccountDao getForumAccountDao() {
        return forumAccountDao;
    }

    public TkForumAdDao getTkForumAdDao() {
        return tkForumAdDao;
    }

    public SubforumDao getSubforumDao() {
        return subforumDao;
    }

    public SubscribeTopicDao getSubscribeTopicDao() {
        return subscribeTopicDao;
    }

    public AnnouncementDao getAnnouncementDao() {
        return announcementDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageStatusDao getMessageStatusDao() {
        return messageStatusDao;
    }

    public PmBoxIdDao getPmBoxIdDao() {
        return pmBoxIdDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return pushNotificationDao;
    }

    public FollowUserDao getFollowUserDao() {
        return followUserDao;
    }

    public FollowRelationDao getFollowRelationDao() {
        return followRelationDao;
    }
}
