/*
 * Bundles several unrelated UI callbacks into one class, and each callback casts the shared target
 * to the type it expects. An instance therefore works only for the callback that matches the
 * object it was built with. The kind code is read only by the login-result callback. Callbacks
 * range from feed and gallery refreshes to the forum login flow for protected subforums, which
 * records the unlocked subforum in a file cache before opening it.
 */
package app.feature;

import android.content.Context;
import android.widget.Toast;

import account.signin.SignInOutcomeCallback;

import app.decor.CardSeeAllListener;
import app.directory.feed.ForumFeedFragment;
import app.directory.feed.InputDialogClickListener;
import app.feed.FeedCardAdapter;
import app.feed.FeedFragment;
import app.forum.action.ActionCallback;
import app.forum.action.AlertDialogClickListener;
import app.forum.action.SubforumClickHandler;
import app.forum.action.SubforumFragment;
import app.groupsettings.StringBooleanCallback;
import app.localstore.MessagePmStateUpdater;
import app.login.LoginResultListener;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import java.util.HashMap;

import content.ContentLoadState;

import pm.MessageListFragment;

import rx.functions.Action1;

public final class ListenerAdapter implements SignInOutcomeCallback, StringBooleanCallback, Action1, LoginResultListener, ActionCallback {
    // Selects the behaviour of methods shared by several callbacks.
    public final int kind;
    /**
     * The object that every callback casts and acts on. It stays null with the single-argument
     * constructor, so it is assigned before any callback that reads it.
     */
    public Object target;

    public ListenerAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards a card action to the adapter's content fragment, which must implement
     * CardSeeAllListener. Positions outside 0..itemCount-1 pass a null item: with 5 items,
     * position 5 or -1 sends null along with the raw position.
     */
    public void onCardAction(CardActionName actionName, int position) {
        FeedCardAdapter feedCardAdapter = (FeedCardAdapter) this.target;
        SyledorFragment contentFragment = feedCardAdapter.contentFragment;
        if (contentFragment != null) {
            ((CardSeeAllListener) contentFragment).onCardSeeAll(actionName, (position < 0 || position >= feedCardAdapter.getItemCount()) ? null : feedCardAdapter.getItem(position), position);
        }
    }

