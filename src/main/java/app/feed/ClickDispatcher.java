/*
 * Routes a click from any view that shares this listener to one of many unrelated handlers, picked
 * by the integer action fixed at construction. Most cases cast target to the one type they expect,
 * so an action value paired with a different target type throws ClassCastException only when the
 * view is clicked. Handlers range from view toggles and scrolls to dialogs and activity launches.
 * Several also start background account requests that run on the io scheduler, report back on the
 * main thread and are bound to the owning activity or fragment lifecycle. Any action value without
 * its own case falls to the default, which treats target as a ProfileAdapter.
 */
package app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.FileAttachActivity;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.conversation.ConversationFragment;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.syledor.tapatalkpro.view.MelvodexSnackView;
import com.syledor.tapatalkpro.view.ViewStateListener;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.L;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.MyAttachmentBean;

import java.util.ArrayList;
import java.util.HashMap;

import account.AccountUpdateAction;
import account.ForumContext;
import adapter.FollowCallback;
import app.base.BaseActivity;
import app.decor.CardActionListener;
import app.decor.ForumFeedCoverHolder;
import app.decor.MyGroupsViewHolder;
import app.decor.PersonListViewHolder;
import app.decor.PersonViewHolder;
import app.dialog.PollOptionClickListener;
import app.melvodex.dispatch.TaskDispatcher;
import app.download.ActivityTransitions;
import app.dispatch3.MultiTaskHandler;
import app.forum.action.AlertDialogClickListener;
import app.forum.action.ForumHeaderClickListener;
import app.groupsettings.ColorPickerDialog;
import app.heartbeat.MiscDelegate;
import app.listeners.ConversationLoadSubscriber;
import app.login.ForumLoginFlow;
import app.onboarding.ObForumFragment;
import app.onboarding.ObInterestFragment;
import app.onboarding.ObSecondCategoryFragment;
import app.onboarding.OnboardingAdapter;
import app.onboarding.OnboardingClickListener;
import app.resources2.ArrayResIds;
import app.resources2.ViewIds;
import app.sidemenu.DialogDismissListener;
import app.ui.click.ProfileAdapter;
import onboarding.WelcomeFragment;
import profile.ChangePasswordFragment;
import profile.ChangePasswordSubscriber;
import profile.ForgetPasswordFragment;
import profile.UpdateEmailFragment;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import v4.ActionResultCallback;

