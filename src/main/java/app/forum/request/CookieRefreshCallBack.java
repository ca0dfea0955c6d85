/*
 * Base for engine callbacks that own a MelvodexEngine built around themselves. Such a callback can
 * store refreshed forum cookies and then repeat the engine's last call.
 */
package app.forum.request;

import android.app.Activity;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.MelvodexEngine;

import app.common.Refreshable;

public abstract class CookieRefreshCallBack extends SimpleTryTwiceCallBack implements Refreshable {
    public final Activity activity;
    public final MelvodexEngine engine;
    public final ForumStatus forumStatus;

    public CookieRefreshCallBack(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.engine = new MelvodexEngine(this, forumStatus, activity);
        setTryTwice(false);
    }

    @Override
    public final void saveCookies() {
        String cacheUrl = AppCacheManager.getModerateCookieCacheUrl(this.activity, this.forumStatus.melvodexForum.getUrl(), this.forumStatus.melvodexForum.getUserNameOrDisplayName());
        ForumCookiesCache c = new ForumCookiesCache();
        c.writeTime = System.currentTimeMillis();
        // Cookies are cached for 1800000 ms, which is 30 minutes from writeTime, under a key built
        // from the forum URL and the user's name.
        c.saveForTime = 1800000L;
        c.cookies = this.forumStatus.cookies;
        AppCacheManager.cacheForumCookiesData(cacheUrl, c);
        // Re-issues the engine's previous request once the cookies are saved.
        this.engine.reCall();
    }
}