    @Override
    public void call(Object obj) {
        // The emitted value is ignored. The event only triggers clearing the forum's unread
        // private-message state and redrawing the list.
        MessageListFragment messageListFragment = (MessageListFragment) this.target;
        MessagePmStateUpdater.clearUnreadPm(messageListFragment.forumStatus);
        messageListFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onOutcome(boolean success) {
        FeedFragment feedFragment = (FeedFragment) this.target;
        // Progress is dismissed on both outcomes. Only success marks accounts for refresh, reruns
        // onResume directly and reloads the account list.
        feedFragment.signInHelper.dismissProgress();
        if (success) {
            AccountEntryActivity accountEntryActivity = feedFragment.activity;
            accountEntryActivity.refreshPending = true;
            accountEntryActivity.onResume();
            accountEntryActivity.refreshAccounts();
        }
    }

    @Override
    public void onResult(String text, boolean success) {
        // The target here is the input dialog's click listener, and the fragment is reached
        // through it.
        ForumFeedFragment forumFeedFragment = ((InputDialogClickListener) this.target).fragment;
        // On success, text is the new forum description: it is shown in the feed and the next-step
        // card is removed. On failure, the same text is an error message shown as a long toast.
        if (success) {
            forumFeedFragment.forumStatus.melvodexForum.setDescription(text);
            forumFeedFragment.adapter.notifyDataSetChanged();
            forumFeedFragment.removeNextStepCard();
        } else {
            ToastUtil.showToastForLong(forumFeedFragment.activity, text);
        }
    }

    public void loadGallery() {
        int pageSize = FeedGalleryActivity.pageSize;
        FeedGalleryActivity feedGalleryActivity = (FeedGalleryActivity) this.target;
        // The loading flag stops a second reload while one is running. A reload clears the end
        // marker and starts again from page 1.
        if (!feedGalleryActivity.loading) {
            feedGalleryActivity.loading = true;
            feedGalleryActivity.reachedEnd = false;
            feedGalleryActivity.page = 1;
            feedGalleryActivity.loadPage(1);
        }
    }

    @Override
    public void actionCallBack(EngineResponse response) {
        // The dialog listener carries the subforum being opened as extra and the click handler as
        // source.
        AlertDialogClickListener alertDialogClickListener = (AlertDialogClickListener) this.target;
        Subforum subforum = (Subforum) alertDialogClickListener.extra;
        SubforumClickHandler subforumClickHandler = (SubforumClickHandler) alertDialogClickListener.source;
        ForumStatus forumStatus = subforumClickHandler.forumStatus;
        String method = response.getMethod();
        HashMap hashMap = (HashMap) response.getResponse();
        HashUtil hashUtil = new HashUtil(hashMap);
        // Responses for any other method are ignored.
        if (method.equals("login_forum")) {
            boolean success = response.isSuccess();
            Context context = subforumClickHandler.activity;
            if (success) {
                // Here the request succeeded but the forum rejected the login. The pending
                // subforum screen is still opened with loginPending cleared, then a failure toast
                // is shown.
                if (!hashUtil.optBoolean("result")) {
                    ContentLoadState pendingOpen = subforumClickHandler.callback;
                    if (pendingOpen != null) {
                        SubForumActivity subForumActivity = (SubForumActivity) pendingOpen.host;
                        subForumActivity.loginPending = false;
                        subForumActivity.openSubforum((Subforum) pendingOpen.payload);
                    }
                    Toast.makeText(context, context.getString(R.string.login_forum_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The cache file is keyed by forum URL and user or display name, so each
                    // account keeps its own set of unlocked subforums.
                    String forumSessionProtectedUrl = AppCacheManager.getForumSessionProtectedUrl(context, forumStatus.getUrl(), forumStatus.melvodexForum.getUserNameOrDisplayName());
                    if (AppCacheManager.checkFile(forumSessionProtectedUrl)) {
                        ProtectedForumCache forumSessionProtected = ProtectedForumCache.getForumSessionProtected(forumSessionProtectedUrl);
                        // A null result means the file exists but gave no cache, so a fresh one is
                        // built as in the no-file branch.
                        if (forumSessionProtected != null) {
                            // An existing entry is kept as it is; only the write time below
                            // changes.
                            if (!forumSessionProtected.protects.containsKey(subforum.getSubforumId())) {
                                forumSessionProtected.protects.put(subforum.getSubforumId(), Boolean.TRUE);
                            }
                        } else {
                            forumSessionProtected = new ProtectedForumCache();
                            // 1800000 ms is 30 minutes, the save time given to a new cache entry.
                            forumSessionProtected.saveForTime = 1800000L;
                            HashMap protects = new HashMap();
                            forumSessionProtected.protects = protects;
                            protects.put(subforum.getSubforumId(), Boolean.TRUE);
                        }
                        // Stamps the write time on every successful login, including when the
                        // subforum was already listed.
                        forumSessionProtected.writeTime = System.currentTimeMillis();
                        AppCacheManager.cacheData(forumSessionProtectedUrl, forumSessionProtected);
                    } else {
                        ProtectedForumCache protectedForumCache = new ProtectedForumCache();
                        protectedForumCache.saveForTime = 1800000L;
                        HashMap protects = new HashMap();
                        protectedForumCache.protects = protects;
                        protects.put(subforum.getSubforumId(), Boolean.TRUE);
                        protectedForumCache.writeTime = System.currentTimeMillis();
                        AppCacheManager.cacheData(forumSessionProtectedUrl, protectedForumCache);
                    }
                } catch (Exception ignored) {
                }
                // Any cache failure is swallowed, and the subforum screen opens regardless.
                subforumClickHandler.launchSubforumScreen(subforum);
            } else {
                // A failed request closes the pending subforum screen instead of opening it.
                ContentLoadState pendingOpen = subforumClickHandler.callback;
                if (pendingOpen != null) {
                    ((SubForumActivity) pendingOpen.host).finish();
                }
                // Shows the server's error message when it has one, otherwise the generic
                // login-failure text.
                Toast.makeText(context, StringUtil.notEmpty(response.getErrorMessage()) ? response.getErrorMessage() : context.getString(R.string.login_forum_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String message, String detail, boolean silent) {
        // Only kind 20 acts, and only on success: it stores the returned forum status before
        // starting a new topic. Failures and other kinds do nothing.
        switch (this.kind) {
            case 20:
                if (success) {
                    SubforumFragment subforumFragment = (SubforumFragment) this.target;
                    subforumFragment.forumStatus = forumStatus;
                    subforumFragment.onNewTopicClicked();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Binds target and kind together. For onLoginResult, the kind must match the type of the
     * target.
     */
    public ListenerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
