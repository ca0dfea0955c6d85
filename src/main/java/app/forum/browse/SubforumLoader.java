/*
 * Reads a forum's subforums from the local subforum DAO and, unless a recent non-empty cache lets
 * it stop early, posts the list and asks the server for "get_forum". When needsConfig is set, run
 * first starts a ForumConfigHelper request whose ForumConfigCallback may replace forumStatus or
 * clear enabled; enabled is read only after that request is started. Server replies go to the
 * ForumResponseCallBack given to the engine in the constructor. doWork simply calls run, and the
 * public fields categoryMode, excludeLinks, keyword and showOnlyNew are read only inside run, so
 * callers must set them before it.
 */
package app.forum.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import app.download.ForumEventPoster;
import app.inbox.CompletableWorker;
import app.thread.ForumResponseCallBack;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumConfigHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads the cached top-level subforums of a forum, optionally refreshing
 * the forum config first. The cached list is posted to its listeners, and
 * unless the cache is younger than one day "get_forum" is requested from
 * the server.
 */
public final class SubforumLoader extends CompletableWorker {
    public final MelvodexEngine engine;
    public final Context context;
    /**
     * When true, run posts a forum-in-thread result built from keyword and showOnlyNew instead of
     * posting the subforum list itself.
     */
    public final boolean dispatchToEventBus;
    public ForumStatus forumStatus;
    public final ArrayList pendingList;
    public ArrayList subforums;
    public String keyword;
    public boolean needsConfig;
    /**
     * Starts true and is cleared only by the config error callback; while false, run loads and
     * requests nothing.
     */
    public boolean enabled;
    /**
     * Selects the category query and the postSubforumList path; when false, excludeLinks picks
     * between the two non-category queries.
     */
    public boolean categoryMode;
    public boolean excludeLinks;
    public boolean showOnlyNew;

    public SubforumLoader(Context context, ForumStatus forumStatus,
                          boolean needsConfig, boolean dispatchToEventBus) {
        super(0);
        this.pendingList = new ArrayList();
        this.needsConfig = false;
        this.enabled = true;
        this.categoryMode = false;
        this.excludeLinks = false;
        this.showOnlyNew = true;
        this.subforums = new ArrayList();
        // Uses the application context when there is one and falls back to the given context when
        // getApplicationContext returns null.
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        this.context = app;
        this.forumStatus = forumStatus;
        this.needsConfig = needsConfig;
        // The engine keeps the forumStatus passed here, so a later replacement of the forumStatus
        // field by the config callback does not change what the engine was built with.
        this.engine = new MelvodexEngine(new ForumResponseCallBack(this, 1), forumStatus, app);
        this.engine.setTimeOut(100, 100);
        this.dispatchToEventBus = dispatchToEventBus;
    }

    /**
     * Never returns null: a null list is replaced with a new empty one, which the caller then
     * receives.
     */
    public final ArrayList getSubforums() {
        if (this.subforums == null) this.subforums = new ArrayList();
        return this.subforums;
    }

    @Override
    public final void doWork() {
        run();
    }

    @Override
    public final void run() {
        Context context = this.context;
        if (this.needsConfig) {
            ForumConfigHelper helper = new ForumConfigHelper(context, this.forumStatus.melvodexForum, MelvodexEngine.CallMethod.SNC);
            helper.setTimeOut(10, 10);
            helper.getForumStatusAndTryLogin(false, new ForumConfigCallback(this));
        }
        if (this.enabled) {
            if (!this.categoryMode) {
                if (!this.excludeLinks) {
                    this.subforums = TkForumDaoCore.getSubforumDao().fetchUnSubscribedAndNotSubonlyData(this.forumStatus.getForumId());
                } else {
                    this.subforums = TkForumDaoCore.getSubforumDao().fetchNotSubonlyAndNotLinkData(this.forumStatus.getForumId());
                }
            } else {
                this.subforums = TkForumDaoCore.getSubforumDao().fetchCategoryData(this.forumStatus.getForumId());
            }
            if (!CollectionUtil.isEmpty(this.subforums)) {
                ForumStatus status = this.forumStatus;
                // The cache timestamp key depends on login: forum id plus user id when logged in,
                // forum id alone otherwise. With a null status cacheTime stays 0, so the age far
                // exceeds one day and the refresh goes ahead. An empty list skips this whole check
                // and always falls through to the server request.
                SharedPreferences preferences = Prefs.get(context);
                long cacheTime = 0L;
                if (status != null) {
                    if (status.isLogin()) {
                        cacheTime = preferences.getLong(Prefs.CACHE_SUBFORUMLIST_TIME + status.getForumId() + status.getUserId(), 0L);
                    } else {
                        cacheTime = preferences.getLong(Prefs.CACHE_SUBFORUMLIST_TIME + status.getForumId(), 0L);
                    }
                }
                // cached list is younger than one day: no server refresh
                if (System.currentTimeMillis() - cacheTime < DateUtils.DAY_IN_MILLIS) {
                    // Returning here also skips posting the cached list, so listeners hear nothing
                    // until the cache is more than a day old.
                    return;
                }
            }
            // Nothing is posted or requested unless the user is logged in or the forum allows
            // guests; an empty list skips the posting but still reaches the get_forum call.
            if (this.forumStatus.isLogin() || this.forumStatus.isGuestOkay()) {
                if (!CollectionUtil.isEmpty(this.subforums)) {
                    if (!this.dispatchToEventBus) {
                        if (this.categoryMode) {
                            ForumEventPoster.postSubforumList(this.subforums, this.forumStatus.getForumId(), true);
                        } else {
                            // Non-category lists go out as an EventBusItem keyed by the get_forum
                            // action, carrying the list, a false parse-error flag and the forum's
                            // id.
                            Integer forumId = this.forumStatus.getId();
                            EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|get_forum");
                            item.put("data_list", this.subforums);
                            item.put("isparseeor", Boolean.FALSE);
                            item.put("melvodex_forumid", forumId);
                            BaseEventBusUtil.post(item);
                        }
                    } else {
                        ForumEventPoster.postForumInThreadResult(this.forumStatus.getId(), this.keyword, this.showOnlyNew);
                    }
                }
                // returnHtml is added only when forumStatus.getForum() is true; otherwise
                // get_forum is sent with an empty parameter map.
                LinkedHashMap map = new LinkedHashMap();
                if (this.forumStatus.getForum()) {
                    map.put("returnHtml", Boolean.TRUE);
                }
                // The reply is handled by the ForumResponseCallBack built in the constructor, not
                // in this method.
                this.engine.syncCall("get_forum", map, MelvodexEngine.PluginType.JSON);
            }
        }
    }
}
