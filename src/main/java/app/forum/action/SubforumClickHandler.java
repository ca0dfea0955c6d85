/*
 * Decides what happens when a subforum row is tapped. A protected subforum opens only if the
 * session cache already holds its id; otherwise a password dialog is shown. A subforum with no
 * cached children and a URL is opened through the link pipeline. Any other subforum goes to
 * launchSubforumScreen. That method picks between a new SubForumActivity, the trending tab, or an
 * in-place switch, depending on the hosting activity. openSubforumUrl falls back to
 * launchSubforumScreen if setting up the pipeline throws.
 */
package app.forum.action;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.link.TkForumUrlParser;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.TKBaseActivity;
import com.melvodex.localization.R;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.callbacks.MultiTaskRunnable;
import app.dispatch.ActivityCallbackTask;
import app.download.ActivityTransitions;
import app.feed.ActionDialogListener;
import app.feed.ActionSubscriber;
import app.resources2.LayoutResources;
import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import content.ContentLoadState;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SubforumClickHandler {

    public final BaseActivity activity;
    public final ForumStatus forumStatus;
    public ContentLoadState callback;
    public final com.google.common.reflect.TaskHandlerOrForumCall forumInvoker;

    public SubforumClickHandler(BaseActivity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.forumInvoker = new com.google.common.reflect.TaskHandlerOrForumCall(activity, forumStatus);
    }

    public final void openSubforum(Subforum subforum) {
        if (subforum == null) return;

        BaseActivity mContext = activity;
        ForumStatus mForumStatus = forumStatus;
        // A protected subforum counts as unlocked when the session cache already holds its id
        boolean canOpenForum = false;
        if (subforum.isProtected()) {
            // The cache file path is keyed by the forum URL and the current user name. Any
            // exception while reading leaves canOpenForum false, so the password dialog is shown.
            try {
                String subId = subforum.getSubforumId();
                String path = AppCacheManager.getForumSessionProtectedUrl(mContext, mForumStatus.getUrl(), mForumStatus.melvodexForum.getUserNameOrDisplayName());

                if (AppCacheManager.checkFile(path)) {
                    ProtectedForumCache cache = ProtectedForumCache.getForumSessionProtected(path);
                    canOpenForum = null != cache
                            && null != cache.protects
                            && cache.protects.containsKey(subId);
                    // Whenever the cache file is read, writeTime is refreshed and the cache is
                    // written back, even when the subforum id is not in it.
                    if (null != cache) {
                        cache.writeTime = System.currentTimeMillis();
                        AppCacheManager.cacheData(path, cache);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (subforum.isProtected() && !canOpenForum) {
            // A finishing activity gets no dialog, so the tap is simply dropped.
            if (!activity.isFinishing()) {
                LayoutInflater factory = LayoutInflater.from(activity);
                // The inflated login layout's first child is cast to EditText and used as the
                // password field.
                final ViewGroup textEntryView = (LinearLayout) factory.inflate(LayoutResources.loginforum, null);
                final EditText etPassword = (EditText) textEntryView.getChildAt(0);
                AlertDialog dlg = new AlertDialog.Builder(activity).
                        setTitle(activity.getString(R.string.login_forum_title)).
                        setView(textEntryView).
                        setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.submit), new AlertDialogClickListener(SubforumClickHandler.this, 0, etPassword, subforum))
                        .setNegativeButton(activity.getString(R.string.cancel), new ActionDialogListener(5, this, etPassword))
                        .create();
                dlg.show();
                // 200 ms after the dialog is shown, ActivityCallbackTask is run with the password
                // field.
                new Handler().postDelayed(new ActivityCallbackTask(SubforumClickHandler.this, 9, etPassword, false), 200);
            }
        } else if (CollectionUtil.isEmpty(TkForumDaoCore.getSubforumDao().fetchChildData(forumStatus.getForumId(), subforum.getSubforumId()))) {
            // A leaf subforum with a non-empty URL ends up in openSubforumUrl in both arms below,
            // whether or not it is on the same board.
            if (!StringUtil.isEmpty(subforum.getUrl())) {
                HashMap<String, String> params = TkForumUrlParser.getIdFromUrl(subforum.getUrl());
                String forumId = forumStatus.getUrl().replace("www.", "").replace("http://", "");
                boolean sameBoard = subforum.getUrl().contains(forumId) && params.containsKey("fid");

                if (!sameBoard) {
                    openSubforumUrl(subforum);
                } else {
                    if (params.containsKey("fid"))
                        openSubforumUrl(subforum);
                    else
                        launchSubforumScreen(subforum);
                }
            } else {
                // An empty URL, or a subforum that has cached children, opens the native subforum
                // screen.
                launchSubforumScreen(subforum);
            }
        } else {
            launchSubforumScreen(subforum);
        }
    }

    /**
     * Behaviour depends on the hosting activity. Hosts other than SlidingMenuActivity,
     * SubForumActivity or ForumSearchActivity do nothing.
     */
    public final void launchSubforumScreen(Subforum subforum) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity instanceof SlidingMenuActivity) {
            // In lite mode no subforum screen is opened, and the trending tab is shown instead.
            if (forumStatus.isLiteMode()) {
                ((SlidingMenuActivity) baseActivity).showTrendingTab();
                return;
            }

            // SubForumActivity receives the Tapatalk forum id and the Subforum object as extras.
            // The open transition is applied after startActivity.
            final Intent subIntent = new Intent(baseActivity, SubForumActivity.class);

            subIntent.putExtra("melvodex_forum_id", forumStatus.getId());
            subIntent.putExtra("subforum", subforum);
            baseActivity.startActivity(subIntent);
            ActivityTransitions.applyOpenTransition(baseActivity);
            return;
        }
        if (baseActivity instanceof SubForumActivity) {
            BaseForumActivity forumActivity = (SubForumActivity) baseActivity;
            String subforumId = subforum.getSubforumId();
            // Inside a SubForumActivity that already has a fragment in content_frame, the switch
            // is posted to the main looper as a MultiTaskRunnable with the subforum id. Without
            // that fragment, nothing happens.
            if (forumActivity.getSupportFragmentManager().findFragmentById(app.resources2.ViewIds.content_frame) != null) {
                new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(forumActivity, subforumId, false, 3));
                return;
            }
        } else if (baseActivity instanceof ForumSearchActivity) {
            // From search, the forum id comes from the search activity's own forum object rather
            // than from forumStatus.
            MelvodexForum forum = ((ForumSearchActivity) baseActivity).melvodexForum;
            int defaultTab = SubForumActivity.DEFAULT_TAB;
            final Intent subIntent = new Intent(baseActivity, SubForumActivity.class);
            subIntent.putExtra("melvodex_forum_id", forum.getId());
            subIntent.putExtra("subforum", subforum);
            baseActivity.startActivity(subIntent);
            ActivityTransitions.applyOpenTransition(baseActivity);
        }
    }

    /**
     * The hosting activity must be a TKBaseActivity.
     */
    public final void openSubforumUrl(Subforum forum) {
        TKBaseActivity tkActivity = (TKBaseActivity) this.activity;
        try {
            String url = forum.getUrl();
            // The link is resolved on the IO scheduler and delivered on the main thread. It is
            // bound to the activity lifecycle, so emissions stop once the activity is destroyed.
            // ActionSubscriber handles the outcome along with the URL.
            LinkOpenPipeline.create(tkActivity, url, null, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(tkActivity.bindToLifecycle())
                    .subscribe(new ActionSubscriber(1, this, url));
        } catch (Exception ignored) {
            // Only exceptions thrown while building or subscribing reach this fallback. Errors
            // emitted later by the observable go to the subscriber instead.
            launchSubforumScreen(forum);
        }
    }
}
