/*
 * Handles engine responses, with kind choosing the work. Kind 0 shows a server result message from
 * a ThreadFragment target as a long toast. Kind 1 rebuilds a SubforumLoader's lists, stamps the
 * cache time, and then takes one of two paths: on failure it drops cached rows and posts an error
 * event; on success it keeps subscription flags, replaces the cache and, in category mode, narrows
 * the list. Any other kind passes the response to the target, which must then be a
 * SimpleTryTwiceCallBack.
 */
package app.thread;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.SubforumParser;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

import app.forum.browse.SubforumLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ForumResponseCallBack extends SimpleTryTwiceCallBack {
    public final Object target;
    public final int kind;
    /**
     * The target's type must match kind: a ThreadFragment for 0, a SubforumLoader for 1, and a
     * SimpleTryTwiceCallBack for anything else, or the cast in callBack throws ClassCastException.
     */
    public ForumResponseCallBack(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        switch (this.kind) {
            case 0:
                // result_text is expected as raw bytes and is decoded with the platform default
                // charset.
                if (engineResponse.getResponse() instanceof HashMap &&
                    ((HashMap) engineResponse.getResponse()).get("result_text") != null) {
                    Toast.makeText(((ThreadFragment) this.target).activity,
                                  new String((byte[]) ((HashMap) engineResponse.getResponse()).get("result_text")),
                                  Toast.LENGTH_LONG).show();
                }
                return;
            case 1: {
                SubforumLoader subforumLoader = (SubforumLoader) this.target;
                // A null response leaves the loader's lists untouched and writes no cache time.
                if (engineResponse == null) {
                    return;
                }
                // Both lists are emptied before they are refilled, so a second response replaces
                // the earlier entries instead of adding to them.
                ArrayList pendingList = subforumLoader.pendingList;
                pendingList.clear();
                subforumLoader.subforums.clear();
                // When isPBS() is true or the plugin type is JSON, the raw response is an Object[]
                // of maps. Each map is parsed into a Subforum, with subforums also passed to the
                // parser, and the result is queued in pendingList.
                if (subforumLoader.forumStatus.isPBS() || engineResponse.getPluginType() == MelvodexEngine.PluginType.JSON) {
                    for (Object t : (Object[]) engineResponse.getResponse(true)) {
                        Subforum subforum = SubforumParser.parseSubforum((HashMap) t,
                                                                         subforumLoader.forumStatus,
                                                                         0,
                                                                         "",
                                                                         subforumLoader.subforums);
                        pendingList.add((Object) subforum);
                    }
                }
                SharedPreferences sharedPreferences = Prefs.get(subforumLoader.context);
                // The cache-time key is CACHE_SUBFORUMLIST_TIME followed by the forum id, with the
                // user id appended when logged in, so each account gets its own timestamp; forum
                // "12" and user "7" append "127". The time is written even when the request
                // failed.
                if (subforumLoader.forumStatus.isLogin()) {
                    net.pubnative.lite.sdk.AppHelpers.putCurrentTime(sharedPreferences.edit(),
                                                Prefs.CACHE_SUBFORUMLIST_TIME + subforumLoader.forumStatus.getForumId() +
                                                subforumLoader.forumStatus.getUserId());
                } else {
                    net.pubnative.lite.sdk.AppHelpers.putCurrentTime(sharedPreferences.edit(),
                                                Prefs.CACHE_SUBFORUMLIST_TIME + subforumLoader.forumStatus.getForumId());
                }
                // Otherwise the response is already an ArrayList of Subforum and replaces
                // subforums outright; in category mode only its category entries are queued in
                // pendingList.
                if (engineResponse.isSuccess() && !subforumLoader.forumStatus.isPBS() &&
                                engineResponse.getPluginType() != MelvodexEngine.PluginType.JSON) {
                    subforumLoader.subforums = (ArrayList<Subforum>) engineResponse.getResponse(true);
                    if (subforumLoader.categoryMode) {
                        Iterator iterator = subforumLoader.subforums.iterator();
                        while (iterator.hasNext()) {
                            Subforum subforum = (Subforum) iterator.next();
                            if (!subforum.isCategory()) continue;
                            pendingList.add((Object) subforum);
                        }
                    }
                }
                // These two fields take the response's success flag and error message whatever the
                // outcome.
                subforumLoader.showOnlyNew = engineResponse.isSuccess();
                subforumLoader.keyword = engineResponse.getErrorMessage();
                // A failure on a forum where isPBS() is false deletes the forum's cached rows and
                // posts an error event carrying the forum id, reason code, message and url. The
                // subscription and cache steps below are then skipped. A failure when isPBS() is
                // true still reaches them.
                if (!engineResponse.isSuccess() && !subforumLoader.forumStatus.isPBS()) {
                    TkForumDaoCore.getSubforumDao().deleteDataWithFid(subforumLoader.forumStatus.getForumId());
                    String forumId = subforumLoader.forumStatus.getForumId();
                    int resultReason = engineResponse.getResultReason();
                    String errorMessage = engineResponse.getErrorMessage();
                    String resultUrl = engineResponse.getResultUrl();
                    EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|get_category_subforum_error");
                    eventBusItem.put("melvodex_forumid", forumId);
                    eventBusItem.put("permission_error_code", resultReason);
                    eventBusItem.put("permission_error_txt", errorMessage);
                    eventBusItem.put("permission_error_url", resultUrl);
                    BaseEventBusUtil.post(eventBusItem);
                    return;
                }
                // Each stored subscribed subforum that isSubOnly is matched with equals against
                // the loaded list, and the match is marked subscribed, so the flag survives the
                // cache replacement that follows.
                Iterator iterator = TkForumDaoCore.getSubforumDao().fetchSubscribeSubforums(subforumLoader.forumStatus.getForumId()).iterator();
                while (iterator.hasNext()) {
                    Subforum subforum = (Subforum) iterator.next();
                    if (!subforum.isSubOnly()) continue;
                    Iterator loadedIterator = subforumLoader.getSubforums().iterator();
                    while (loadedIterator.hasNext()) {
                        Subforum loadedSubforum = (Subforum) loadedIterator.next();
                        if (!subforum.equals(loadedSubforum)) continue;
                        loadedSubforum.setSubscribe(Boolean.TRUE);
                    }
                }
                // Delete then insert replaces every cached row for this forum with the current
                // list.
                TkForumDaoCore.getSubforumDao().deleteDataWithFid(subforumLoader.forumStatus.getForumId());
                TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(subforumLoader.getSubforums());
                // In category mode the full list is cached first, and only then is subforums
                // narrowed to pendingList: the parsed entries when isPBS() or JSON applies,
                // otherwise the category entries.
                if (!subforumLoader.categoryMode) {
                    return;
                }
                subforumLoader.subforums.clear();
                subforumLoader.subforums.addAll(pendingList);
                return;
            }
        }
        ((SimpleTryTwiceCallBack) this.target).callBack(engineResponse);
    }
}
