/*
 * A callback that serves many callers. The int `kind` given at construction picks the branch, and
 * `target` holds the object that branch casts and works on. It handles an engine response by
 * toasting a message and posting an event. As Rx functions it picks a zip result, routes a forum
 * search by login state, and removes duplicate members before a follow check. It also emits a PM
 * request into an emitter, refreshes a list, finishes sign-in for three onboarding screens, and
 * confirms or carries out a group delete.
 */
package adapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;


import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.MultiCheckAction;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * Each interface method casts `target` to the type its branch expects. A `kind` and `target` that
 * do not match fail with a ClassCastException at the cast, not at construction.
 */
public final class MultiCallback implements TryTwiceCallBackInterface, account.signin.SignInResultListener, Func1, app.card.CardActionHost, FuncN  {

    /**
     * Set once here. It is read by call(Object), onRefresh and onSignInResult to pick a branch.
     */
    public final int kind;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 18 gets a target built here. Every other kind leaves `target` null until a caller
     * assigns it.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                target = new ads2.ValueHolder();
                break;
        }
    }

    public Object target;

    /**
     * Handles the mark-all-read answer. On success it reads the boolean "result" and, if true,
     * posts the home event and shows any "result_text". On failure it toasts the engine's error
     * message. A null response does nothing.
     */
    @Override
    public void callBack(EngineResponse engineResponse) {

        SlidingMenuActivity act = (SlidingMenuActivity) target;
        if(act != null){

            if(engineResponse != null && engineResponse.isSuccess()){

                HashMap<String, Object> responseM = (HashMap<String, Object>) engineResponse.getResponse();
                boolean isSuccess = (boolean) responseM.get("result");

                if(isSuccess){
                    String msg = "";
                    if(responseM.containsKey("result_text")){
                        try {
                            // "result_text" arrives as bytes. If UTF-8 decoding throws, the catch
                            // rebuilds the string with the platform default charset.
                            msg = new String((byte[])responseM.get("result_text"), "UTF-8");
                        }catch (Exception e){
                            msg = new String((byte[])responseM.get("result_text"));
                        }
                    }

                    // The event is posted whenever the result is true, even when there is no text
                    // to show.
                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|home_markallread");
                    if (!StringUtil.isEmpty(msg))
                        Toast.makeText(act, msg, Toast.LENGTH_LONG).show();

                }
            }else if (engineResponse != null) {
                Toast.makeText(act,engineResponse.getErrorMessage(),Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Used as a zip combiner. The args array must hold at least one element, or args.length - 1 is
     * -1 and the index throws.
     */
    @Override
    public Object call(Object[] args) {
        // The topic request is the last zipped source; the ad tasks before it only fill their loaders.
        return (app.forum.request.TopicListResult) args[args.length - 1];
    }

    /**
     * Func1 entry point. Kind 5 maps a ForumStatus to a search Observable, and any other kind
     * treats the argument as a member page.
     */
    @Override
    public Object call(Object args) {
        switch (kind) {
            case 5: {
                ForumStatus status = (ForumStatus) args;
                // A null status or cancelled params yield an empty list. A logged-in user searches
                // only if the forum allows it. A guest searches if guest search is allowed, and
                // otherwise first runs the login loader and continues through an ActionDispatcher
                // of kind 8. BUFFER keeps emissions until the subscriber asks for them.
                return status == null || ((app.account.sync.SearchParams) target).cancelled ?
                        Observable.just(new ArrayList<>()) : (status.isLogin() ?
                        (status.isCanSearch() ?
                                Observable.create(new app.account.sync.TopicSearchAction((app.account.sync.SearchParams) target, status)::call,
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.just(new ArrayList<>())) :
                        (status.isGuestSearch() ?
                                Observable.create(new app.account.sync.TopicSearchAction((app.account.sync.SearchParams) target, status)::call,
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.create(new app.account.sync.ForumLoginLoader((app.account.sync.SearchParams) target, status),
                                        Emitter.BackpressureMode.BUFFER).flatMap(new app.callbacks2.ActionDispatcher(this, 8))));
            }
            default: {
                // The key is display name plus "-" plus fuid. A repeated key keeps the first
                // position but stores the later bean. For example, [A-1, B-2, A-1'] becomes [A-1',
                // B-2].
                final LoadState items = (LoadState) args;
                List<UserBean> userBeanList = items.items;
                LinkedHashMap<String, UserBean> itemMap = new LinkedHashMap<>();
                // A null or empty page skips the dedupe and still goes to the follow check.
                if (CollectionUtil.notEmpty(userBeanList)) {
                    for (UserBean userBean: userBeanList) {
                        itemMap.put(userBean.getForumUserDisplayNameOrUserName() + "-" + userBean.getFuid(), userBean);
                    }
                    // The list is refilled in place, so `items` and `userBeanList` still hold the
                    // deduplicated members.
                    items.items.clear();
                    items.items.addAll(itemMap.values());
                }
                app.userlist.MemberListFragment fragmnet = (app.userlist.MemberListFragment) target;
                // Guests pass a null user id to the follow check.
                String userId = fragmnet.forumStatus.isLogin() ? fragmnet.forumStatus.getUserId() : null;
                // The check marks the same UserBean objects, so the page result itself is passed on.
                return new MultiCheckAction(fragmnet.host).rxCheckFollowRelationship(userBeanList, fragmnet.forumStatus.getForumId(),
                        userId).map(checked -> items);
            }
        }
    }

    // Kind 8 fills an Observable.create emitter.
    public void emit(Object args) {
        Emitter emitter = (Emitter) args;
        ArrayList list = new ArrayList<>();
        if (StringUtil.notEmpty("")) {
            list.add("");
        }
        // For this kind, `target` must be a PmActionHelper that supplies the context and forum
        // status.
        app.forum.PmActionHelper task = (app.forum.PmActionHelper) target;
        // The engine callback reads the helper that parses the answer from a PmRequest.
        app.forum.PmRequest request = new app.forum.PmRequest(task.context, task.forumStatus, true);
        request.target = task;
        // EngineCallback kind 14 gets both the request and the emitter, so the "mark_pm_read"
        // answer is handled through the request before reaching the subscriber.
        new MelvodexEngine(new com.syledor.tapatalkpro.link.EngineCallback(14, request, emitter), task.forumStatus, task.context)
                .syncCall("mark_pm_read", list);
    }

    /**
     * Kind 11 reloads subscribed topics with the flag set to true. Every other kind reloads the
     * blog list.
     */
    @Override
    public void onRefresh() {
        switch (kind) {
            case 11: {
                ((app.forum.tabs.SubscribeTopicListFragment) target).refreshTopics(true);
                break;
            }
            default: {
                ((app.blog.BlogListTabFragment) target).loadBlogs();
            }
        }
    }

    @Override
    public void updateSubclassDialog(int progres) {
    }

    /**
     * Each branch dismisses its progress indicator first, whatever the outcome. The success steps
     * then run in order: mark accounts for sync, register push again, and finish the profile save.
     */
    @Override
    public void onSignInResult(boolean isSuccess, MelvodexResponse msg) {
        switch (kind) {
            case 1: {
                onboarding2.EmailSignUpFragment dialogFragment = (onboarding2.EmailSignUpFragment) target;
                dialogFragment.emailSuggestHelper.dismissProgress();
                if (isSuccess) {
                    // Local accounts are marked for sync only when at least one forum account is
                    // stored.
                    if (androidx.datastore.preferences.PrefsAndMainThreadHelper.storedForumAccounts(dialogFragment.activity).size() > 0) {
                        androidx.credentials.SignInAndCacheKeys.markLocalAccountsForSync(dialogFragment.activity);
                    }
                    androidx.credentials.SignInAndCacheKeys.registerPushAgain(dialogFragment.activity);
                    KeyBoardUtils.hideSoftKeyb(dialogFragment.activity, dialogFragment.usernameEdit);
                    account.signin.SignInHelper.finishProfileSave(dialogFragment.activity, false);

                    // Only a join screen opened from a feed card gets the feed sign-in success
                    // event.
                    if(dialogFragment.activity instanceof ObJoinActivity &&((ObJoinActivity) dialogFragment.activity).fromFeedCard ){
                        BaseEventBusUtil.post(new EventBusItem("Event_name_feed_sign_success"));
                    }
                }
                break;
            }
            // Unlike kind 1, this path does not hide the keyboard or post a feed event.
            case 2: {
                onboarding2.OnboardingLoginFragment dialogFragment = (onboarding2.OnboardingLoginFragment) target;
                dialogFragment.loginManager.dismissProgress();
                if (isSuccess) {
                    if (androidx.datastore.preferences.PrefsAndMainThreadHelper.storedForumAccounts(dialogFragment.activity).size() > 0) {
                        androidx.credentials.SignInAndCacheKeys.markLocalAccountsForSync(dialogFragment.activity);
                    }
                    androidx.credentials.SignInAndCacheKeys.registerPushAgain(dialogFragment.activity);
                    account.signin.SignInHelper.finishProfileSave(dialogFragment.activity, false);
                }
                break;
            }
            default: {
                onboarding2.OnboardingAvatarFragment frag = (onboarding2.OnboardingAvatarFragment) target;
                frag.presenter.dismissProgress();
                androidx.datastore.preferences.PrefsAndMainThreadHelper.storedForumAccounts(frag.activity);
                if (isSuccess) {
                    // The same event is tracked on both outcomes. Only the "Success" value
                    // differs, and a "Fail Reason" is added when a response is present.
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.StringAndMapHelpers.mapOf("Success", "true");
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);

                } else {
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.StringAndMapHelpers.mapOf("Success", "false");
                    if (msg != null) {
                        analyticsMap.put("Fail Reason", msg.getDescription());
                    }
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);
                }
                if (isSuccess) {
                    // Unlike kinds 1 and 2, this branch marks accounts for sync without checking
                    // for stored forum accounts.
                    androidx.credentials.SignInAndCacheKeys.markLocalAccountsForSync(frag.activity);
                    androidx.credentials.SignInAndCacheKeys.registerPushAgain(frag.activity);
                    // Falls back to the fragment's host activity when the field is null, so the
                    // keyboard and save calls get an activity.
                    if (frag.activity == null)
                        frag.activity = (app.base.BaseActivity) frag.getActivity();
                    KeyBoardUtils.hideSoftKeyb(frag.activity, frag.usernameInput);

                    account.signin.SignInHelper.finishProfileSave(frag.activity, false);
                }
                break;
            }
        }
    }

    @Override
    public void setTryTwice(boolean bool) {
    }

    /**
     * The try-twice, cancel and sax getters all return false, and their setters ignore the value
     * passed in. The engine therefore sees these options as off for this callback.
     */
    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public void tryFailed(String result) {

    }

    @Override
    public void setOpCancel(boolean valuse) {

    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setSaxCall(boolean valuse) {

    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    /**
     * With true, it shows a confirmation dialog whose OK button gets a new
     * DeleteGroupDialogListener of kind 1. With false, it closes the screen, broadcasts the group
     * delete with the forum id, and removes the stored account.
     */
    public void deleteGroup(boolean isConfirm) {
        ManageGroupActivity _this = ((app.groupsettings.DeleteGroupDialogListener) target).activity;
        if (isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(_this);
            builder.setTitle(com.melvodex.localization.R.string.delete_group);
            builder.setMessage(com.melvodex.localization.R.string.delete_group_msg);
            builder.setPositiveButton(com.melvodex.localization.R.string.ok, new app.groupsettings.DeleteGroupDialogListener(_this, 1));
            builder.show();
        } else {
            _this.finish();
            // The id is read before the account is removed, so the event carries the id of the
            // forum being dropped.
            int forumId = _this.melvodexForum.getId();
            EventBusItem deleteEvent = new EventBusItem("com.syledor.tapatalkpro.activity|moderate_delete_group");
            deleteEvent.put("forumid", forumId);
            BaseEventBusUtil.post(deleteEvent);
            TkAccountManager.getInstance().removeAccount(_this, _this.melvodexForum);
        }
    }
}
