/*
 * Routes callbacks from many sources (string results, Rx functions and emitters, loaders, an image
 * cache, a Play Services Task, sign-in, dialogs and a response parser) into the fields and methods
 * of the object held in target. Each instance is built with a kind and a target. onResult, call
 * and emit branch on kind, while every other callback casts target to one fixed type, so an
 * instance only works for the callbacks that match the target it was created with. The target's
 * own fields are the state these callbacks read and change. The static openForumSession stands
 * apart: it builds a subforum loader, queues it on a new executor and drains the queue at once.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ProgressDialog;
import app.prefs.SettingsFragment;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileFragment;
import com.melvodex.base.util.OpenWebViewUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.TwoStatePreference;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.dialog.DialogCallback;
import com.syledor.tapatalkpro.forum.home.blog.BlogActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.config.PushSetting;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.TkImageListener;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.network.engine.IForumActionParse;
import com.melvodex.base.network.engine.LogNewSession;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import account.signin.SignInResultListener;
import adapter.MultiCallback;
import adapter.ResponseDispatcher;
import adapter.ResultListener;
import app.account.sync.AccountSyncDialog;
import app.account.sync.SearchParams;
import app.account.sync.TopicSearchAction;
import app.base.BaseActivity;
import app.blog.BlogListFragment;
import app.feed.DialogActionHandler;
import app.feed2.FeedUserNames;
import app.forum.browse.ForumSelectionHandler;
import app.forum.browse.SubforumLoader;
import app.forum2.FavoriteForumFragment;
import app.inbox.TaskExecutor;
import app.instanceid.InstanceIdParams;
import app.listeners.LoginHost;
import app.login.RegisterContext;
import app.photopicker.ImageFolderLoader;
import app.talvalio.FollowListFragment;
import app.prefs.PushSettingsFragment;
import cards.CardActionHost;
import folder.MultiImageSelectorFragment;
import messaging.TopicMapper;
import onboarding2.ActionCallback;
import onboarding2.BindTidFragment;
import onboarding2.EmailSignUpFragment;
import onboarding2.OAuthLoginFragment;
import onboarding2.OnboardingAvatarFragment;
import photo.selector.FolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * One dispatcher serves many callback interfaces. The target is cast to a different type in each
 * method, so it must match the callback it is registered for. The kind value picks the branch in
 * call and emit.
 */
public final class ActionDispatcher implements ResultListener, TkImageListener, DialogCallback, SignInResultListener, Func1, OnCompleteListener, LoaderManager.LoaderCallbacks, IForumActionParse, CardActionHost {
    /**
     * Fixed at construction. Kind 12 selects openCreatedForum in onResult, kind 8 selects the
     * search branch of call, and kind 6 selects the avatar branch of emit; any other value falls
     * through to each method's default path.
     */
    public final int kind;
    /**
     * Public and not final, so it can be set after construction. Each callback casts it to the
     * type that callback needs, and a mismatch fails with a ClassCastException at the first use.
     */
    public Object target;

    public ActionDispatcher(Object target, int dispatchKind) {
        this.kind = dispatchKind;
        this.target = target;
    }

    /**
     * Does nothing unless both context and forumStatus are non-null. The forceReload flag goes to
     * both the executor and the loader.
     */
    public static void openForumSession(Context context, ForumStatus forumStatus, boolean excludeLinks, boolean forceReload) {
        if (context != null && forumStatus != null) {
            TaskExecutor taskExecutor = new ForumSelectionHandler(forceReload);
            SubforumLoader subforumForumStatusLoader = new SubforumLoader(context, forumStatus, false, forceReload);
            // The loader's keyword is the forum's own name, category mode is switched off, and the
            // caller decides whether links are excluded.
            subforumForumStatusLoader.keyword = forumStatus.melvodexForum.getName();
            subforumForumStatusLoader.categoryMode = false;
            subforumForumStatusLoader.excludeLinks = excludeLinks;
            // The loader has to be queued before drainQueue is called so that this drain includes
            // it.
            taskExecutor.enqueue(subforumForumStatusLoader);
            taskExecutor.drainQueue();
        }
    }

