/*
 * One callback object serves many unrelated screens: it implements twelve listener and function
 * interfaces, and each method casts the untyped target to the class that method is written for. A
 * caller must therefore pair the right target with the interface it registers this object under.
 * The int type, fixed at construction, picks the branch inside call, onAccept, onClose, emit and
 * onRecommendLoaded; the other methods do not read it. The work spans RxJava mapping and emitting
 * steps (forum login, forum status, PM box ids, explore cache, account and subforum lists) and UI
 * updates for sign-up validation, blog lists, group settings, avatars and sign-in state.
 */
package onboarding2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileFragment;
import com.syledor.tapatalkpro.directory.search.ExploreModel;
import com.syledor.tapatalkpro.directory.tapatalklogin.facebook.FacebookLoginActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ConnectTidPrefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.TkImageListener;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.InitGcmTool;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.postlib.model.Topic;

import app.base.BaseForumActivity;
import app.listeners.LoginHost;
import app.login.ConnectTipAction;
import app.login.ForumLoginFlow;
import app.login.LoginResultListener;
import app.login.RegisterContext;
import app.login.RegisterFragment;
import app.feed.ActionSubscriber;
import app.dispatch3.MultiTaskHandler;
import app.onboarding2.EmailChecker;
import app.onboarding2.ForumRepository;
import network.LoginRequest;
import app.forum.PmBoxResult;
import app.forum.PmRequest;
import app.forum.home.HomeTopicListFragment;
import app.forum.request.PhotoTopicRepository;
import app.forum.request.TopicListResult;
import app.forum.tabs.SubscribeTopicListFragment;
import app.forum2.FavoriteForumFragment;
import app.account.sync.SearchRepository;
import app.subscribe.SubscribeSyncTask;
import app.userlist.MemberListFragment;
import app.blog.BlogListAdapter;
import app.blog.BlogListTabFragment;
import app.forum.action.AlertDialogClickListener;
import app.groupsettings.StringBooleanCallback;
import app.adapter.GalleryCallback;
import ads2.ThreadListState;
import account.signin.SignInOutcomeCallback;
import account.signin.SignInResultListener;
import com.syledor.tapatalkpro.dialog.DialogCallback;
import com.syledor.tapatalkpro.view.ContentCallback;
import app.listeners.ImageChooserCallback;
import app.refresh.ChildScrollUpCallback;
import app.common.Refreshable;
import app.callbacks.ForumRefreshListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A target of the wrong class for the method being called fails with a ClassCastException at that
 * method's first cast.
 */
public final class TaskCallback implements DialogCallback, ImageChooserCallback, SignInOutcomeCallback, TkImageListener, LoginResultListener, Func1, StringBooleanCallback, ChildScrollUpCallback, Refreshable, GalleryCallback, SignInResultListener, ContentCallback {
    /**
     * Read only by call, onAccept, onClose, emit and onRecommendLoaded.
     */
    public final int type;
    /**
     * Not final: the no-arg constructor leaves it null, so it must be assigned before any method
     * that reads it runs.
     */
    public Object target;

    /**
     * Sets type 25, which none of the switches names, so call, onAccept and emit take their
     * default branches.
     */
    public TaskCallback() {
        this.type = 25;
    }

    private final void skip() {
    }

    private final void pass() {
    }

    @Override
    public void onOutcome(boolean changed) {
        // Only a true result does work, and the interests refresh only when the login fragment's
        // host is an ObInterestActivity.
        if (changed) {
            FragmentActivity hostActivity = ((OnboardingLoginFragment) this.target).activity;
            if (hostActivity instanceof ObInterestActivity) {
                ((ObInterestActivity) hostActivity).refreshInterests();
            }
        }
    }

