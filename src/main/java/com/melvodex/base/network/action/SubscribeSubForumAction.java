/*
 * Handles subforum subscriptions in two ways. Forum-side calls send subscribe_forum or
 * unsubscribe_forum through a MelvodexEngine built from a ForumStatus. Directory-side calls send
 * GET requests with BaseGetAction and update local subforum records and saved accounts. The engine
 * path shares the fields actionCallBack, forumStatus and engine, and each call overwrites them, so
 * one instance reports only to the callback stored most recently. The MelvodexForum overload of
 * the unsubscribe method first loads the forum status and tries to log in, then moves on to the
 * ForumStatus overload.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlGenerator;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Sends forum-side subscribe and unsubscribe calls through MelvodexEngine, and keeps the
 * directory's subscribed-subforum list in step. It is its own engine callback, with retry, cancel
 * and SAX parsing all switched off.
 */
public class SubscribeSubForumAction implements TryTwiceCallBackInterface{

    public static String METHODNAME_SUBSCRIBE_FORUM = "subscribe_forum";
    public static String METHODNAME_UNSUBSCRIBE_FORUM = "unsubscribe_forum";
    private SubscribeSubforumActionCallBack actionCallBack;
    private MelvodexEngine engine;
    private Context mContext;
    private ForumStatus forumStatus;
    private TkAccountManager mAccountManager;

    public SubscribeSubForumAction(Context context) {
        mAccountManager = TkAccountManager.getInstance();
        Context appContext = context.getApplicationContext();
        // Keeps the application context when there is one and falls back to the given context.
        mContext = appContext != null ? appContext : context;
    }

