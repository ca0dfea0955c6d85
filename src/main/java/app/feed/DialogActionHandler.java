/*
 * Runs one of several unrelated actions when a dialog button is clicked, chosen by actionType and
 * applied to target, which each case casts to the type it needs. Callers pair a target with the
 * number of the action it supports; a target of another type makes the cast throw
 * ClassCastException. Several cases read or write the target's public fields directly, so the
 * target's state is shared with the dialog. Only cases 4 and 5 use the clicked index which. Only
 * case 5 dismisses the dialog itself.
 */
package app.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.tab.CustomizationTabBean;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.network.action.AuDeleteAccountAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;

import account.signin.SignInHelper;
import account.signin.SignInResultHandler;
import adapter.TagManager;
import app.base.BaseForumActivity;
import push.ActionDispatcher;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicModerator;
import app.forum2.ForumMenuDialog;
import app.listeners.LoginHost;
import app.localstore.AppDatabaseHelper;
import app.login.CustomFieldDialogHelper;
import app.login.FieldOption;
import app.login.LoginOptions;
import app.login.RegisterContext;
import app.moretab.TabListAdapter;
import app.moretab.TipDialogClickListener;
import app.forum.action.MelvodexEngineCallback;
import app.prefs.FeedSettingsFragment;
import app.thread.ThreadFragment;
import app.userlist.OnlineUsersFragment;