/**
 * Shared click listener; {@code action} selects which handler runs against {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Object the selected handler acts on; its runtime type must match what the case for action
     * casts it to.
     */
    public final Object target;
    /**
     * Selector for the switch in onClick; it is final, so one instance always runs the same
     * handler.
     */
    public final int action;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Dispatches on action alone. The clicked view is read only by the cases that need its tag or
     * its menu item data (7, 12 and 13).
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("Confirm", "Button");
                // Opens the account update screen with mode 3, using the activity held by the feed
                // card helper.
                UpdateTTIDPwdEmailActivity.launch(((FeedCardHelper) this.target).activity, 3);
                break;
            }
            case 1: {
                FeedFragment feedFragment = (FeedFragment) this.target;
                BaseActivity baseActivity = feedFragment.activity;
                // The hint view may not exist on this activity, so hiding it is skipped when it is
                // null.
                View hintView = baseActivity.hintView;
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                // Scrolls to the row just after the index that ActivityTransitions.max picks from
                // the four lookups. indexOf gives -1 for an item that is not in the list, so if
                // the picked value is -1 the target becomes row 0. If the picked index is 3, the
                // scroll goes to row 4.
                int position = ActivityTransitions.max(
                        feedFragment.adapter.getItems().indexOf("item_welcome"),
                        feedFragment.adapter.getItems().indexOf("item_vip_ads"),
                        feedFragment.adapter.getItems().indexOf("feed_card_recent_forum"),
                        feedFragment.adapter.getItems().indexOf(feedFragment.feedLoader.cache)) + 1;

                // An offset of 0 puts that row flush with the top of the list instead of merely
                // bringing it into view.
                feedFragment.layoutManager.scrollToPositionWithOffset(position, 0);
                break;
            }
            case 2: {
                WeakListenerHolder weakHolder = (WeakListenerHolder) this.target;
                // The listener is held weakly and may already be gone. The click is forwarded to
                // the ad helper only while the referent exists and its adHelper is set.
                if (weakHolder.listenerRef.get() != null) {
                    ForumHeaderClickListener forumAd = weakHolder.listenerRef.get().adHelper;
                    if (forumAd != null) {
                        forumAd.onClick(view);
                    }
                }
                break;
            }
            case 5: {
                Toolbar toolbar = (Toolbar) this.target;
                // Only an expanded action view is collapsed; a click in any other state does
                // nothing. The return here has the same effect as break.
                if (toolbar.hasExpandedActionView()) {
                    toolbar.collapseActionView();
                }
                return;
            }
            case 6: {
                MyGroupsViewHolder myGroups = (MyGroupsViewHolder) this.target;
                SyledorFragment fragment = myGroups.fragment;
                if (fragment != null) {
                    ((CardActionListener) fragment).onCardAction(
                            CardActionName.TrendingCard_Group_Card_Get_Started, null, myGroups.getAdapterPosition());
                }
                break;
            }
            case 7: {
                // Views whose tag is not a CardActionName are ignored, so the action to report is
                // carried on the clicked view itself.
                if (view.getTag() instanceof CardActionName) {
                    CardActionName cardActionName = (CardActionName) view.getTag();
                    ForumFeedCoverHolder holder = (ForumFeedCoverHolder) this.target;
                    ActivityTransitions.dispatchCardAction(holder.listener, holder.getAdapterPosition(), cardActionName);
                }
                break;
            }
            case 8: {
                PersonListViewHolder personListViewHolder = (PersonListViewHolder) this.target;
                // Nothing happens when the joined id string is empty, for example when the list
                // holds no users.
                String userIdStr = ActivityTransitions.joinUserIds(personListViewHolder.users);
                if (!StringUtil.isEmpty(userIdStr)) {
                    Activity activity = personListViewHolder.activity;
                    MiscDelegate actionCallback = new MiscDelegate(10);
                    // The local follow table is updated before the request is sent. The request
                    // carries the auth id and token plus the comma-style joined target ids under
                    // target_au_ids.
                    TkForumDaoCore.getFollowUserDao().followUsers(userIdStr);
                    HashMap<String, Object> params = PostParam.init(activity).putAuId().putToken().build();
                    params.put("target_au_ids", userIdStr);
                    MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(activity);
                    FollowCallback followCallback = new FollowCallback(actionCallback);
                    ajaxAction.postJsonObjectAction("https://apis.forumhub.example/api/user/multi_follow", params, followCallback);
                    // Every user in the list is marked as followed and the row is refreshed right
                    // away, without waiting for the server reply that FollowCallback receives.
                    for (UserBean userBean : (ArrayList<UserBean>) personListViewHolder.users) {
                        userBean.setIsFollowing(true);
                    }
                    personListViewHolder.subtitleView.setVisibility(View.GONE);
                    personListViewHolder.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                PersonViewHolder personViewHolder = (PersonViewHolder) this.target;
                int position = personViewHolder.getAdapterPosition();
                // NO_POSITION is returned while the holder is unbound or pending layout. Indexing
                // users with it would throw.
                if (position != RecyclerView.NO_POSITION) {
                    PersonListViewHolder listHolder = personViewHolder.owner;
                    // The adapter position indexes straight into the parent list holder's users,
                    // so both lists must stay in the same order.
                    UserBean userBean = (UserBean) listHolder.users.get(position);
                    OpenForumProfileBuilder builder = new OpenForumProfileBuilder(listHolder.activity, userBean.getFid());
                    // The profile is opened by forum id and forum user id. Username and avatar are
                    // passed so they can show at once, and setNeedGetConfig(true) asks for forum
                    // config to be loaded as part of opening.
                    builder.setForumUserId(String.valueOf(userBean.getFuid()))
                            .setForumUserName(userBean.getForumUsername())
                            .setUserIconUrl(userBean.getForumAvatarUrl())
                            .setNeedGetConfig(true);
                    builder.create();
                }
                break;
            }
            case 10: {
                ForumLoginFlow loginFlow = new ForumLoginFlow((SubForumActivity) this.target);
                // Starts the forum login for this sub-forum's status; the second argument is
                // passed as null.
                loginFlow.login(((SubForumActivity) this.target).forumStatus, null);
                break;
            }
            case 11: {
                CreatePollActivity createPollActivity = (CreatePollActivity) this.target;
                AppCompatActivity appCompatActivity = createPollActivity.activity;
                String title = appCompatActivity.getResources().getString(R.string.run_poll_for);
                // The current poll flag preselects the matching row, so its value must be a valid
                // index into the expiration_time array.
                int selected = createPollActivity.pollFlag;
                // Both the row listener (mode 1) and the positive button listener (mode 0) share
                // this one callback for request 19. The negative button has no listener and only
                // dismisses.
                ActionResultCallback actionResultCallback = new ActionResultCallback(createPollActivity, 19);
                new AlertDialog.Builder(appCompatActivity)
                        .setTitle(title)
                        .setSingleChoiceItems(appCompatActivity.getResources().getStringArray(ArrayResIds.expiration_time), selected,
                                new PollOptionClickListener(actionResultCallback, 1))
                        .setPositiveButton(appCompatActivity.getResources().getString(R.string.dlg_positive_button),
                                new PollOptionClickListener(actionResultCallback, 0))
                        .setNegativeButton(appCompatActivity.getResources().getString(R.string.cancel), null)
                        .show();
                break;
            }
            case 12: {
                androidx.appcompat.view.menu.MenuItemImpl itemData = ((NavigationMenuItemView) view).getItemData();
                com.google.android.material.internal.NavigationMenuPresenter presenter = (com.google.android.material.internal.NavigationMenuPresenter) this.target;
                // Updates stay suspended only for the duration of the menu call and are resumed
                // afterwards, even when the item was not handled.
                presenter.setUpdateSuspended(true);
                boolean handled = itemData.invoke();
                // The result counts as handled only for a non-null, checkable item. Otherwise
                // handled is forced to false, so updateMenuView(false) is skipped.
                if (itemData != null && itemData.isCheckable() && handled) {
                    presenter.setCheckedItem(itemData);
                } else {
                    handled = false;
                }
                presenter.setUpdateSuspended(false);
                if (handled) {
                    presenter.updateMenuView(false);
                }
                break;
            }
            case 13: {
                androidx.appcompat.view.menu.MenuItemImpl itemData = ((com.google.android.material.navigation.NavigationBarItemView) view).getItemData();
                // When invoke reports that nothing consumed the item, the item is marked checked
                // directly.
                if (!itemData.invoke()) {
                    itemData.setChecked(true);
                }
                break;
            }
            case 14: {
                FileAttachActivity fileAttachActivity = (FileAttachActivity) this.target;
                Uri fileUri = fileAttachActivity.fileUri;
                MyAttachmentBean attachment = fileAttachActivity.attachment;
                // The viewer is launched only when both the file uri and its attachment data are
                // present. The attachment's MIME type tells the system which app can open the
                // file.
                if (fileUri != null && attachment != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileAttachActivity.fileUri, fileAttachActivity.attachment.getMime());
                        fileAttachActivity.startActivity(intent);
                    } catch (Exception e) {
                        L.e(e);
                        ToastUtil.showToastForLong(fileAttachActivity, R.string.no_app_to_handle_intent);
                    }
                }
                break;
            }
            case 15: {
                ConversationFragment conversationFragment = (ConversationFragment) this.target;
                conversationFragment.openReply();
                break;
            }
            case 16: {
                ForumUpdateOption forumUpdateOption = (ForumUpdateOption) this.target;
                ViewStateListener optionListener = forumUpdateOption.onOptionItemClickListener;
                // Without a registered option listener the click is ignored. When one is set it
                // must be a ManageGroupActivity.
                if (optionListener != null) {
                    ManageGroupActivity manageGroupActivity = (ManageGroupActivity) optionListener;
                    int optionId = forumUpdateOption.getId();
                    // The option position is stored before any dialog opens, so the later image,
                    // color or text result can be applied to the option that was clicked.
                    manageGroupActivity.pickTarget = ManageGroupActivity.getOptionPosition(forumUpdateOption);
                    if (optionId == ViewIds.update_group_logo) {
                        manageGroupActivity.showImageDialog(true);
                    } else if (optionId == ViewIds.update_group_cover_photo) {
                        manageGroupActivity.showImageDialog(false);
                    } else if (optionId == ViewIds.update_group_primary_color) {
                        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(manageGroupActivity,
                                new MultiTaskHandler(manageGroupActivity, 16, forumUpdateOption, false));
                        // The picker starts from the forum's current original color string. Its
                        // result goes back through MultiTaskHandler code 16 together with this
                        // option.
                        colorPickerDialog.showColorPicker(ForumColorManager.getInstance().getForumOriginalColorStr(manageGroupActivity), true);
                    } else {
                        EditText editText = new EditText(manageGroupActivity);
                        editText.setText(forumUpdateOption.getDescription());
                        // Selecting at the text length puts the cursor after the existing
                        // description. For "News" the cursor goes to index 4.
                        editText.setSelection(editText.getText().toString().length());
                        editText.setMaxHeight(DensityUtil.dip2px(manageGroupActivity, 180.0f));
                        FrameLayout frameLayout = new FrameLayout(manageGroupActivity);
                        frameLayout.addView(editText);
                        int margin = DensityUtil.dip2px(manageGroupActivity, 20.0f);
                        // addView gave the EditText FrameLayout params, so the cast holds. The
                        // 20dp start and end margins keep the field off the dialog edges.
                        if (editText.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
                            layoutParams.setMarginStart(margin);
                            layoutParams.setMarginEnd(margin);
                            editText.setLayoutParams(layoutParams);
                        }
                        androidx.appcompat.app.AlertDialog.Builder mAlertBuilder = new androidx.appcompat.app.AlertDialog.Builder(manageGroupActivity);
                        String title = forumUpdateOption.getTitle();
                        mAlertBuilder.setTitle(title);
                        mAlertBuilder.setView(frameLayout);
                        // OK hands the activity, the option and the edit field to
                        // AlertDialogClickListener with code 7, which reads the entered text.
                        // Cancel uses DialogDismissListener code 6.
                        AlertDialogClickListener alertDialogClickListener = new AlertDialogClickListener(manageGroupActivity, forumUpdateOption, editText, false, 7);
                        mAlertBuilder.setPositiveButton(R.string.ok, alertDialogClickListener);
                        mAlertBuilder.setNegativeButton(R.string.cancel, new DialogDismissListener(6));
                        mAlertBuilder.show();
                    }
                }
                break;
            }
            case 17: {
                ((MelvodexSnackView) this.target).setVisibility(View.GONE);
                break;
            }
            case 18: {
                GroupSelectMemberToMessageActivity groupSelectMemberToMessageActivity = (GroupSelectMemberToMessageActivity) this.target;
                // Empties the search field and hides the clear button, so the button shows only
                // while there is text to clear.
                groupSelectMemberToMessageActivity.searchInput.setText("");
                groupSelectMemberToMessageActivity.clearButton.setVisibility(View.GONE);
                break;
            }
            case 19: {
                BanUserActivity banUserActivity = (BanUserActivity) this.target;
                // Toggles the "forever" state. The checkbox and permanentBan are always set together.
                if (banUserActivity.permanentBanCheckBox.isChecked()) {
                    banUserActivity.permanentBan = false;
                    banUserActivity.permanentBanCheckBox.setChecked(false);
                    // When the ban config does not allow expiry, unchecking returns early and the
                    // expiration fields stay hidden.
                    if (!banUserActivity.banConfig.isBanExpires()) {
                        return;
                    }
                    banUserActivity.expirationLayout.setVisibility(View.VISIBLE);
                    banUserActivity.expirationLabel.setVisibility(View.VISIBLE);
                } else {
                    banUserActivity.permanentBan = true;
                    banUserActivity.permanentBanCheckBox.setChecked(true);
                    // A permanent ban has no end date, so the expiration layout and its label are
                    // hidden.
                    banUserActivity.expirationLayout.setVisibility(View.GONE);
                    banUserActivity.expirationLabel.setVisibility(View.GONE);
                }
                break;
            }
            case 20: {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                String oldPassword = com.facebook.CommonUtil.trimmedText(changePasswordFragment.oldPasswordEt);
                String newPassword = com.facebook.CommonUtil.trimmedText(changePasswordFragment.newPasswordEt);
                String confirmPassword = com.facebook.CommonUtil.trimmedText(changePasswordFragment.confirmPasswordEt);
                // When forumStatus.isTtgStage1() holds, the old password is not required and only
                // the new password and its confirmation are checked for emptiness.
                if (changePasswordFragment.forumStatus.isTtgStage1()) {
                    if (ActivityTransitions.isAnyEmpty(newPassword, confirmPassword)) {
                        Context context = changePasswordFragment.activity;
                        ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_usernameorpassword_empty));
                        return;
                    }
                } else if (ActivityTransitions.isAnyEmpty(oldPassword, newPassword, confirmPassword)) {
                    Context context = changePasswordFragment.activity;
                    ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_usernameorpassword_empty));
                    return;
                }
                // Checks run in order: empty fields, then mismatch, then length. Each failure
                // shows one toast and sends no request.
                if (!newPassword.equals(confirmPassword)) {
                    Context context = changePasswordFragment.activity;
                    ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_passwordandconfirm));
                } else if (newPassword.length() <= 3) {
                    Context context = changePasswordFragment.activity;
                    ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_password_length));
                } else {
                    KeyBoardUtils.hideSoftKeyb(changePasswordFragment.activity);
                    changePasswordFragment.progressDialog.show();
                    // The stage-1 path sends only the new password through TaskDispatcher code 22.
                    // The other path sends old and new passwords through AccountUpdateAction mode
                    // 0. Both buffer emissions.
                    Observable observable = changePasswordFragment.forumStatus.isTtgStage1() ?
                            Observable.create(new TaskDispatcher(changePasswordFragment.presenter, 22, newPassword, false)::emit,
                                    Emitter.BackpressureMode.BUFFER) :
                            Observable.create(new AccountUpdateAction(changePasswordFragment.presenter, oldPassword, newPassword, 0),
                                    Emitter.BackpressureMode.BUFFER);
                    // The work is tied to the activity lifecycle, runs on the io scheduler and
                    // delivers its result on the main thread to ChangePasswordSubscriber, which
                    // also receives the new password.
                    observable.compose(changePasswordFragment.activity.bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ChangePasswordSubscriber(changePasswordFragment, newPassword));
                }
                break;
            }
            case 21: {
                ForgetPasswordFragment forgetPasswordFragment = (ForgetPasswordFragment) this.target;
                String username = com.facebook.CommonUtil.trimmedText(forgetPasswordFragment.usernameEt);
                // A blank username, after trimming, shows a long toast and sends no request.
                if (StringUtil.isEmpty(username)) {
                    AppCompatActivity appCompatActivity = forgetPasswordFragment.activity;
                    Toast.makeText(appCompatActivity, appCompatActivity.getResources().getString(R.string.register_sgin_empty), Toast.LENGTH_LONG).show();
                } else {
                    forgetPasswordFragment.progressDialog.show();
                    KeyBoardUtils.hideSoftKeyb(forgetPasswordFragment.activity);
                    ForumContext presenter = forgetPasswordFragment.presenter;
                    // The reset request goes through MultiTaskHandler code 14 with the username.
                    // Its result reaches ConversationLoadSubscriber code 19 on the main thread
                    // while the activity lifecycle is still active.
                    Observable.create(new MultiTaskHandler(presenter, 14, username, false)::emit, Emitter.BackpressureMode.BUFFER)
                            .compose(forgetPasswordFragment.activity.bindToLifecycle()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ConversationLoadSubscriber(forgetPasswordFragment, 19));
                }
                break;
            }
            case 22: {
                UpdateEmailFragment updateEmailFragment = (UpdateEmailFragment) this.target;
                String password = com.facebook.CommonUtil.trimmedText(updateEmailFragment.oldPasswordEt);
                String email = com.facebook.CommonUtil.trimmedText(updateEmailFragment.emailEt);
                // Both the password and the email are required, and an email equal to the
                // registered one is rejected before any request is made.
                if (ActivityTransitions.isAnyEmpty(password, email)) {
                    Context context = updateEmailFragment.activity;
                    ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_usernameorpassword_empty));
                } else if (email.equals(updateEmailFragment.forumStatus.getRegisterEmail())) {
                    Context context = updateEmailFragment.activity;
                    ToastUtil.showToastForLong(context, context.getString(R.string.email_same_error));
                } else {
                    ForumContext forumContext = new ForumContext(updateEmailFragment.activity, updateEmailFragment.forumStatus);
                    // AccountUpdateAction mode 1 sends the password and the new email, which
                    // ActionSubscriber code 4 receives again. Results come only through the
                    // main-thread scheduler, so they cannot arrive before this handler returns and
                    // the progress dialog is shown.
                    Observable.create(new AccountUpdateAction(forumContext, password, email, 1), Emitter.BackpressureMode.BUFFER)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(updateEmailFragment.bindToLifecycle())
                            .subscribe(new ActionSubscriber(4, updateEmailFragment, email));
                    KeyBoardUtils.hideSoftKeyb(updateEmailFragment.activity);
                    updateEmailFragment.progressDialog.show();
                }
                break;
            }
            case 23:
                Subscriber<?> subscriber = (Subscriber) this.target;
                // A null value is pushed into the subscriber only while it is still subscribed;
                // after unsubscribing the click does nothing.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                    break;
                } else {
                    break;
                }
            case 24:
                OnboardingClickListener listener = ((OnboardingAdapter) this.target).listener;
                if (listener != null) {
                    // Reports the no-data retry click for the interest list with no payload and
                    // position 0. A missing listener makes the click do nothing.
                    listener.onOnboardingClick(OnboardingClickName.Interest_NetWork_No_data_Click, null, 0);
                    break;
                } else {
                    break;
                }
            case 25:
                ((ObInterestFragment) this.target).loadData();
                break;
            case 26:
                ((ObSecondCategoryFragment) this.target).loadData();
                break;
            case 27:
                ((ObForumFragment) this.target).loadData();
                break;
            case 28: {
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.target;
                BaseActivity baseActivity = welcomeFragment.activity;
                Intent intent = new Intent(baseActivity, ObInterestActivity.class);
                // The extra tells the interest screen that it was reached from the end of
                // onboarding.
                intent.putExtra("key_data_from", "type_for_end_ob");
                baseActivity.startActivity(intent);
                // Starting onboarding stores the policy version from function config as the
                // accepted one, then records the click both as an event and as a welcome step.
                Prefs.updateAcceptPpVersion(welcomeFragment.activity, FunctionConfig.getFunctionConfig(welcomeFragment.activity).getPpVersion());
                MelvodexTracker.getInstance().trackEvent("ob_welcome_click_start", "Type", "Start");
                WelcomeFragment.recordWelcomeStep("ob_welcome_click_start,Start");
                break;
            }
            default: {
                // Every action value without its own case lands here and opens the join screen
                // from the profile entry point. The extra third argument is null.
                ObJoinActivity.launch(((ProfileAdapter) this.target).activity, "data_from_entry_profile", null);
                break;
            }
        }
    }



}
