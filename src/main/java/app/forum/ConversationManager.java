/*
 * Sends conversation deletions for one forum account through a MelvodexEngine that reports back to
 * this object. The constructor resolves a context, fetches the shared response cache and creates
 * the engine with this object as its TryTwiceCallBackInterface, so the interface methods below are
 * the engine's hooks. Of those hooks only the tryTwice flag holds state; the rest ignore their
 * input or return false. getConversationsCacheKey builds the cache key for a forum's conversation
 * list.
 */
package app.forum;

import android.app.Activity;
import android.content.Context;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConversationManager implements TryTwiceCallBackInterface {

    public final Context context;

    public final ForumStatus forumStatus;
    public final MelvodexEngine engine;

    public boolean tryTwice;

    public final TapaHttpResponseCache responseCache;

    public ConversationManager(final Activity activity, final ForumStatus forumStatus) {
        // The application context is stored when there is one, so the engine and cache are not
        // given the activity. The activity is used only when getApplicationContext returns null.
        Context context = activity;

        final Context appContext = activity.getApplicationContext();

        if (appContext != null) {
            context = appContext;
        }

        this.context = context;
        this.forumStatus = forumStatus;
        this.responseCache = TapaHttpResponseCache.get(this.context);
        this.engine = new MelvodexEngine(this, forumStatus, this.context);
        Object obj = AppCacheManager.getCacheData(AppCacheManager.getForumUseNameUrl(this.context, forumStatus.getUrl(),
                forumStatus.melvodexForum.getLowerUserName()));
        HashMap map;
        if (obj == null) {
            map = new HashMap();
        } else if (obj instanceof HashMap) {
            map = (HashMap)obj;
        } else {
            new HashMap();
        }
    }

    /**
     * For URL u and user id 7 this gives "type=cache_type_conversations_v1?url=u&uid=7".
     */
    public static String getConversationsCacheKey(ForumStatus status) {
        return "type=cache_type_conversations_v1?url=" + status.getUrl() + "&uid=" + status.getUserId();
    }

    @Override
    public final void callBack(EngineResponse response) {
    }

    public final void deleteConversation(String topicId, boolean hardDelete) {
        final ArrayList<Object> params = com.facebook.CommonUtil.listOf(topicId);
        // The delete mode goes after topicId: 2 for a hard delete, 1 otherwise. So ("42", true)
        // sends ["42", 2] as "delete_conversation".
        if (!hardDelete) {
            params.add(Integer.valueOf(1));
        } else {
            params.add(Integer.valueOf(2));
        }
        engine.call("delete_conversation", params);
    }

    @Override
    public final void setTryTwice(boolean tryTwice) {
        this.tryTwice = tryTwice;
    }

    @Override
    public final boolean getSaxCall() {
        return false;
    }

    @Override
    public final void setOpCancel(boolean cancel) {
    }

    @Override
    public final void updateSubclassDialog(int code) {
    }

    @Override
    public final boolean isOpCancel() {
        return false;
    }

    @Override
    public final void setSaxCall(boolean saxCall) {
    }

    @Override
    public final void tryFailed(String message) {
    }

    @Override
    public final boolean getTryTwice() {
        return this.tryTwice;
    }

}