    /**
     * 1. unsubscribe forum, loading the forum status and logging in first
     * @param tapForum
     * @param subforum
     * @param callBack
     */
    public void unSubscribeSubforumByForum(MelvodexForum tapForum, Subforum subforum, final SubscribeSubforumActionCallBack callBack){
        if (tapForum == null) return;
        new ForumConfigHelper(mContext,tapForum).getForumStatusAndTryLogin(true,new ForumConfigHelper.ActionCallBack() {
            @Override
            public void getConfigSuccessBack(ForumStatus forumstatus) {
                // The status is stored in the factory before the null and login checks.
                ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumstatus);
                // A forum that is not logged in, or a null status, reports false. A logged-in
                // forum without subscription support reports true and sends no call.
                if (forumstatus!=null && forumstatus.isLogin()){
                    if (forumstatus.getApiLevel() >= 3 && forumstatus.isSubscribeForum()) {
                        unSubscribeSubforumByForum(forumstatus,subforum,callBack);
                    } else {
                        callBack.actionCallback(true);
                    }
                }else {
                    callBack.actionCallback(false);
                }
            }

            @Override
            public void getConfigErrorBack(int code, String errorString) {
                callBack.actionCallback(false);
            }
        });
    }

    public void unSubscribeSubforumByForum(ForumStatus status, Subforum subforum, SubscribeSubforumActionCallBack callBack){
        if (status == null) return;
        // The result arrives later through callBack, which reads this field.
        this.actionCallBack = callBack;
        forumStatus = status;
        engine = new MelvodexEngine(this, status ,mContext);

        // Needs API level 3 or above and subscription support. Otherwise no call is made and the
        // callback is never invoked.
        if (status.getApiLevel() >=3 && status.isSubscribeForum()) {
            ArrayList<String> subForumIdArrayList = new ArrayList<String>();
            subForumIdArrayList.add(subforum.getSubforumId());
            engine.call(METHODNAME_UNSUBSCRIBE_FORUM, subForumIdArrayList);
        }
    }

    public void unSubscribeSubforumByForum(ForumStatus status, Subforum subforum){
        if (status == null) return;
        // This overload leaves actionCallBack unchanged, so any callback stored by an earlier call
        // on this instance receives the engine result.
        forumStatus = status;
        engine = new MelvodexEngine(this, status ,mContext);

        if (status.getApiLevel() >=3 && status.isSubscribeForum()) {
            ArrayList<String> subForumIdArrayList = new ArrayList<String>();
            subForumIdArrayList.add(subforum.getSubforumId());
            engine.call(METHODNAME_UNSUBSCRIBE_FORUM, subForumIdArrayList);
        }
    }

    /**
     * 2. subscribe forum
     * @param status
     * @param subforum
     */
     public void subscribeSubForumByForum(ForumStatus status, Subforum subforum){
        if (status == null || subforum == null) return;
        forumStatus = status;
        // The engine has no callback here, so the result of the subscribe call is not reported.
        engine = new MelvodexEngine(null, status ,mContext);

        // The subforum must also allow subscribing and must not be sub-only.
        if (status.getApiLevel() >=3 && subforum.canSubscribe() && !subforum.isSubOnly() && status.isSubscribeForum()) {
            ArrayList<String> subForumIdArrayList = new ArrayList<String>();
            subForumIdArrayList.add(subforum.getSubforumId());
            engine.call(METHODNAME_SUBSCRIBE_FORUM, subForumIdArrayList);
        }
    }

    /**
     * 3. interface TryTwiceCallBackInterface Implements
     */
    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public void setTryTwice(boolean tryTwice) {

    }

    @Override
    public void setOpCancel(boolean op) {

    }

    @Override
    public void setSaxCall(boolean sax) {

    }

    @Override
    public void tryFailed(String result) {

    }

    @Override
    public void updateSubclassDialog(int type) {

    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        // Nothing is reported when no callback has been stored. Otherwise success maps to true and
        // every other response maps to false.
        if (actionCallBack == null) return;
        if (engineResponse.isSuccess()) {
            actionCallBack.actionCallback(true);
        } else {
            actionCallBack.actionCallback(false);
        }
    }

    public interface SubscribeSubforumActionCallBack {
        public void actionCallback(boolean result);
    }

    /**
     * Add a subscribe forum
     */
    public void subsribeSubForumToMelvodex(MelvodexForum forum, Subforum entity) {
        if (forum == null || entity == null) return;
        String forumName = StringUtil.encodeUTF8(entity.getName());
        // The flush value is fixed at 1. The overload below takes it as a parameter.
        String urlPath = DirectoryUrlUtil.getAddSubscribedForumUrl(mContext, forum.getId(),
                entity.getSubforumId(),
                forumName,
                entity.isSubOnly(),
                 1);

        BaseGetAction.doAction(mContext, urlPath);
        // add sub forum to local
        SubforumHelper.addSubscribeForum(entity);
        // Checked before saveAccount, so the answer reflects the account state before this save.
        boolean needSyncToMelvodexAccount = mAccountManager.isNeedToFollow(forum.getId());

        mAccountManager.saveAccount(forum);
        if(needSyncToMelvodexAccount){
            followForum(forum);
        }
    }

    public void subsribeSubForumToMelvodex(MelvodexForum forum, Subforum entity, int flush) {
        if (forum == null || entity == null) return;
        String forumName = StringUtil.encodeUTF8(entity.getName());
        String urlPath = DirectoryUrlUtil.getAddSubscribedForumUrl(mContext, forum.getId(),
                entity.getSubforumId(), forumName, entity.isSubOnly(), flush);
        BaseGetAction.doAction(mContext, urlPath);
        // add sub forum to local
        SubforumHelper.addSubscribeForum(entity);
        boolean needSyncToMelvodexAccount = mAccountManager.isNeedToFollow(forum.getId());

        mAccountManager.saveAccount(forum);
        if(needSyncToMelvodexAccount){
            followForum(forum);
        }
    }

    public int unSubsribeSubForumByMelvodex(MelvodexForum forum, Subforum entity) {
        // Returns -1 for null input.
        if (forum == null || entity == null) return -1;
        int index = -1;
        String forumId = forum.getId().toString();
        String subForumId = entity.getSubforumId();
        String urlPath = DirectoryUrlUtil.getDelSubscribeForumUrl(mContext, forumId, subForumId);

        BaseGetAction.doAction(mContext, urlPath, null);
        // del sub forum to local
        ArrayList<Subforum> tmp = SubforumHelper.getSubscribeForums(forum.getId());
        // The returned index is the subforum's position in the local list before removal. For
        // example, b in [a, b, c] gives 1. It stays -1 if the subforum was not subscribed locally,
        // and the request is sent anyway.
        if(tmp != null && SubforumHelper.isSubscribed(entity, forum.getId())){
            index = tmp.indexOf(entity);
            SubforumHelper.unsubscribeForum(entity);

            mAccountManager.updateAccount(forum);
        }
       return index;
    }

    /**
     * Add subscription subforums
     * @param tagForum
     * @param arrayList
     */
    public void subsribeSubForumsToMelvodex(final MelvodexForum tagForum, final ArrayList<Subforum> arrayList) {
        if (tagForum == null || CollectionUtil.isEmpty(arrayList)) return;
        boolean needSyncToMelvodexAccount;
        // Builds a single-quoted array such as [{'sfid':12,'name':'News','sub_only':0}]. JSONArray
        // parses it, and its toString writes the double-quoted JSON that goes into the URL.
        StringBuilder fromatJsonBuilder = new StringBuilder("[");
        for (int i = 0; i < arrayList.size(); i++) {
            Subforum subforum = arrayList.get(i);
            fromatJsonBuilder.append("{");
            fromatJsonBuilder.append("'sfid':" + subforum.getSubforumId() + ",");
            fromatJsonBuilder.append("'name':" + "'" + StringUtil.encodeUTF8(subforum.getName()) + "'" + ",");
            fromatJsonBuilder.append("'sub_only':" + (subforum.isSubOnly() ? 1 : 0));
            fromatJsonBuilder.append("}");
            if (i < arrayList.size() - 1) {
                fromatJsonBuilder.append(",");
            }
        }
        fromatJsonBuilder.append("]");
        String url = DirectoryUrlGenerator.appendParams(mContext, "https://api.forumhub.example/api/user/sub_forum/add");
        try {
            // If parsing throws, the empty catch skips the rest, so no request is sent and the
            // account is not saved.
            url += "&fid=" + tagForum.getId() + "&subforums=" + new JSONArray(fromatJsonBuilder.toString())
                    + "&flush=1";
            BaseGetAction.doAction(mContext, url);
            needSyncToMelvodexAccount = mAccountManager.isNeedToFollow(tagForum.getId());

            mAccountManager.saveAccount(tagForum);
            if(needSyncToMelvodexAccount){
                followForum(tagForum);
            }
        } catch (Exception e) {
        }
    }

    private void followForum(MelvodexForum tagForum) {
        boolean isHaveLogin = true;

        // The login flag is always true.
        BaseEventBusUtil.postForumProfileFollowForumEvent(String.valueOf(tagForum.getId()), isHaveLogin);
    }
}