import java.util.ArrayList;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the case in onClick; values 0 to 14 have their own case, and any other value falls
     * to the default, which treats target as an EditText.
     */
    public final int actionType;
    /**
     * Object the chosen case acts on; its runtime type must match the cast in that case.
     */
    public final Object target;

    // Always performs action 6 on the given activity; the dispatcher is not used
    public DialogActionHandler(Activity activity, ActionDispatcher dispatcher) {
        this.actionType = 6;
        this.target = activity;
    }

    // Generic constructor
    public DialogActionHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.actionType) {
            // Closes the recommendation card with the listener's FeedCardHelper, data model and
            // view holder; RecommendMoreClickListener builds this handler with itself as target
            // and action 0.
            case 0:
                RecommendMoreClickListener recommendMoreClickListener = (RecommendMoreClickListener) this.target;
                FeedCardHelper.closeRecommendUserCard(recommendMoreClickListener.owner, recommendMoreClickListener.recommendation, recommendMoreClickListener.adapter);
                return;
            // Same close call as case 0, but the three arguments come from a
            // ShowLessClickListener.
            case 1:
                ShowLessClickListener showLessClickListener = (ShowLessClickListener) this.target;
                FeedCardHelper.closeRecommendUserCard(showLessClickListener.controller, showLessClickListener.dataModel, showLessClickListener.viewHolder);
                return;
            case 2:
                ((CreateMessageActivity) this.target).finish();
                return;
            // Reloads the topic from page 1, with an empty string as the second argument.
            case 3:
                TopicModerator topicModerator = (TopicModerator) this.target;
                topicModerator.loadTopicPage(1, "");
                return;
            // Passes the clicked item index straight through to startNewTopic.
            case 4:
                ((SubforumFragment) this.target).startNewTopic(which);
                return;
            case 5:
                ThreadFragment threadFragment = (ThreadFragment) this.target;
                // Dismisses only while a dialog exists and the fragment's activity is attached and
                // not finishing; the scroll to page which runs either way.
                if (!(dialog == null || threadFragment.getActivity() == null || threadFragment.getActivity().isFinishing())) {
                    dialog.dismiss();
                }
                threadFragment.scrollToPage(which);
                return;
            case 6:
                UpdateTTIDPwdEmailActivity.launch((Activity) this.target, 3);
                return;
            // Three outcomes: an initialized helper refreshes its own field text; otherwise the
            // label of the selected FieldOption goes into textField; a selectedIndex of -1 means
            // nothing is selected, and nothing changes.
            case 7:
                CustomFieldDialogHelper customFieldDialogHelper = (CustomFieldDialogHelper) this.target;
                if (customFieldDialogHelper.initialized) {
                    customFieldDialogHelper.updateFieldText();
                    return;
                } else if (customFieldDialogHelper.selectedIndex != -1) {
                    FieldOption fieldOption = (FieldOption) customFieldDialogHelper.items.get(customFieldDialogHelper.selectedIndex);
                    customFieldDialogHelper.textField.setText(fieldOption.label);
                    return;
                } else {
                    return;
                }
            // Logs in with the prefetched account's user name and a null password, saving
            // credentials and suppressing the login dialog; the RegisterContext is reached through
            // the dispatcher's own target field.
            case 8:
                LoginOptions loginOptions = new LoginOptions();
                app.callbacks2.ActionDispatcher targetCallback = (app.callbacks2.ActionDispatcher) this.target;
                PrefetchAccountInfo prefetchAccountInfo = ((RegisterContext) targetCallback.target).accountInfo;
                loginOptions.username = prefetchAccountInfo.userName;
                loginOptions.password = null;
                loginOptions.saveCredentials = true;
                loginOptions.showDialog = false;
                loginOptions.accountInfo = prefetchAccountInfo;
                BaseForumActivity baseForumActivity = ((RegisterContext) targetCallback.target).activity;
                // Only a LoginHost activity gets the progress indicator, and it is cast to
                // ForumLoginActivity to call showProgress; login runs in either case.
                if (baseForumActivity instanceof LoginHost) {
                    ((ForumLoginActivity) ((LoginHost) baseForumActivity)).showProgress(new String[0]);
                }
                ((RegisterContext) targetCallback.target).login(loginOptions);
                return;
            case 9:
                SignInHelper.launchAccountEntry(((SignInResultHandler) this.target).activity);
                return;
            // Turns off the home more-tab flag for this subtitle and saves the current tab order;
            // for subtitle "forum" the key is "isshow_home_moretabforum".
            case 10:
                TipDialogClickListener tipDialogClickListener = (TipDialogClickListener) this.target;
                TabListAdapter tabListAdapter = tipDialogClickListener.adapter;
                Prefs.get(tabListAdapter.activity).edit().putBoolean("isshow_home_moretab" + tabListAdapter.subtitle, false).apply();
                ArrayList tabs = new ArrayList<>();
                // Only CustomizationTabBean entries go into the saved order; other adapter items
                // are skipped.
                for (Object tabItem : tabListAdapter.getItems()) {
                    if (tabItem instanceof CustomizationTabBean) {
                        tabs.add((CustomizationTabBean) tabItem);
                    }
                }
                Activity tabActivity = tabListAdapter.activity;
                new AppDatabaseHelper(tabActivity, "forumtaborder.db", null, 2, 1).saveTabOrder(tabListAdapter.subtitle, tabs);
                // Tells subscribers that the home tabs changed, after saveTabOrder has returned.
                BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_hometab");
                return;
            case 11:
                app.blog.ShowLessClickListener showLessListener = (app.blog.ShowLessClickListener) this.target;
                // The card is removed and the adapter refreshed before the preferences are
                // written, so the removal stays even if the try block below fails.
                showLessListener.owner.getItems().remove(showLessListener.position);
                showLessListener.owner.notifyDataSetChanged();
                try {
                    app.blog.BlogFeedAdapter blogFeedAdapter = showLessListener.owner;
                    // Stores the dismiss time and the blog's thumbUrl under the forum id; any
                    // exception is printed and swallowed.
                    Prefs.updateTriggerDismissBlogRelatedDiscussionsTimeMills(blogFeedAdapter.context, blogFeedAdapter.forumStatus.getForumId(), System.currentTimeMillis());
                    app.blog.BlogFeedAdapter ownerAdapter = showLessListener.owner;
                    Prefs.updateTriggerDismissBlogRelatedDiscussionsBlogIds(ownerAdapter.context, ownerAdapter.forumStatus.getForumId(), showLessListener.owner.blog.thumbUrl);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 12:
                OnlineUsersFragment onlineUsersFragment = (OnlineUsersFragment) this.target;
                // Replaces the fragment's callback with a new one built from its forumStatus and
                // activity; the local alias then refers to that same new object.
                onlineUsersFragment.callback = new MelvodexEngineCallback(onlineUsersFragment.forumStatus, onlineUsersFragment.activity);
                MelvodexEngineCallback onlineUsersCallback = onlineUsersFragment.callback;
                ArrayList params = new ArrayList<>();
                // Clears the cancel flag before sending mark_all_as_read with an empty parameter
                // list.
                onlineUsersCallback.setOpCancel(false);
                onlineUsersCallback.engine.call("mark_all_as_read", params);
                // New-post state is cleared on the callback's forumStatus and then on the
                // fragment's own; a null adapter skips the refresh.
                onlineUsersCallback.forumStatus.cleanNewPost();
                onlineUsersFragment.forumStatus.cleanNewPost();
                BaseAdapter baseAdapter = onlineUsersFragment.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 13:
                ForumMenuDialog forumMenuDialog = (ForumMenuDialog) this.target;
                Object obj = forumMenuDialog.data;
                // Only AccountOrderItem data is acted on; any other data makes the click do
                // nothing.
                if (obj instanceof AccountOrderItem) {
                    forumMenuDialog.adapter.onAccountItemAction((AccountOrderItem) obj, forumMenuDialog.position, forumMenuDialog.anchorView);
                    return;
                } else {
                    return;
                }
            case 14:
                FeedSettingsFragment feedSettingsFragment = (FeedSettingsFragment) this.target;
                // Interest branch: when a tag is set, it is unfollowed through PickedFileUtil and
                // unsubscribed through TagManager. Forum branch: removes the account from the
                // account manager and then calls deleteAccount.
                if (feedSettingsFragment.isInterest) {
                    if (feedSettingsFragment.interestTag != null) {
                        TagManager tagManager = new TagManager(feedSettingsFragment.activity);
                        com.bumptech.glide.PickedFileUtil.onInterestTagUnfollowed(feedSettingsFragment.activity, feedSettingsFragment.interestTag.getTag());
                        tagManager.unsubscribeTags(feedSettingsFragment.interestTag.getTag());
                    }
                } else if (feedSettingsFragment.forum != null) {
                    feedSettingsFragment.accountManager.removeAccount(feedSettingsFragment.activity, feedSettingsFragment.forum);
                    AuDeleteAccountAction auDeleteAccountAction = new AuDeleteAccountAction(feedSettingsFragment.activity);
                    ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(feedSettingsFragment.forum.getId());
                    boolean ttgResetPassword = false;
                    if (forumStatus != null) {
                        // The status is removed from the factory and marked left only when both
                        // TTG checks pass; the same result goes to deleteAccount as its third
                        // argument, and it stays false when no status is cached.
                        boolean ttgBindUser = forumStatus.isTtgStageOver1() && forumStatus.isTtgBindUser();
                        if (ttgBindUser) {
                            ForumStatusFactory.getInstance().removeForumStatus(forumStatus.getId());
                            forumStatus.setDataLeaved();
                        }
                        ttgResetPassword = ttgBindUser;
                    }
                    auDeleteAccountAction.deleteAccount(feedSettingsFragment.forum, false, ttgResetPassword, null);
                    Prefs.setCollase(feedSettingsFragment.activity, feedSettingsFragment.forum.getId(), false);
                }
                // Both branches end here, including when the tag or forum is null: a feed refresh
                // is posted and the activity finishes.
                BaseEventBusUtil.postRefreshFeedlistEvent();
                feedSettingsFragment.activity.finish();
                return;
            // Any unmatched actionType treats target as an EditText and empties its parent
            // ViewGroup, which removes the EditText itself as well.
            default:
                ((ViewGroup) ((EditText) this.target).getParent()).removeAllViews();
                return;
        }
    }
}