    @Override
    public Object call(Object obj) {
        // Func1 mapping step: the type decides what obj must be and whether an Observable, a model
        // or a Boolean comes back.
        switch (this.type) {
            case 5:
                // Type 5: a true flag shows progress and returns the login request Observable for
                // the flow's forum status; false returns Observable.empty, so downstream sees only
                // completion.
                if (((Boolean) obj).booleanValue()) {
                    ForumLoginFlow forumLoginFlow = (ForumLoginFlow) this.target;
                    forumLoginFlow.showProgress();
                    return new LoginRequest(forumLoginFlow.activity).execute(forumLoginFlow.forumStatus);
                }
                return Observable.empty();
            case 6:
                // Type 6 maps a forum to its status Observable through the register host, without
                // retry.
                return ((RegisterFragment) this.target).host.rxForumStatusNoRetry((MelvodexForum) obj);
            case 9:
                return PhotoTopicRepository.processTopicResult((PhotoTopicRepository) this.target, (TopicListResult) obj);
            case 10:
                // Type 10 is a filter predicate: true only when obj equals the Enum held in
                // target.
                return obj.equals((Enum) this.target);
            case 12:
                // Type 12 turns a PM box response into a PmBoxResult wrapped in Observable.just.
                EngineResponse engineResponse = (EngineResponse) obj;
                PmBoxResult pmBoxResult = new PmBoxResult();
                if (engineResponse.isSuccess()) {
                    PmBoxId pmBoxId = null;
                    if (engineResponse.getResponse() instanceof HashMap) {
                        try {
                            HashMap hashMap = (HashMap) engineResponse.getResponse();
                            // A "posts" entry is preferred over "list"; the value must be an
                            // Object[] or the cast throws into the outer catch.
                            Object[] boxes = (Object[]) (hashMap.containsKey("posts") ? hashMap.get("posts") : hashMap.get("list"));
                            if (boxes != null) {
                                pmBoxId = new PmBoxId();
                                try {
                                    pmBoxId.setFid(((PmRequest) this.target).forum.getForumId());
                                    pmBoxId.setLastSavedTime(new Date(System.currentTimeMillis()));
                                    // Worked case: entries {box_type INBOX, box_id "1"} and
                                    // {box_type SENT, box_id "2"} set inbox id 1 and send box id
                                    // 2; entries without box_type or with other types are skipped.
                                    for (Object box : boxes) {
                                        HashMap boxMap = (HashMap) box;
                                        if (boxMap.containsKey("box_type")) {
                                            if (boxMap.get("box_type").equals("INBOX")) {
                                                pmBoxId.setInboxId((String) boxMap.get("box_id"));
                                            } else if (boxMap.get("box_type").equals("SENT")) {
                                                pmBoxId.setSendBoxId((String) boxMap.get("box_id"));
                                            }
                                        }
                                    }
                                    // The record, stamped with the forum id and the current time,
                                    // is written with insertOrReplace.
                                    TkForumDaoCore.getPmBoxIdDao().insertOrReplace(pmBoxId);
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // boxId stays null when there was no array or the outer cast failed, but a
                        // partly filled PmBoxId is still returned if a later step threw.
                        pmBoxResult.boxId = pmBoxId;
                        return Observable.just(pmBoxResult);
                    }
                    // A success whose response is not a HashMap yields a result with default
                    // fields.
                    return Observable.just(pmBoxResult);
                }
                // On failure the engine's result reason, error message, success flag and result
                // URL are copied onto the result.
                pmBoxResult.count = engineResponse.getResultReason();
                pmBoxResult.text = engineResponse.getErrorMessage();
                pmBoxResult.success = engineResponse.isSuccess();
                pmBoxResult.errorMessage = engineResponse.getResultUrl();
                return Observable.just(pmBoxResult);
            case 16:
                // Type 16 parses the explore data; a null data object makes the method return
                // null.
                JSONObject data = MelvodexResponse.responseParser(obj).getData();
                if (data != null) {
                    ExploreModel exploreModel = new ExploreModel();
                    ForumRepository forumRepository = (ForumRepository) this.target;
                    if (data.has("category")) {
                        JSONObject optJSONObject = data.optJSONObject("category");
                        // Categories are filled only when a "category" key exists; otherwise the
                        // model is cached and returned with none.
                        exploreModel.setCategoriesList(InterestTagBean.getFeedInerestTags(optJSONObject));
                    }
                    try {
                        // The model is cached under "tk_explore_v1" and returned whether or not
                        // the cache write throws.
                        TapaHttpResponseCache.get(forumRepository.context).put("tk_explore_v1", exploreModel);
                        return exploreModel;
                    } catch (Exception ignored) {
                        return exploreModel;
                    }
                }
                return null;
            default:
                // Default branch, including type 25: maps a forum to its status with retry for the
                // members screen.
                MelvodexForum melvodexForum = (MelvodexForum) obj;
                return ForumStatusFactory.getInstance().getForumStatusWithRetry((MembersContainerActivity) this.target, melvodexForum);
        }
    }

    @Override
    public void onValidationResult(AutoValidateEditText autoValidateEditText, TextValidator.Result textValidator$Result, boolean isFinal) {
        EmailSignUpFragment emailSignUpFragment = (EmailSignUpFragment) this.target;
        // A non-final event on the username field is reset to NAN with drawable state 0, so that
        // field is judged only at its final event.
        if (!isFinal && autoValidateEditText == emailSignUpFragment.usernameEdit) {
            autoValidateEditText.setResult(TextValidator.Result.NAN);
            emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 0);
            emailSignUpFragment.updateSubmitState();
        } else if (!isFinal && (textValidator$Result.isLengthTooShort() || textValidator$Result == TextValidator.Result.EMAIL_INVALIDATE)) {
            emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 0);
            emailSignUpFragment.updateSubmitState();
        } else if ((isFinal && textValidator$Result == TextValidator.Result.EMPTY) || textValidator$Result == TextValidator.Result.NAN) {
            emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 0);
            emailSignUpFragment.updateSubmitState();
        } else if (textValidator$Result.isSuccess()) {
            emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 1);
            // The error tip is hidden when the form is now submittable or this field was the one
            // that last showed an error.
            if (emailSignUpFragment.updateSubmitState() || emailSignUpFragment.lastErrorEdit == autoValidateEditText) {
                emailSignUpFragment.errorTipText.setVisibility(View.GONE);
            }
            if (isFinal) {
                AutoValidateEditText usernameEdit = emailSignUpFragment.usernameEdit;
                if (autoValidateEditText == usernameEdit && autoValidateEditText == usernameEdit) {
                    String trim = autoValidateEditText.getText().toString().trim();
                    // A final success on the username field is marked PROCESSING with drawable
                    // state 3 before the server check starts.
                    autoValidateEditText.setResult(TextValidator.Result.PROCESSING);
                    emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 3);
                    emailSignUpFragment.updateSubmitState();
                    // A non-empty bindUsername takes precedence over anything derived from the
                    // typed text.
                    if (!StringUtil.isEmpty(emailSignUpFragment.bindUsername)) {
                        emailSignUpFragment.username = emailSignUpFragment.bindUsername;
                    } else {
                        // Derive the username from the local part of the e-mail address
                        String str = "";
                        if (trim.contains("@")) {
                            str = trim.substring(0, trim.indexOf("@"));
                        }
                        emailSignUpFragment.username = str;
                    }
                    // The check result goes to a MultiTaskHandler of kind 7 that holds this
                    // fragment and the field being checked.
                    new EmailChecker(emailSignUpFragment.activity).check(trim, emailSignUpFragment.username, new MultiTaskHandler(emailSignUpFragment, 7, autoValidateEditText, false));
                }
            }
        } else {
            // Any other result gets drawable state 2 and a visible validation error for that
            // field.
            emailSignUpFragment.updateCompoundDrawables(autoValidateEditText, 2);
            emailSignUpFragment.updateSubmitState();
            emailSignUpFragment.showValidationError(autoValidateEditText, textValidator$Result, "");
        }
    }

    @Override
    public boolean canChildScrollUp() {
        SubscribeTopicListFragment subscribeTopicListFragment = (SubscribeTopicListFragment) this.target;
        // An empty list answers false without asking the RecyclerView; otherwise direction -1 asks
        // whether it can still scroll toward the top.
        if (subscribeTopicListFragment.adapter.getItemCount() == 0) {
            return false;
        }
        return subscribeTopicListFragment.recyclerView.canScrollVertically(-1);
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String errorMessage, String errorCode, boolean flag) {
        RegisterContext registerContext = (RegisterContext) this.target;
        // State reset and progress dismissal happen first, for success and failure alike.
        registerContext.resetLoginState();
        BaseForumActivity baseForumActivity = registerContext.activity;
        if (baseForumActivity instanceof LoginHost) {
            ((ForumLoginActivity) ((LoginHost) baseForumActivity)).dismissProgress();
        }
        if (!success) {
            // A failure shows a toast only when there is an error message, then stops.
            if (!StringUtil.isEmpty(errorMessage)) {
                ToastUtil.showToastForLong(registerContext.activity, errorMessage);
            }
            return;
        }
        // The connect prompt is considered only for a stage-1 forum and a normal, confirmed ID
        // user.
        if (forumStatus.isTtgStage1() && MelvodexId.getInstance().isNormalUser() && MelvodexId.getInstance().isConfirmed()) {
            PrefetchAccountInfo accountInfo = registerContext.accountInfo;
            // It also needs loaded account info with no user, a forum not yet bound, and no stored
            // ignore for this forum and user.
            if (accountInfo != null && !accountInfo.hasUser && !forumStatus.isHasBindTid() && !ConnectTidPrefs.hasIgnore(registerContext.activity, forumStatus.getId(), forumStatus.getUserId())) {
                // This flow takes over and returns early, skipping redirect and finish here; an
                // ActionSubscriber of kind 13 receives this callback and the forum status.
                Observable.create(new ConnectTipAction(registerContext), Emitter.BackpressureMode.BUFFER).flatMap(new ForumRefreshListener(registerContext, 10)).subscribe(new ActionSubscriber(13, this, forumStatus));
                return;
            }
        }
        // Otherwise a redirect is tried, and the login is finished only when no redirect took
        // place.
        if (!RegisterContext.tryRedirect(registerContext, forumStatus)) {
            RegisterContext.finishLogin(registerContext);
        }
    }

    public void onRecommendLoaded(ThreadListState postState) {
        // Type 17 appends related posts to the blog feed, only when threads are present and the
        // blog has already loaded.
        if (this.type == 17) {
            app.blog.BlogFeedAdapter feed = ((app.blog.BlogLoadCallback) this.target).fragment.adapter;
            if (postState != null && !CollectionUtil.isEmpty(postState.threads) && feed.blog != null) {
                feed.blog.relatedPosts = postState.threads;
                feed.items.add(feed.blog.relatedPosts);
                feed.hasRelatedPosts = true;
                feed.notifyDataSetChanged();
            }
            return;
        }
        BlogListTabFragment blogListTab = (BlogListTabFragment) this.target;
        // Any other type rebuilds the blog list tab from scratch: refreshing stops and loading
        // rows, the empty state, all items and all holders are removed.
        blogListTab.loaded = false;
        blogListTab.swipeRefresh.setRefreshing(false);
        blogListTab.adapter.removeLoadingItems();
        blogListTab.adapter.getItems().remove(blogListTab.adapter.emptyState);
        blogListTab.adapter.getItems().clear();
        blogListTab.adapter.getTopicListHelper().holders.clear();
        // Worked case: two pinned entries give one "recommend_forums" header topic, and the
        // adapter's itemList is replaced by those two entries.
        if (postState != null && !CollectionUtil.isEmpty(postState.pinned)) {
            Topic topic = new Topic();
            topic.setFeedType("recommend_forums");
            blogListTab.adapter.getItems().add(topic);
            BlogListAdapter blogListAdapter = blogListTab.adapter;
            ArrayList arrayList = postState.pinned;
            if (!CollectionUtil.isEmpty(arrayList)) {
                if (blogListAdapter.itemList == null) {
                    blogListAdapter.itemList = new ArrayList<>();
                }
                blogListAdapter.itemList.clear();
                if (blogListAdapter.itemList == null) {
                    blogListAdapter.itemList = new ArrayList<>();
                }
                blogListAdapter.itemList.addAll(arrayList);
            }
        } else if (!blogListTab.adapter.getItems().contains("view_type_sign_in_card")) {
            // With nothing pinned, the empty-state message is set instead.
            blogListTab.adapter.setEmptyStateMessage("page_blog_tag");
        }
        // One notifyDataSetChanged covers every path above.
        blogListTab.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String str, boolean success) {
        AlertDialogClickListener optionEditTask = (AlertDialogClickListener) this.target;
        ManageGroupActivity manageGroupActivity = (ManageGroupActivity) optionEditTask.source;
        // On failure, str is shown as a toast in place of a description.
        if (success) {
            ForumUpdateOption forumUpdateOption = (ForumUpdateOption) optionEditTask.extra;
            forumUpdateOption.setDescription(str);
            // The option's position picks the update: 3 renames the forum, 4 changes its
            // description, 5 posts the welcome message; only 3 and 4 also save the account before
            // posting the event.
            int optionType = ManageGroupActivity.getOptionPosition(forumUpdateOption);
            if (optionType == 3) {
                manageGroupActivity.melvodexForum.setName(str);
                TkAccountManager.getInstance().updateAccount(manageGroupActivity.melvodexForum);
                Integer id = manageGroupActivity.forumStatus.getId();
                EventBusItem item = new EventBusItem("update_forum_name");
                item.put("forumid", id);
                item.put("param_forum_update_content", str);
                BaseEventBusUtil.post(item);
            } else if (optionType == 4) {
                manageGroupActivity.melvodexForum.setDescription(str);
                TkAccountManager.getInstance().updateAccount(manageGroupActivity.melvodexForum);
                Integer id = manageGroupActivity.forumStatus.getId();
                EventBusItem item = new EventBusItem("update_forum_decp");
                item.put("forumid", id);
                item.put("param_forum_update_content", str);
                BaseEventBusUtil.post(item);
            } else if (optionType == 5) {
                Integer id = manageGroupActivity.forumStatus.getId();
                EventBusItem item = new EventBusItem("update_welcome_message");
                item.put("forumid", id);
                item.put("param_forum_welcome_message", str);
                BaseEventBusUtil.post(item);
            }
            return;
        }
        ToastUtil.showToastForLong(manageGroupActivity, str);
    }

    @Override
    public void onAccept() {
        // Type 0 does nothing; any other type opens FacebookLoginActivity for result with request
        // code 4098 from the target activity.
        switch (this.type) {
            case 0:
                return;
            default:
                Object obj = this.target;
                Intent intent = new Intent();
                intent.setClass((Activity) obj, FacebookLoginActivity.class);
                ((Activity) obj).startActivityForResult(intent, 4098);
                return;
        }
    }

    @Override
    public void onItem(Object obj) {
        Topic topic = (Topic) obj;
        HomeTopicListFragment homeTopicListFragment = (HomeTopicListFragment) this.target;
        // A null topic skips the adapter, but the unread count update is still posted.
        if (topic != null) {
            homeTopicListFragment.adapter.onItem(topic);
        }
        homeTopicListFragment.postUnreadCountUpdate();
    }

    @Override
    public void saveCookies() {
        MemberListFragment memberListFragment = (MemberListFragment) this.target;
        // Moderation cookies are cached before the member list refreshes.
        MemberListFragment.cacheModerateCookies(memberListFragment);
        memberListFragment.refresh();
    }

    /**
     * Cancelling only redraws the home topic list.
     */
    @Override
    public void onCancel() {
        ((HomeTopicListFragment) this.target).adapter.notifyDataSetChanged();
    }

    @Override
    public void onSignInResult(boolean success, MelvodexResponse melvodexResponse) {
        AccountEntryActivity accountEntryActivity = (AccountEntryActivity) this.target;
        // Login state refreshes only on success, while the profile reload and GCM init run either
        // way.
        if (success) {
            accountEntryActivity.refreshLoginState(true);
        }
        EntryProfileFragment entryProfileFragment = accountEntryActivity.profileFragment;
        if (entryProfileFragment != null) {
            entryProfileFragment.reloadItems();
        }
        InitGcmTool.initGcm(accountEntryActivity, true);
    }

    public boolean onDragEvent(int code, View view, int flags) {
        FavoriteForumFragment favoriteForumFragment;
        // Target holds a weak reference here; a null or cleared reference returns false.
        WeakReference weakReference = (WeakReference) this.target;
        if (weakReference == null || (favoriteForumFragment = (FavoriteForumFragment) weakReference.get()) == null) {
            return false;
        }
        // -769 is ~0x300, so the bits of values 256 and 512 are ignored and the rest must equal
        // exactly 1: flags 1, 257 and 769 pass, 3 does not.
        if ((flags & (-769)) != 1) {
            return false;
        }
        return FavoriteForumFragment.showItemMenu(favoriteForumFragment, view, code, flags);
    }

    @Override
    public void onAsyncFailed(String str) {
    }

    @Override
    public void onAsyncSuccess(Object obj, String str) {
        File fileFromImageLoaderCache;
        Drawable drawable = (Drawable) obj;
        OnboardingAvatarFragment onboardingAvatarFragment = (OnboardingAvatarFragment) this.target;
        // imageUri changes only when a cached file exists, and otherwise keeps its previous value.
        if ((fileFromImageLoaderCache = TkImageUtil.getFileFromImageLoaderCache(onboardingAvatarFragment.activity, str)) != null) {
            onboardingAvatarFragment.imageUri = Uri.fromFile(fileFromImageLoaderCache);
        }
    }

    @Override
    public void onClose() {
        switch (this.type) {
            // Type 0 closes the e-mail login host activity; other types do nothing.
            case 0:
                ((EmailLoginFragment) this.target).activity.finish();
                return;
            default:
                return;
        }
    }

    /**
     * Used for every type other than 25; the type should match the interface the object is
     * registered under.
     */
    public TaskCallback(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    // Kinds 7 and 20 fill an Observable.create emitter.
    public void emit(Object obj) {
        // Each branch emits and then completes, so a subscriber receives a finite stream.
        switch (this.type) {
            case 7:
                Emitter emitter2 = (Emitter) obj;
                // Type 7 emits every stored account whose site type is not 3, one onNext per
                // account.
                for (MelvodexForum melvodexForum : TkAccountManager.getInstance().getAllAccount(((SearchRepository) this.target).context)) {
                    if (melvodexForum.getSiteType() != 3) {
                        emitter2.onNext(melvodexForum);
                    }
                }
                emitter2.onCompleted();
                return;
            default:
                Emitter emitter = (Emitter) obj;
                SubscribeSyncTask subscribeSyncTask = (SubscribeSyncTask) this.target;
                // Any other type first clears the list, so emitting again never duplicates
                // entries.
                subscribeSyncTask.subscribed.clear();
                ArrayList<Subforum> fetchSubscribeSubforums = TkForumDaoCore.getSubforumDao().fetchSubscribeSubforums(subscribeSyncTask.forumStatus.getForumId());
                if (!CollectionUtil.isEmpty(fetchSubscribeSubforums)) {
                    Iterator<Subforum> it = fetchSubscribeSubforums.iterator();
                    while (it.hasNext()) {
                        Subforum next = it.next();
                        // Only subforums that are sub-only or links are kept.
                        if (next.isSubOnly() || next.isLinkSubforum()) {
                            subscribeSyncTask.subscribed.add(next);
                        }
                    }
                }
                // The same list object is emitted once, even when it is empty.
                emitter.onNext(subscribeSyncTask.subscribed);
                emitter.onCompleted();
                return;
        }
    }
}