    @Override
    public void onResult(String data) {
        // Only kind 12 is handled here. Every other kind passes the raw data to
        // ResponseDispatcher, so for those kinds target must be a ResponseDispatcher.
        if (this.kind == 12) {
            openCreatedForum(data);
            return;
        }
        ResponseDispatcher.dispatchResponse((ResponseDispatcher) this.target, data);
    }

    /**
     * Kind 12: the answer to "create a ProBoards forum" from the settings or the profile tab. The
     * waiting dialog closes and the returned address opens; without one a network error shows.
     */
    public void openCreatedForum(String url) {
        // A target that is not a SettingsFragment is assumed to be an EntryProfileFragment; both
        // expose an activity and a progress dialog.
        Activity activity;
        ProgressDialog dialog;
        if (this.target instanceof SettingsFragment) {
            activity = ((SettingsFragment) this.target).activity;
            dialog = ((SettingsFragment) this.target).p;
        } else {
            activity = ((EntryProfileFragment) this.target).activity;
            dialog = ((EntryProfileFragment) this.target).progressDialog;
        }
        // The dialog is dismissed before the activity check, so it still closes when the activity
        // is finishing and nothing else happens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null or empty address means the request failed, so a short network-error toast is
        // shown instead of opening a page.
        if (StringUtil.isEmpty(url)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        OpenWebViewUtil.openNormalWeb(activity, url);
    }

    /**
     * Stores the setting on the fragment even when it is null; a null setting leaves every
     * checkbox unchanged. Each server value is an integer turned into a boolean by
     * ParserUtil.optBoolean before it is applied.
     */
    public void applyPushSettings(PushSetting setting) {
        PushSettingsFragment psf = (PushSettingsFragment) this.target;
        psf.pushSetting = setting;
        if (setting != null) {
            if (psf.forum.getSiteType() != 3) {
                // Each preference may still be null when the screen has not built it yet, so every
                // one is guarded on its own and a missing one is skipped.
                TwoStatePreference pmPreference = psf.pmCheckBox;
                if (pmPreference != null) {
                    pmPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_pm())));
                }
                TwoStatePreference subscriptionPreference = psf.subscribedCheckBox;
                if (subscriptionPreference != null) {
                    subscriptionPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_sub())));
                }
                TwoStatePreference likePreference = psf.likeCheckBox;
                if (likePreference != null) {
                    likePreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_like())));
                }
                TwoStatePreference quotePreference = psf.quoteCheckBox;
                if (quotePreference != null) {
                    quotePreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_quote())));
                }
                TwoStatePreference mentionPreference = psf.mentionCheckBox;
                if (mentionPreference != null) {
                    mentionPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_mention())));
                }
                TwoStatePreference newTopicPreference = psf.newTopicCheckBox;
                if (newTopicPreference != null) {
                    newTopicPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_newtopic())));
                }
                TwoStatePreference blogPreference = psf.blogCheckBox;
                if (blogPreference != null) {
                    blogPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_blog())));
                }
                TwoStatePreference forumPreference = psf.pushSwitch;
                if (forumPreference != null) {
                    forumPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_forum())));
                }
                // The forum value is persisted under a key built from the forum id and
                // "pushsetting_forum", not only shown on the checkbox. apply() writes
                // asynchronously, and updatePreferences runs after the edit is queued.
                SharedPreferences.Editor editor = psf.prefs.edit();
                // With a forumId of "42", the key becomes "42pushsetting_forum".
                editor.putBoolean(PushSettingsFragment.forumId + "pushsetting_forum", ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_forum())));
                editor.apply();
                // setupPushSwitch runs after the forum value is set on the switch and the write
                // has been queued.
                psf.setupPushSwitch();
            } else {
                // Sites of type 3 show the forum setting on the blog preference
                TwoStatePreference blogPreference = psf.blogCheckBox;
                if (blogPreference != null) {
                    blogPreference.setChecked(ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_forum())));
                }
            }
            // Runs for every site type. The stored value is inverted: a server value of 1 leaves
            // the box unchecked and 0 leaves it checked.
            TwoStatePreference blogSubPreference = psf.subBlogCheckBox;
            if (blogSubPreference != null) {
                blogSubPreference.setChecked(!ParserUtil.optBoolean(Integer.valueOf(setting.getPushsetting_blog_sub())));
            }
        }
    }

    /**
     * Target is an InstanceIdParams whose callback is a MultiCallback wrapping a BlogListFragment.
     * On success it builds and opens a forum status, registers it, hands it to the fragment and
     * logs a session. On failure it closes the hosting screen only when that screen is a
     * BlogActivity.
     */
    public void handleForumAdded(boolean result) {
        InstanceIdParams forumOpenRequest = (InstanceIdParams) this.target;
        if (result) {
            MelvodexForum melvodexForum = (MelvodexForum) forumOpenRequest.forum;
            // The new status is stored back on the request, so the reads below pick up this same
            // object.
            ForumStatus status = ForumStatus.initialForumStatus((BaseActivity) forumOpenRequest.activity, melvodexForum, "");
            forumOpenRequest.forumStatus = status;
            status.setIsOpen(true);
            MultiCallback mcb = (MultiCallback) forumOpenRequest.callback;
            ForumStatus forumStatus = (ForumStatus) forumOpenRequest.forumStatus;
            // The status is registered with the shared factory before the fragment is told the
            // forum is ready.
            ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
            if (forumStatus != null) {
                BlogListFragment blf = (BlogListFragment) mcb.target;
                blf.forumStatus = forumStatus;
                // onForumReady runs only after the fragment's forumStatus field has been set.
                blf.onForumReady();
            }
            new LogNewSession(
                    (BaseActivity) forumOpenRequest.activity,
                    (ForumStatus) forumOpenRequest.forumStatus).log(false, false, true);
            return;
        }
        MultiCallback mcb = (MultiCallback) forumOpenRequest.callback;
        boolean empty = StringUtil.isEmpty("");
        BlogListFragment blf = (BlogListFragment) mcb.target;
        if (!empty) {
            Toast.makeText(blf.activity, "", Toast.LENGTH_SHORT).show();
        }
        // A fragment hosted by any other activity is left open on failure.
        if (blf.getActivity() instanceof BlogActivity) {
            blf.getActivity().finish();
        }
    }

    @Override
    public Object call(Object arg) {
        // Used as an Rx mapping function. Kind 8 maps a ForumStatus to an Observable of search
        // results; the default maps a forum to its status.
        switch (this.kind) {
            case 8: {
                ForumStatus forumStatus = (ForumStatus) arg;
                Observable observable;
                // A forum that cannot search yields a single empty list rather than running a
                // search.
                if (forumStatus.isCanSearch()) {
                    SearchParams params = (SearchParams) ((MultiCallback) this.target).target;
                    // The target is a MultiCallback whose own target holds the search parameters.
                    // BUFFER mode keeps the emitted items until the subscriber requests them.
                    observable = Observable.create(new TopicSearchAction(params, forumStatus)::call,
                            Emitter.BackpressureMode.BUFFER);
                } else {
                    observable = Observable.just(new ArrayList());
                }
                return observable;
            }
            default: {
                // The default branch expects a forum argument and a FollowListFragment target, and
                // looks up the status through the fragment's host without retrying.
                MelvodexForum forum = (MelvodexForum) arg;
                FollowListFragment flf = (FollowListFragment) this.target;
                return ForumStatusFactory.getInstance()
                        .getForumStatusWithOutRetry(flf.host, forum);
            }
        }
    }

    /**
     * Records the fetched info, refreshes the form and dismisses any login progress. If the info
     * reports an existing user, it asks before linking; otherwise it proceeds directly.
     */
    public void onAccountInfoFetched(PrefetchAccountInfo info) {
        RegisterContext rc = (RegisterContext) this.target;
        rc.infoFetched = true;
        rc.accountInfo = info;
        rc.refreshDisplay();
        // The activity is checked against LoginHost but cast to ForumLoginActivity, so a LoginHost
        // of any other class would fail here.
        if (rc.activity instanceof LoginHost) {
            ((ForumLoginActivity) (LoginHost) rc.activity).dismissProgress();
        }
        if (rc.accountInfo != null && rc.accountInfo.hasUser) {
            Context ctx = rc.activity;
            String forumName = rc.forumStatus.melvodexForum.getName();
            // The yes button goes to a DialogActionHandler of kind 8 that wraps this dispatcher.
            // The no button has a null listener, so it only closes the dialog.
            DialogActionHandler handler = new DialogActionHandler(this, 8);
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
            dialogBuilder.setTitle(forumName);
            String username = rc.accountInfo.getUsernameOrDisplayName();
            String tidEmail = MelvodexId.getInstance().getMelvodexIdEmail();
            // The message format takes the user name first and the account email second.
            dialogBuilder.setMessage(ctx.getString(R.string.forum_sso_inquire_message, new Object[]{username, tidEmail}));
            // toUpperCase without a locale uses the device's default locale.
            String yesLabel = ctx.getString(R.string.forum_sso_inquire_positive_text).toUpperCase();
            dialogBuilder.setPositiveButton(yesLabel, handler);
            String noLabel = ctx.getString(R.string.no).toUpperCase();
            dialogBuilder.setNegativeButton(noLabel, null);
            dialogBuilder.create().show();
        } else {
            rc.proceed();
        }
    }

    @Override
    public void onClose() {
    }

    /**
     * Acts as a load guard. While a load is running, a pull-to-refresh only stops the spinner;
     * otherwise it marks loading, resets to page 1 and reloads.
     */
    @Override
    public void onRefresh() {
        BlogListFragment blf = (BlogListFragment) this.target;
        if (blf.loadingMore) {
            blf.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        blf.loadingMore = true;
        blf.page = 1;
        blf.loadBlogs();
    }

    @Override
    public FeedUserNames parseData(Object obj) {
        // Any non-map input, null included, gives a null result.
        if (!(obj instanceof HashMap)) {
            return null;
        }
        FeedUserNames fud = new FeedUserNames();
        HashMap<String, Object> map = (HashMap<String, Object>) obj;
        HashUtil hp = new HashUtil(map);
        // These two reads are made but their values are not kept.
        hp.optBoolean("result");
        hp.optInteger("result_reason");
        fud.suffix = hp.optString("result_text");
        fud.count = hp.optInteger("total_topic_num");
        fud.title = hp.optString("search_id");
        fud.hidden = hp.optBoolean("can_post");
        fud.locked = hp.optBoolean("can_upload");
        fud.sticky = hp.optBoolean("can_create_poll");
        fud.pinned = hp.optBoolean("require_prefix");
        // Only map entries with a non-empty prefix_id are kept. For example, from
        // [{prefix_id:"7"}, {prefix_id:""}, "x"] only the first entry is added.
        if (hp.has("prefixes")) {
            Object[] hashMaps = (Object[]) hp.opt("prefixes");
            if (hashMaps != null && hashMaps.length > 0) {
                for (Object hashMap : hashMaps) {
                    if (hashMap instanceof HashMap) {
                        HashUtil hashUtil = new HashUtil((HashMap<String, Object>) hashMap);
                        if (hashUtil.has("prefix_id") && !StringUtil.isEmpty(hashUtil.optString("prefix_id", ""))) {
                            fud.getUsers().add((HashMap<String, Object>) hashMap);
                        }
                    }
                }
            }
        }
        // In this callback the target must be a ForumStatus. Each item in topics is cast to a map,
        // and a null parse result is skipped.
        Object[] topicMaps = (Object[]) map.get("topics");
        if (topicMaps != null) {
            ArrayList topics = new ArrayList();
            for (Object item : topicMaps) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> hashMap = (HashMap<String, Object>) item;
                Topic topic = TopicMapper.parseTopic(hashMap, MelvodexApp.instance.getApplicationContext());
                if (topic != null) {
                    // A topic the server reports as not subscribed is still marked subscribed if a
                    // local subscription record exists that is not flagged as unsubscribed.
                    if (!topic.isSubscribe()) {
                        SubscribeTopic subscribeTopic = ((ForumStatus) this.target).melvodexForum.getLocalSubscribeTopic(topic.getId());
                        if (subscribeTopic != null && !subscribeTopic.getIsUnsubscribed()) {
                            topic.setSubscribe(true);
                        }
                    }
                    topic.setDisplayUsername(FeedUserNames.pickDisplayName(topic));
                    topic.setDisplayReplyNumber(FormatUtil.getFormatNumber(topic.getReplyCount()));
                    topic.setDisplayViewNumber(FormatUtil.getFormatNumber(topic.getViewCount()));
                    topic.setMelvodexForumId(((ForumStatus) this.target).getForumId());
                    topic.setForumVersion(((ForumStatus) this.target).getVersion());
                    topics.add(topic);
                }
            }
            // The entries field is set only when the map contains a topics key; an empty topics
            // array gives an empty list.
            fud.entries = topics;
        }
        return fud;
    }

    @Override
    public void onSignInResult(boolean success, MelvodexResponse response) {
        // Target is an OAuthLoginFragment.
        OAuthLoginFragment olf = (OAuthLoginFragment) this.target;
        // On success, local accounts are marked for sync only when at least one forum account is
        // stored. Push registration is then repeated and the sync dialog is shown. On failure the
        // method only dismisses progress.
        if (success) {
            int size = androidx.datastore.preferences.PrefsAndMainThreadHelper.storedForumAccounts(olf.activity).size();
            if (size > 0) {
                androidx.credentials.SignInAndCacheKeys.markLocalAccountsForSync(olf.activity);
            }
            androidx.credentials.SignInAndCacheKeys.registerPushAgain(olf.activity);
            AccountSyncDialog syncDialog = new AccountSyncDialog(olf.activity);
            // The dialog is told whether the account manager holds any accounts before it is
            // shown.
            syncDialog.hasAccounts = CollectionUtil.notEmpty(TkAccountManager.getInstance().getAllAccount(olf.activity));
            syncDialog.show(new ActionCallback(olf, 1), true, true, true, true);
        } else {
            olf.loginHelper.dismissProgress();
        }
    }

    @Override
    public void onAsyncFailed(String url) {
    }

    @Override
    public void onAsyncSuccess(Object result, String url) {
        Drawable drawable = (Drawable) result;
        BindTidFragment btf = (BindTidFragment) this.target;
        // Looks up the cached file for this url; if none exists, the previous imageUri is kept.
        File imgFile = TkImageUtil.getFileFromImageLoaderCache(btf.activity, url);
        if (imgFile != null) {
            btf.imageUri = Uri.fromFile(imgFile);
        }
    }

    /**
     * Bridges a Play Services Task to a coroutine continuation. A cancelled task reports no
     * exception, which is why cancellation is checked inside the null-exception branch.
     */
    @Override
    public void onComplete(Task task) {
        Exception e = task.getException();
        CancellableContinuation nc = (CancellableContinuation) this.target;
        if (e == null) {
            if (task.isCanceled()) {
                nc.cancel(null);
                return;
            }
            nc.resumeWith(task.getResult());
            return;
        }
        // The failure is wrapped as a Result, so the suspended caller resumes by throwing e.
        nc.resumeWith(ResultKt.createFailure(e));
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        MultiImageSelectorFragment msf = (MultiImageSelectorFragment) this.target;
        // Target is a MultiImageSelectorFragment, and the loader includes videos only when the
        // fragment says so.
        return new ImageFolderLoader(msf.activity, msf.shouldShowVideo());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The result map holds "images" and "folders" lists; null data changes nothing.
        HashMap mResultImage = (HashMap) data;
        if (mResultImage != null) {
            ArrayList images = (ArrayList) mResultImage.get("images");
            MultiImageSelectorFragment msf = (MultiImageSelectorFragment) this.target;
            msf.imageAdapter.setImages(images);
            if (msf.selectedImages != null && msf.selectedImages.size() > 0) {
                // The previous selection is reapplied after the new images are set, so it refers
                // to the fresh list.
                msf.imageAdapter.restoreSelection(msf.selectedImages);
            }
            ArrayList folders = (ArrayList) mResultImage.get("folders");
            FolderAdapter folderAdp = msf.folderAdapter;
            if (folders != null) {
                folderAdp.getClass();
                // A non-empty folder list replaces the adapter's list by reference, while a null
                // or empty one clears the existing list in place.
                if (folders.size() > 0) {
                    folderAdp.folders = folders;
                } else {
                    folderAdp.folders.clear();
                }
            } else {
                folderAdp.folders.clear();
            }
            // The adapter is notified after every non-null load, including when folders were
            // cleared.
            folderAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onAccept() {
        // Target is an EmailSignUpFragment, and accepting closes its activity.
        EmailSignUpFragment esf = (EmailSignUpFragment) this.target;
        esf.activity.finish();
    }

    /**
     * Only kind 16 gets a new plain Object as its target; every other kind leaves target null
     * until it is assigned.
     */
    public ActionDispatcher(int dispatchKind) {
        this.kind = dispatchKind;
        switch (dispatchKind) {
            case 16: {
                this.target = new Object();
                break;
            }
        }
    }

    /**
     * Feeds an Rx Emitter. Kind 6 emits one Image for the avatar file, or an error if the file is
     * missing. The default renumbers the favorite forums, saves and syncs them, then emits the
     * list.
     */
    public void emit(Object arg) {
        switch (this.kind) {
            case 6: {
                Observer emitter = (Emitter) arg;
                OnboardingAvatarFragment avatarFragment = (OnboardingAvatarFragment) this.target;
                // The fragment's statusText field is used as a file path.
                File file = new File(avatarFragment.statusText);
                if (file.exists()) {
                    String mimeType = TkImageUtil.getMimeType(file);
                    // The image's time is the current time, not the file's modification time.
                    emitter.onNext(new Image(file.getPath(), file.getName(), System.currentTimeMillis(), mimeType));
                    emitter.onCompleted();
                } else {
                    emitter.onError(new RuntimeException("File not found!"));
                }
                break;
            }
            default: {
                Observer emitter = (Emitter) arg;
                final FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) this.target;
                int size = ((ArrayList) favoriteForumFragment.sectionAdapter.forums).size();
                TkAccountManager accountManager = TkAccountManager.getInstance();
                // Store descending list orders matching the current display order
                for (int i = 0; i < ((ArrayList) favoriteForumFragment.sectionAdapter.forums).size(); i++) {
                    // With three forums, the orders become 3, 2 and 1 from top to bottom. Only
                    // items whose order changed are saved, and they are saved without posting
                    // per-account events.
                    if (((AccountOrderItem) ((ArrayList) favoriteForumFragment.sectionAdapter.forums).get(i)).getListOrder() != size - i) {
                        ((AccountOrderItem) ((ArrayList) favoriteForumFragment.sectionAdapter.forums).get(i)).setListOrder((long) (size - i));
                        accountManager.updateAccountWithoutEvent((MelvodexForum) ((ArrayList) favoriteForumFragment.sectionAdapter.forums).get(i));
                    }
                }
                // The whole list is synced, and a single sort event is posted after every local
                // update has been made.
                new UpdateAccountOrderAction(favoriteForumFragment.activity).syncAccount((ArrayList) favoriteForumFragment.sectionAdapter.forums);
                BaseEventBusUtil.post(new EventBusItem("com.syledor.tapatalkpro.activity|_update_groups_card_sort_type"));
                // The same list object is emitted once, followed by completion.
                emitter.onNext((ArrayList) favoriteForumFragment.sectionAdapter.forums);
                emitter.onCompleted();
                break;
            }
        }
    }
}
