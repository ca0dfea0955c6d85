/*
 * Wraps forum user requests in RxJava Observables: inbox unread counts, user profiles, ignoring a
 * user, and logging out or deleting the forum account. Each Observable builds a new MelvodexEngine
 * with a SimpleTryTwiceCallBack when subscribed, issues one named call, and emits a single result
 * before completing, so every subscription sends its own request. Responses are read through
 * HashUtil with default values, and parseForumUser turns a get_user_info map into a ForumUser.
 * Logout works in two layers: logout and clearLocalLoginStatus wipe preferences, caches and
 * account records, and logoutUser decides whether that happens before or after the server
 * logout_user call.
 */
package com.melvodex.base.network.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.localization.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ForumUserAction extends ForumBaseAction {
    /**
     * Taken from mForumStatus once at construction, and all local clearing below edits this same
     * object.
     */
    private MelvodexForum mMelvodexForum;

    public ForumUserAction(Context context, ForumStatus forumStatus) {
        super.init(context, forumStatus);
        mMelvodexForum = mForumStatus.melvodexForum;
    }

    /**
     * Used only by ignoreUser. It holds just result and resultTxt, unlike
     * ForumBaseAction.ForumResult, which ForumUserResult extends and which carries the reason and
     * URL fields set on failure.
     */
    public static class ForumResult {
        public boolean result;
        public String resultTxt;
    }

    public static class ForumUserResult extends ForumBaseAction.ForumResult {
        public ForumUser user;
    }

    /**
     * Both counts stay 0 when the response cannot be read.
     */
    public static class InboxStat {
        public int unreadPMCount;
        public int unreadSubCount;
    }

    /**
     * Blanks the user fields on the record in place; callers then write the record back with
     * updateAccount, as logout does right after this.
     */
    private void clearLocalForumInfo(Context context, MelvodexForum melvodexForum) {
        melvodexForum.setUserId("");
        melvodexForum.setUserName("");
        melvodexForum.setDisplayName("");
        melvodexForum.setRawPassword(null);
        melvodexForum.setUserIconUrl("");
        melvodexForum.setmUseEmail("0");
        melvodexForum.setSsoStatus(SsoStatus.getSsoStatusDefault());
    }

    /**
     * Removes preferences stored under both the forum URL and the forum id, for example the keys
     * url|username and id|username. It must run while the user name and user id are still set,
     * because one subforum-list time key includes the user id and the cookie cache key is built
     * from getUserNameOrDisplayName.
     */
    private void clearLocalLoginStatus() {
        SsoStatus.clearSignedKey(mContext, mMelvodexForum);
        String tfUrl = this.mMelvodexForum.getUrl();
        String tfid = this.mMelvodexForum.getId().toString();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.remove(tfUrl + "|username");
        editor.remove(tfUrl + "|password");
        editor.remove(tfUrl + "|inbox");
        editor.remove(tfUrl + "|outbox");
        editor.remove(tfid + "|username");
        editor.remove(tfid + "|password");
        editor.remove(mMelvodexForum.getId().toString() + "|inbox");
        editor.remove(mMelvodexForum.getId().toString() + "|outbox");
        editor.remove(mMelvodexForum.getId().toString() + "|last_visit_time");
        editor.remove(mMelvodexForum.getId() + "forum_new_session_log_time_");
        editor.remove(Prefs.CACHE_SUBFORUMLIST_TIME + mMelvodexForum.getId() +mMelvodexForum.getUserId());
        editor.remove(Prefs.CACHE_SUBFORUMLIST_TIME + mMelvodexForum.getId());

        // apply writes the removals in the background without blocking the caller.
        editor.apply();
        SubforumHelper.removeSubforumCache(mContext, mMelvodexForum.getId());
        // Only BYO builds also unsubscribe the forum's subforums.
        if (TKBaseApplication.getInstance().isByo())
            SubforumHelper.unSubscribeSubforums(mMelvodexForum.getId());
        AppCacheManager.del(AppCacheManager.getCookieCacheUrl(mContext, mMelvodexForum.getUrl(), mMelvodexForum.getUserNameOrDisplayName()));
        AppCacheManager.clearForumCache(mContext, tfUrl);
    }

    /**
     * logout melvodex forum account
     */
    private void logout(boolean deleteAccount, AuDeleteAccountAction.DeleteAccountActionCallback callback) {
        // Has three branches. BYO sends the register token call with "0" and saves the account.
        // deleteAccount on other builds goes through AuDeleteAccountAction, the only place the
        // callback is handed on. Any other case only saves the cleared account, so the callback
        // goes unused in the BYO and plain branches.
        clearLocalLoginStatus();
        TkAccountManager tkAccountManager = TkAccountManager.getInstance();
        // Cleared only after clearLocalLoginStatus, which still needs the user name to find the
        // cookie cache entry.
        mMelvodexForum.setUserName(null);
        mMelvodexForum.setRawPassword(null);
        if (TKBaseApplication.getInstance().isByo()) {
            InitGcmTool.sendRBRegisterToken(mContext, "0");
            tkAccountManager.updateAccount(mMelvodexForum);
        }
        else if (deleteAccount){
            AuDeleteAccountAction deleteAccountAction = new AuDeleteAccountAction(mContext);
            // When the forum is past TTG stage 1 and bound to a Melvodex ID, the account is
            // removed locally and events are posted before the delete. Otherwise the account entry
            // stays, with its user fields cleared.
            if (mMelvodexForum.isTtgStageOver1() && mForumStatus.isHasBindTid()){
                tkAccountManager.removeAccount(mContext, mMelvodexForum);
                BaseEventBusUtil.postForumProfileFollowForumEvent(String.valueOf(mMelvodexForum.getId()), false);
                BaseEventBusUtil.postRefreshFeedlistEvent();
                deleteAccountAction.deleteAccount(mMelvodexForum, false, true, callback);

            }
            else {
                // In this branch the delete call starts before the local user fields are blanked
                // and the account is saved.
                deleteAccountAction.deleteAccount(mMelvodexForum, true, false, callback);
                clearLocalForumInfo(mContext, mMelvodexForum);
                tkAccountManager.updateAccount(mMelvodexForum);
            }
        }else {
            tkAccountManager.updateAccount(mMelvodexForum);
        }
    }

    /**
     * Each subscriber triggers its own get_inbox_stat call through syncCall, and once the callback
     * runs it emits exactly one InboxStat and then completes, even when parsing fails.
     */
    public Observable<InboxStat> getBoxStatus() {

        return Observable.create(new Observable.OnSubscribe<InboxStat>() {

            @Override
            public void call(final Subscriber<? super InboxStat> subscriber) {

                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {

                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        InboxStat inboxStat = new InboxStat();
                        try {
                            // A non-map response or missing keys leave the counts at 0; for
                            // instance, a response without inbox_unread_count gives unreadPMCount
                            // 0.
                            HashMap _result = (HashMap) engineResponse.getResponse();
                            HashUtil result = new HashUtil(_result);
                            inboxStat.unreadPMCount = result.optInteger("inbox_unread_count", 0);
                            inboxStat.unreadSubCount = result.optInteger("subscribed_topic_unread_count", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(inboxStat);
                        subscriber.onCompleted();
                    }
                }, mForumStatus, mContext);

                // Sent with the JSON plugin type and an empty parameter map.
                engine.syncCall("get_inbox_stat", new LinkedHashMap(), MelvodexEngine.PluginType.JSON);
            }
        });
    }

    /**
     * Emits one ForumUserResult per subscription. result mirrors isSuccess, user is filled only on
     * success, and on failure the reason, message and URL are copied from the response instead.
     */
    public Observable<ForumUserResult> getUserInfo(final String userName,
                                                   final String userId) {

        return Observable.create(new Action1<Emitter<ForumUserResult>>() {

            @Override
            public void call(final Emitter<ForumUserResult> userResultObservable) {

                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        ForumUserResult forumUserResult = new ForumUserResult();
                        forumUserResult.result = engineResponse.isSuccess();
                        if (engineResponse.isSuccess()) {
                            HashMap _userInfo = (HashMap) engineResponse.getResponse();
                            forumUserResult.user = parseForumUser(_userInfo);
                        } else {
                            forumUserResult.resultReason = engineResponse.getResultReason();
                            forumUserResult.resultTxt = engineResponse.getErrorMessage();
                            forumUserResult.resultUrl = engineResponse.getResultUrl();
                        }
                        userResultObservable.onNext(forumUserResult);
                        userResultObservable.onCompleted();
                    }
                }, mForumStatus, mContext);

                // The user name goes first as bytes, in UTF-8, or in the default charset if that
                // throws. A null userName makes both getBytes calls throw, so userNameBytes ends
                // up null and an empty byte array is sent in its place.
                ArrayList<Object> list = new ArrayList<>();
                byte[] userNameBytes;
                try {
                    userNameBytes = userName.getBytes(StandardCharsets.UTF_8);
                } catch (Exception e1) {
                    try {
                        userNameBytes = userName.getBytes();
                    } catch (Exception e2) {
                        userNameBytes = null;
                    }
                }
                if (!StringUtil.isEmpty(userNameBytes)) {
                    list.add(userNameBytes);
                } else
                    list.add("".getBytes());
                // The user id is added as a second argument only when the forum supports it and it
                // is non-empty; otherwise only the name is sent.
                if (mForumStatus.isSupportUserId() && !StringUtil.isEmpty(userId))
                    list.add(userId);

                engine.call("get_user_info", list);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Sends userId and mode in that order through syncCall; if the response cannot be read, result
     * stays false and resultTxt stays null.
     */
    public Observable<ForumResult> ignoreUser(final String userId,
                                              final int mode) {

        return Observable.create(new Action1<Emitter<ForumResult>>() {

            @Override
            public void call(final Emitter<ForumResult> resultEmitter) {

                MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {

                    @Override
                    public void callBack(EngineResponse engineResponse) {
                        ForumResult forumResult = new ForumResult();
                        try {
                            HashMap _result = (HashMap) engineResponse.getResponse();
                            HashUtil result = new HashUtil(_result);
                            forumResult.result = result.optBoolean("result");
                            forumResult.resultTxt = result.optString("result_text");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resultEmitter.onNext(forumResult);
                        resultEmitter.onCompleted();
                    }
                }, mForumStatus, mContext);

                ArrayList<Object> list = new ArrayList<Object>();
                list.add(userId);
                list.add(mode);
                engine.syncCall("ignore_user", list);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Each element must be a HashMap; any other type throws ClassCastException out of
     * parseForumUser.
     */
    private ArrayList<CustomRegisterField> parseCustomRegisterFields(Object[] fields) {
        ArrayList<CustomRegisterField> customRegisterFields = new ArrayList<>();
        for (int i = 0 ; i< fields.length ; i++) {
            customRegisterFields.add(CustomRegisterField.parse((HashMap)fields[i]));
        }
        return customRegisterFields;
    }

    private ForumUser parseForumUser(HashMap _userInfo) {
        HashUtil hashUtil = new HashUtil(_userInfo);
        ForumUser forumUser = new ForumUser();
        // The name falls back from the username key to user_name when the first is missing or
        // empty.
        forumUser.setName(hashUtil.optString("username", ""));
        if (StringUtil.isEmpty(forumUser.getName()))
            forumUser.setName(hashUtil.optString("user_name", ""));
        forumUser.setIconUrl(hashUtil.optString("icon_url", ""));
        forumUser.setId(hashUtil.optString("user_id", ""));
        forumUser.setCurrentActivity(hashUtil.optString("current_activity", ""));
        forumUser.setDisplayText(hashUtil.optString("display_text", ""));
        forumUser.setCanBan(hashUtil.optBoolean("can_ban", false));
        forumUser.setBan(hashUtil.optBoolean("is_ban", false));
        forumUser.setPostCount(hashUtil.optInteger("post_count", 0));
        forumUser.setIconUrl(hashUtil.optString("icon_url"));
        forumUser.setIgnoreUser(hashUtil.optBoolean("is_ignored", false));
        forumUser.setDisplayName(hashUtil.optString("display_name", ""));
        forumUser.setOnline(hashUtil.optBoolean("is_online"));

        // reg_time and last_activity_time are cast to Date; a value of another type throws, is
        // caught, and leaves that field unset.
        try {
            forumUser.setRegTime((Date)_userInfo.get("reg_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            forumUser.setLastActivity((Date)_userInfo.get("last_activity_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        forumUser.setOnline(hashUtil.optBoolean("is_online", false));

        // Only custom fields whose value is a non-empty byte array are kept, with name and value
        // decoded as UTF-8 in place in the response map. An entry that fails, for example one
        // whose name is not a byte array, is skipped silently.
        if (_userInfo.containsKey("custom_fields_list")) {
            for (Object obj : (Object[])_userInfo.get("custom_fields_list")) {
                HashMap item = (HashMap) obj;
                try {
                    Object value = item.get("value");
                    if (value instanceof byte[]) {
                        byte[] key =(byte[])item.get("value");
                        item.put("name", new String((byte[]) item.get("name"), "utf-8"));
                        if (key != null && key.length > 0) {
                            item.put("value", new String((byte[]) item.get("value"), "utf-8"));
                            forumUser.AddCustomField(item);
                        }
                    }
                } catch (Exception e) { }
            }
            // The display text is added as an extra field labelled with the localized other
            // string, but only when custom_fields_list exists.
            if (StringUtil.notEmpty(forumUser.getDisplayText())){
                HashMap<String,String> displayTextMap = new HashMap<>();
                try {
                    displayTextMap.put("name",mContext.getString(R.string.other));
                    displayTextMap.put("value", new String(forumUser.getDisplayText().getBytes(),"utf-8"));
                    forumUser.AddCustomField(displayTextMap);
                } catch (Exception e) {
                }

            }
        }
        // A missing user_type becomes normal.
        forumUser.setUserIdentity(hashUtil.optString("user_type", "normal"));
        // editFields is set only for a non-empty Object[] list; otherwise it keeps ForumUser's own
        // value.
        if (_userInfo.containsKey("update_fields_list") && _userInfo.get("update_fields_list") instanceof Object[]){
            Object[] editFields = (Object[]) _userInfo.get("update_fields_list");
            if(editFields != null && editFields.length > 0)
                forumUser.editFields = parseCustomRegisterFields(editFields);
        }

        return forumUser;
    }

    /**
     * Emits true once the forum status has been removed from ForumStatusFactory and marked as
     * left. When the server call runs for a TTG forum with deleteAccount set, neither logout
     * branch applies, and the callback only removes the status and emits.
     */
    public Observable<Boolean> logoutUser(final boolean deleteAccount) {

        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> booleanEmitter) {
                // Local logout and account deletion for a non-TTG forum account run here only when
                // the server logout is skipped; otherwise they run once logout_user has gone out,
                // as does the local logout of a sign-out that keeps the account.
                final AuDeleteAccountAction.DeleteAccountActionCallback deleteCallback = new AuDeleteAccountAction.DeleteAccountActionCallback() {
                        @Override
                        public void callback(MelvodexResponse melvodexResponse) {
                            ForumStatusFactory.getInstance().removeForumStatus(mForumStatus.getId());
                            mForumStatus.setDataLeaved();
                            booleanEmitter.onNext(true);
                            booleanEmitter.onCompleted();
                        }
                    };
                // When the status requires deleting the account on unfollow, the local delete
                // starts at once and no logout_user call is made.
                if (deleteAccount && !mForumStatus.melvodexForum.isTtg() && mForumStatus.isTtgUnfollowNeedDeleteAccount())
                    logout(deleteAccount, deleteCallback);
                ForumStatus forumStatus = mForumStatus;
                // The server call runs only when unfollow does not require deletion. Its response
                // is not inspected, so the callback clears local state whether or not logout_user
                // succeeded.
                if (forumStatus != null && !forumStatus.isTtgUnfollowNeedDeleteAccount()) {
                    MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
                        @Override
                        public void callBack(EngineResponse response) {
                            // Cleared only now: logout_user needed the session's cookie.
                            if (deleteAccount && !mForumStatus.melvodexForum.isTtg()) {
                                // On non-BYO builds the method returns here, leaving
                                // deleteCallback, which was handed to the delete action, to remove
                                // the status and emit.
                                logout(true, deleteCallback);
                                // For BYO logout deletes nothing and deleteCallback never runs.
                                if (!TKBaseApplication.getInstance().isByo())
                                    return;
                            }
                            // A plain sign-out clears the local login state and saves the account
                            // without deleting it.
                            if (!deleteAccount)
                                logout(false, null);
                            ForumStatusFactory.getInstance().removeForumStatus(mForumStatus.getId());
                            mForumStatus.setDataLeaved();
                            booleanEmitter.onNext(true);
                            booleanEmitter.onCompleted();
                        }
                    }, mForumStatus, mContext);

                    ArrayList<Object> list = new ArrayList<>();
                    // logout_user is sent with an empty argument list.
                    engine.syncCall("logout_user", list);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
