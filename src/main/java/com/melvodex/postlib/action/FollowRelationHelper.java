package com.melvodex.postlib.action;

import android.app.Activity;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.FollowRelation;
import com.melvodex.base.cache.dao.entity.FollowUser;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.postlib.model.FollowUserResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Who follows whom, as kept on the device: follows between users of a forum (by forum user id)
 * and follows of vendor-id users (by vendor id). Changing a follow on the forum goes through
 * ForumFollowUserActions, which records it here.
 */
public class FollowRelationHelper {

    public static void followForumUser(int forumId, int myForumUserId, UserBean target) {
        TkForumDaoCore.getFollowRelationDao().follow(forumId, myForumUserId, target);
    }

    public static void followForumUsers(int forumId, int myForumUserId, List<UserBean> targets) {
        for (UserBean target : targets) {
            followForumUser(forumId, myForumUserId, target);
        }
    }

    public static void unFollowForumUser(int forumId, int myForumUserId, int targetForumUserId) {
        TkForumDaoCore.getFollowRelationDao().unFollow(forumId, myForumUserId, targetForumUserId);
    }

    public static boolean isForumFollowing(int forumId, int myForumUserId, int targetForumUserId) {
        return TkForumDaoCore.getFollowRelationDao().isFollowing(forumId, myForumUserId, targetForumUserId);
    }

    /** The users of the forum the user follows. */
    public static ArrayList<UserBean> getForumFollowing(int forumId, int forumUserId) {
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        for (FollowRelation relation : TkForumDaoCore.getFollowRelationDao().getFollowings(forumId, forumUserId)) {
            users.add(toUser(relation, relation.getFollowingUid()));
        }
        return users;
    }

    public static ArrayList<UserBean> getForumFollowing(MelvodexForum forum, int forumUserId) {
        return getForumFollowing(forum.getId(), forumUserId);
    }

    /** The users of the forum who follow the user. */
    public static ArrayList<UserBean> getForumFollower(int forumId, int forumUserId) {
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        for (FollowRelation relation : TkForumDaoCore.getFollowRelationDao().getFollowers(forumId, forumUserId)) {
            users.add(toUser(relation, relation.getFollowerUid()));
        }
        return users;
    }

    public static ArrayList<UserBean> getForumFollower(MelvodexForum forum, int forumUserId) {
        return getForumFollower(forum.getId(), forumUserId);
    }

    private static UserBean toUser(FollowRelation relation, int forumUserId) {
        UserBean user = new UserBean();
        user.setFid(relation.getForumId());
        user.setFuid(forumUserId);
        user.setForumUsername(relation.getUserName());
        user.setForumAvatarUrl(relation.getAvatarUrl());
        return user;
    }

    // ---- vendor-id users ----

    public static void followMelvodexUser(UserBean user) {
        TkForumDaoCore.getFollowUserDao().followUser(user.getAuid());
    }

    public static void unFollowMelvodexUser(Integer auid) {
        TkForumDaoCore.getFollowUserDao().unFollowUser(auid);
    }

    public static boolean isMelvodexFollowing(int auid) {
        return TkForumDaoCore.getFollowUserDao().load((long) auid) != null;
    }

    /** The vendor-id users the user follows, as known on the device. */
    public static ArrayList<UserBean> getSelfMelvodexFollowingCache() {
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        for (FollowUser followUser : TkForumDaoCore.getFollowUserDao().loadAll()) {
            UserBean user = new UserBean();
            user.setAuid(followUser.getAuid().intValue());
            users.add(user);
        }
        return users;
    }

    /** The vendor-id users following the user; the device keeps none of them. */
    public static ArrayList<UserBean> getSelfMelvodexFollowerCache() {
        return new ArrayList<UserBean>();
    }

    // ---- changing a follow on a forum ----

    /** Follows the user on the forum (the user pressed follow). */
    public static Observable<FollowUserResult> followInForum(UserBean user, Activity activity, ForumStatus forumStatus) {
        return new ForumFollowUserActions(activity, forumStatus.melvodexForum).rxFollowForumUser(user, false);
    }

    /**
     * Follows or unfollows the user, whichever changes the current state, and emits whether the
     * user is followed afterwards. Without a login on the forum nothing changes.
     */
    public static Observable<Boolean> rxManualChangeForumFollowStatusWithLoginCheck(Activity activity,
                                                                                  ForumStatus forumStatus, UserBean user) {
        final int forumId = forumStatus.getId();
        final int myForumUserId = NumberUtil.parserInt(forumStatus.getUserId());
        final boolean following = isForumFollowing(forumId, myForumUserId, user.getFuid());
        if (!forumStatus.isLogin()) {
            return Observable.just(following);
        }
        ForumFollowUserActions actions = new ForumFollowUserActions(activity, forumStatus.melvodexForum);
        Observable<FollowUserResult> request = following ? actions.rxUnFollowForumUser(user)
                : actions.rxFollowForumUser(user, false);
        return request.map(new Func1<FollowUserResult, Boolean>() {
            @Override
            public Boolean call(FollowUserResult result) {
                return result.isSuccess() ? !following : following;
            }
        });
    }
}
