/*
 * Routes taps from many screens through one View.OnClickListener. The kind value picks a branch of
 * onClick, and target is cast to the object that branch works on, so each kind must be paired with
 * a target of the matching type or the cast throws ClassCastException. Form branches read and
 * check their fields, then hand the values to login, sign-up or request helpers; other branches
 * start an activity with extras. List-row branches reach a weakly held adapter and act only while
 * it is still reachable and no drag is under way. Each branch ends with a return, so exactly one
 * runs per click.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syledor.tapatalkpro.activity.forum.BlogCategoryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.model.Profile;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;

import app.melvodex.dispatch.TaskDispatcher;

import app.base.BaseForumActivity;

import adapter.UsernameCheckOnSubscribe;
import adapter.ActionContextHolder;

import onboarding2.BindTidFragment;
import onboarding2.OAuthLoginFragment;

import app.login.ForumLoginFlow;
import app.login.RegisterFragment;
import app.login.RegisterContext;
import app.login.LoginOptions;
import app.login.CustomFieldDialogHelper;

import app.callbacks.ForumRefreshListener;

import app.listeners.LoginHost;
import app.listeners.MultiItemClickListener;

import app.blog.BlogListAdapter;

import app.forum.home.ForumHomeFragment;

import app.forum2.FavForumAdapter;
import app.forum2.FavoriteForumFragment;
import app.forum2.TagItemViewHolder;
import app.forum2.LargeTipViewHolder;
import app.forum2.SubforumViewHolder;

import app.prefs.UserItemViewHolder;

import account.signin.SignUtil;
import account.signin.SignInHelper;

import folder.MultiImageSelectorFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Emitter;
import rx.Observable;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 15 have their own cases, and any other value goes
     * to the email and password update branch.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. Its type depends on kind; for example, kind
     * 6 needs a MultiImageSelectorFragment.
     */
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads target once into a local and switches on kind. Every case ends with a return, so no
     * branch falls into the next.
     */
    @Override
    public final void onClick(View view) {
        Object object = this.target;
        switch (this.kind) {
            // Opens the join screen from the profile entry point, with no extra data.
            case 0: {
                ObJoinActivity.launch((Activity) object, "data_from_entry_profile_login", null);
                return;
            }
            case 1: {
                // Sign-up using the trimmed username and password plus the email and image URI the
                // fragment already holds. The progress indicator is shown before the request
                // starts, and the same SignUtil goes to the TaskDispatcher callback together with
                // the fragment.
                BindTidFragment bindTidFragment = (BindTidFragment) object;
                String username = bindTidFragment.usernameEt.getText().toString().trim();
                String password = bindTidFragment.passwordEt.getText().toString().trim();
                SignUtil signUtil = new SignUtil(bindTidFragment.activity);
                signUtil.showProgress();
                new SignInHelper(bindTidFragment.activity).startAuSignUp(username, bindTidFragment.bindEmail, password, bindTidFragment.imageUri, new TaskDispatcher(bindTidFragment, 13, signUtil, false));
                return;
            }
            case 2: {
                // Switches the join activity to its email login function. If the fragment has no
                // activity, the click does nothing.
                ObJoinActivity activity = ((OAuthLoginFragment) object).activity;
                if (activity != null) {
                    activity.function = "email_login";
                    activity.openFunctionFragment();
                }
                return;
            }
            // Sends a key-up for key code 4, Android's KEYCODE_BACK, to the join activity, so the
            // tap acts like the back key.
            case 3: {
                ((ObJoinActivity) object).onKeyUp(4, null);
                return;
            }
            case 4: {
                // Forum sign-in requires both trimmed fields to be non-empty. Otherwise a long
                // toast asks for them and nothing is sent.
                RegisterContext registerContext = (RegisterContext) object;
                String username = com.facebook.CommonUtil.trimmedText(registerContext.usernameEdit);
                String password = com.facebook.CommonUtil.trimmedText(registerContext.passwordEdit);
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
                    // The credentials are written to the forum object first, with the password
                    // encoded according to isSupportMd5, and the forum cache is cleared before the
                    // login starts.
                    registerContext.forumStatus.melvodexForum.setUserName(username);
                    ForumStatus forumStatus = registerContext.forumStatus;
                    forumStatus.melvodexForum.setUnEncodePassword(password, forumStatus.isSupportMd5());
                    registerContext.forumStatus.clearForumCache(registerContext.activity);
                    ((ForumLoginActivity) registerContext.activity).showProgress(new String[0]);
                    KeyBoardUtils.hideSoftKeyb(registerContext.activity, registerContext.keyboardView);
                    // Credentials are not saved, and the login is told to open an activity.
                    LoginOptions options = new LoginOptions();
                    options.username = username;
                    options.saveCredentials = false;
                    options.openActivity = true;
                    options.accountInfo = registerContext.accountInfo;
                    registerContext.login(options);
                } else {
                    AppCompatActivity activity = registerContext.activity;
                    ToastUtil.showToastForLong(activity, activity.getResources().getString(R.string.register_sgin_empty));
                }
                return;
            }
            case 5: {
                // Forum registration checks the username, then the password unless SSO is enabled,
                // then every custom field. It stops at the first failure and shows a long toast.
                RegisterFragment registerFragment = (RegisterFragment) object;
                KeyBoardUtils.hideSoftKeyb(registerFragment.host, registerFragment.usernameEdit);
                if (StringUtil.isEmpty(registerFragment.usernameEdit.getText().toString().trim())) {
                    ToastUtil.showToastForLong(registerFragment.host, registerFragment.getString(R.string.username) + registerFragment.getString(R.string.requied_field_cannot_empty));
                    return;
                }
                if (!registerFragment.forumStatus.isSsoStageEnable()) {
                    String password = com.facebook.CommonUtil.trimmedText(registerFragment.passwordEdit);
                    if (StringUtil.isEmpty(password)) {
                        ToastUtil.showToastForLong(registerFragment.host, R.string.tapatalkid_usernameorpassword_empty);
                        return;
                    }
                    // Passwords of three characters or fewer are rejected: "abc" fails and "abcd"
                    // passes.
                    if (password.length() <= 3) {
                        ToastUtil.showToastForLong(registerFragment.host, R.string.tapatalkid_password_length);
                        return;
                    }
                }
                HashMap fieldValues = null;
                HashMap collected = new HashMap<>();
                int n = 0;
                // Walks customFieldItems in order. A full pass sets fieldValues, while the first
                // empty field shows its name in a toast and breaks out with fieldValues still
                // null.
                while (true) {
                    ArrayList customFieldItems = registerFragment.customFieldItems;
                    if (n >= customFieldItems.size()) {
                        fieldValues = collected;
                        break;
                    }
                    CustomFieldDialogHelper item = (CustomFieldDialogHelper) customFieldItems.get(n);
                    CustomRegisterField field = item.field;
                    String key = field.key;
                    String value = item.textField.getEditableText().toString().trim();
                    if (value.equals("")) {
                        ToastUtil.showToastForLong(registerFragment.host, field.name + registerFragment.getString(R.string.requied_field_cannot_empty));
                        break;
                    }
                    // A birthday field also updates the stored profile birthday, using the field's
                    // format.
                    if (field.isBirthday()) {
                        Profile.getInstance(registerFragment.host).syncBirthday(value, field.format);
                    }
                    // Values are stored by field key: text inputs and text areas as UTF-8 bytes,
                    // checkboxes as their selected values, and radio and drop-down fields as their
                    // current value.
                    if (field.isInputType() || field.isTextAreaType()) {
                        collected.put(key, StringUtil.getBytesUTF8(value));
                    }
                    if (field.isCheckBoxType()) {
                        collected.put(key, item.getSelectedValues());
                    }
                    if (field.isRadioType() || field.isDropType()) {
                        collected.put(key, item.getCurrentValue());
                    }
                    ++n;
                }
                // an empty required field leaves fieldValues unset
                if (fieldValues == null) {
                    return;
                }
                String username = com.facebook.CommonUtil.trimmedText(registerFragment.usernameEdit);
                String email = com.facebook.CommonUtil.trimmedText(registerFragment.emailEdit);
                String password = com.facebook.CommonUtil.trimmedText(registerFragment.passwordEdit);
                KeyBoardUtils.hideSoftKeyb(registerFragment.host, registerFragment.usernameEdit);
                BaseForumActivity host = registerFragment.host;
                // Progress is shown only when the host implements LoginHost.
                if (host instanceof LoginHost) {
                    ((ForumLoginActivity) host).showProgress(new String[0]);
                }
                LoginOptions options = new LoginOptions();
                options.pendingUrl = true;
                // The Melvodex ID is bound only for an SSO registration whose email matches the
                // signed-in ID email, ignoring case.
                options.bindMelvodexId = registerFragment.ssoRegister && email.equalsIgnoreCase(MelvodexId.getInstance().getMelvodexIdEmail());
                options.username = username;
                options.password = email;
                options.loginUrl = password;
                options.extras = fieldValues;
                options.accountInfo = registerFragment.accountInfo;
                BaseForumActivity flowHost = registerFragment.host;
                // The result comes back to the fragment through a ForumRefreshListener of kind 12.
                new ForumLoginFlow(flowHost).performLoginAction(registerFragment.forumStatus, options, new ForumRefreshListener(registerFragment, 12));
                return;
            }
            case 6: {
                // Toggles the folder list popup anchored on the footer. The popup is built on the
                // first tap and reused afterwards.
                MultiImageSelectorFragment fragment = (MultiImageSelectorFragment) object;
                if (fragment.folderPopupWindow == null) {
                    Point point = ActivityTransitions.getScreenSize(fragment.activity);
                    int width = point.x;
                    // The popup spans the full screen width and 0.5625 of the screen height; for
                    // example, a 1080 by 1920 screen gives a 1080 by 1080 popup.
                    int height = (int) (point.y * 0.5625F);
                    (fragment.folderPopupWindow = new ListPopupWindow(fragment.activity)).setBackgroundDrawable(new ColorDrawable(-1));
                    fragment.folderPopupWindow.setAdapter(fragment.folderAdapter);
                    fragment.folderPopupWindow.setContentWidth(width);
                    ListPopupWindow popupWindow = fragment.folderPopupWindow;
                    popupWindow.setWidth(width);
                    popupWindow.setHeight(height);
                    popupWindow.setAnchorView(fragment.footer);
                    popupWindow.setModal(true);
                    // Folder picks go to a MultiItemClickListener of kind 4 on the fragment.
                    fragment.folderPopupWindow.setOnItemClickListener(new MultiItemClickListener(fragment, 4));
                }
                // A tap while the popup is showing dismisses it. Otherwise the popup opens and
                // selects one row above the chosen folder, except at index 0: selectedIndex 3
                // gives 2, and 0 stays 0.
                if (fragment.folderPopupWindow.isShowing()) {
                    fragment.folderPopupWindow.dismiss();
                } else {
                    fragment.folderPopupWindow.show();
                    int selectIndex = fragment.folderAdapter.selectedIndex;
                    int selection = selectIndex != 0 ? selectIndex - 1 : selectIndex;
                    fragment.folderPopupWindow.setSelection(selection);
                }
                return;
            }
            case 7: {
                // Group creation step one keeps the entered name and id on the activity and tracks
                // the click. Both values then go as extras to the settings screen without being
                // checked here.
                CreateGroupActivity activity = (CreateGroupActivity) object;
                activity.pendingName = activity.groupNameEdit.getEditableText().toString();
                String groupId = activity.pendingId = activity.groupIdEdit.getEditableText().toString();
                String groupName = activity.pendingName;
                MelvodexTracker.getInstance().trackEvent("Create Group Step1 Click", "Type", "Next", MelvodexTracker.TrackerType.ALL);
                Intent intent = new Intent(activity, NewGroupSettingsActivity.class);
                intent.putExtra("create_group_name", groupName);
                intent.putExtra("create_group_id", groupId);
                activity.startActivity(intent);
                return;
            }
            // Only opens the delete dialog of the manage group screen.
            case 8: {
                int[] optionIds = ManageGroupActivity.optionIds;
                ((ManageGroupActivity) object).showDeleteDialog();
                return;
            }
            case 9: {
                BlogListAdapter blogListAdapter = (BlogListAdapter) object;
                // The category screen gets the category URL, the current category, the forum id
                // and the selected position. The pick it posts then reloads the list.
                blogListAdapter.fragment.pendingCategoryLoad = true;
                Intent intent = new Intent(blogListAdapter.context, BlogCategoryActivity.class);
                intent.putExtra("category_url", blogListAdapter.categoryUrl);
                intent.putExtra("current_category", blogListAdapter.selectedCategory);
                intent.putExtra("melvodex_forum_id", blogListAdapter.forumStatus9.getId());
                intent.putExtra("select_position", blogListAdapter.selectedPosition);
                blogListAdapter.context.startActivity(intent);
                return;
            }
            case 10: {
                ForumHomeFragment forumHomeFragment = (ForumHomeFragment) object;
                // The tapped view's tag is looked up in tabKeys, and its index picks the tab; for
                // example, a tag at index 2 selects tab 2.
                forumHomeFragment.selectTab(forumHomeFragment.tabKeys.indexOf(view.getTag()));
                return;
            }
            case 11: {
                // Shows the favorite forum fragment's item menu, anchored on the tapped view.
                FavoriteForumFragment.showItemMenu((FavoriteForumFragment) object, view, 0, 16);
                return;
            }
            case 12: {
                // A group row tap acts only when a handler is set and the weakly held adapter
                // still exists.
                TagItemViewHolder holder = (TagItemViewHolder) object;
                if (holder.itemHandler != null) {
                    Reference adapterRef = holder.adapterRef;
                    if (adapterRef != null && adapterRef.get() != null) {
                        // While the adapter's draggingPosition is not -1, the tap only calls
                        // refreshGroupItem(-1). Otherwise the view's group position and view type
                        // go to the handler, and a view with group position -1 is ignored.
                        if (((FavForumAdapter) holder.adapterRef.get()).draggingPosition != -1) {
                            ((FavForumAdapter) holder.adapterRef.get()).refreshGroupItem(-1);
                        } else {
                            int groupPosition = ((FavForumAdapter) holder.adapterRef.get()).getGroupPositionOf(view);
                            if (groupPosition != -1) {
                                int groupItemViewType = ((FavForumAdapter) holder.adapterRef.get()).getGroupItemViewType(groupPosition);
                                holder.itemHandler.handleItemAction(groupPosition, view, groupItemViewType);
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                // Follows the same flow as the tag row, but the group position and view type go to
                // the holder's listener.
                LargeTipViewHolder holder = (LargeTipViewHolder) object;
                if (holder.listener != null) {
                    Reference adapterRef = holder.adapterRef;
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (holder.adapterRef.get().draggingPosition != -1) {
                            holder.adapterRef.get().refreshGroupItem(-1);
                        } else {
                            int groupPosition = holder.adapterRef.get().getGroupPositionOf(view);
                            if (groupPosition != -1) {
                                int groupItemViewType = holder.adapterRef.get().getGroupItemViewType(groupPosition);
                                holder.listener.handleItemAction(groupPosition, view, groupItemViewType);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                // A subforum row tap opens a screen only when the data holder, adapter, activity
                // and favorite forum fragment are all still reachable and both the group and child
                // positions are real.
                SubforumViewHolder holder = (SubforumViewHolder) object;
                if (holder.dataHolder != null) {
                    Reference adapterRef = holder.adapterRef;
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (holder.adapterRef.get().draggingPosition != -1) {
                            holder.adapterRef.get().refreshGroupItem(-1);
                        } else {
                            int groupPosition = holder.adapterRef.get().getGroupPositionOf(view);
                            FavForumAdapter favForumAdapter = holder.adapterRef.get();
                            // child position of the clicked view inside its group
                            RecyclerView.ViewHolder viewHolder = RecyclerViewAdapterUtils.getViewHolder(view);
                            int childPosition;
                            int adapterPosition;
                            // The adapter position is turned into an expandable position and its
                            // child part is taken. A missing holder or an adapter position of -1
                            // gives -1, which skips the tap.
                            if (viewHolder != null && (adapterPosition = viewHolder.getAdapterPosition()) != -1) {
                                childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(favForumAdapter.expandableManager.getExpandablePosition(adapterPosition));
                            } else {
                                childPosition = -1;
                            }
                            if (groupPosition != -1 && childPosition != -1) {
                                int childItemViewType = holder.adapterRef.get().getChildItemViewType(groupPosition, childPosition);
                                Reference activityRef = (WeakReference) holder.dataHolder.activityRef;
                                if (activityRef != null) {
                                    Reference fragmentRef = (WeakReference) holder.dataHolder.fragmentRef;
                                    if (fragmentRef != null && (Activity) activityRef.get() != null) {
                                        FavoriteForumFragment favoriteForumFragment = (FavoriteForumFragment) fragmentRef.get();
                                        // Only child view types 1 and 8 open a screen, and only
                                        // when both the group forum and the subforum are found.
                                        if (favoriteForumFragment != null && (childItemViewType == 1 || childItemViewType == 8)) {
                                            MelvodexForum forum = (MelvodexForum) favoriteForumFragment.sectionAdapter.getGroup(groupPosition);
                                            Subforum subforum = favoriteForumFragment.sectionAdapter.getChild(groupPosition, childPosition);
                                            if (forum != null && subforum != null) {
                                                MelvodexTracker.getInstance().trackEvent("Following_Group_Click", "Type", subforum.isCategory() ? "Category" : "Subforum");
                                                // A subforum with no Melvodex forum id takes the id
                                                // of its group forum before the screen opens.
                                                if (StringUtil.isEmpty(subforum.getMelvodexForumId()) && forum.getId() != null) {
                                                    subforum.setMelvodexForumId(String.valueOf(forum.getId()));
                                                }
                                                Activity activity = favoriteForumFragment.getActivity();
                                                String subforumName = subforum.getName();
                                                int requestCode = SubForumActivity.requestCode;
                                                // The intent carries the group forum's id and the
                                                // subforum's name. The open transition is applied
                                                // right after startActivity.
                                                Intent intent = new Intent(activity, SubForumActivity.class);
                                                intent.putExtra("melvodex_forum_id", forum.getId());
                                                intent.putExtra("subforum_name", subforumName);
                                                activity.startActivity(intent);
                                                ActivityTransitions.applyOpenTransition(activity);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 15: {
                // A settings row tap does nothing if the holder has no adapter position or no
                // adapter.
                UserItemViewHolder holder = (UserItemViewHolder) object;
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (holder.adapter == null) return;
                CardActionName actionName;
                // The row's view type picks the card action sent to the adapter. Types outside 0
                // to 5 send nothing.
                switch (holder.getItemViewType()) {
                    default: {
                        actionName = null;
                        break;
                    }
                    case 5: {
                        // The switch is flipped here, and the action follows its state before the
                        // tap: checked leads to the close action and unchecked to the open action.
                        boolean checked = holder.switchView.isChecked();
                        holder.switchView.setChecked(!checked);
                        actionName = checked ? CardActionName.TTIDSettings_PersonalizedAds_CloseAction : CardActionName.TTIDSettings_PersonalizedAds_OpenAction;
                        break;
                    }
                    case 4: {
                        actionName = CardActionName.TTIDSettings_Email_ItemClickAction;
                        break;
                    }
                    case 3: {
                        actionName = CardActionName.TTIDSettings_Password_ItemClickAction;
                        break;
                    }
                    case 2: {
                        actionName = CardActionName.TTIDSettings_Birth_ItemClickAction;
                        break;
                    }
                    case 1: {
                        actionName = CardActionName.TTIDSettings_Username_ItemClickAction;
                        break;
                    }
                    case 0: {
                        actionName = CardActionName.TTIDSettings_ProfilePicture_ItemClickAction;
                    }
                }
                if (actionName != null) {
                    holder.adapter.onCardAction(actionName, holder.getAdapterPosition());
                }
                return;
            }
            default: {
                // The update screen's submit hides the keyboard first. View types 1 and 2 submit a
                // password change with true and false, type 3 checks the new email, and other
                // types do nothing.
                UpdateTTIDPwdEmailActivity updateActivity = (UpdateTTIDPwdEmailActivity) object;
                KeyBoardUtils.hideSoftKeyb(updateActivity.activity);
                int viewType = updateActivity.viewType;
                if (viewType == 1) {
                    UpdateTTIDPwdEmailActivity.submitPasswordChange(updateActivity, true);
                } else if (viewType == 2) {
                    UpdateTTIDPwdEmailActivity.submitPasswordChange(updateActivity, false);
                } else if (viewType == 3) {
                    String email = com.facebook.CommonUtil.trimmedText(updateActivity.emailEdit);
                    // The email checks run in order: empty, then a case-sensitive match with the
                    // current ID email, then format. Only an email that passes all three starts
                    // the request.
                    if (StringUtil.isEmpty(email)) {
                        Context context = updateActivity.activity;
                        ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_username_empty));
                    } else if (MelvodexId.getInstance().getMelvodexIdEmail().equals(email)) {
                        Context context = updateActivity.activity;
                        ToastUtil.showToastForLong(context, context.getString(R.string.email_same_error));
                    } else if (ActivityTransitions.isValidEmail(email)) {
                        ActionContextHolder contextHolder = new ActionContextHolder(updateActivity.activity);
                        // The check runs as an Observable with buffered backpressure and is passed
                        // to runRequest.
                        updateActivity.runRequest(Observable.create(new UsernameCheckOnSubscribe(contextHolder, email), Emitter.BackpressureMode.BUFFER));
                    } else {
                        Context context = updateActivity.activity;
                        ToastUtil.showToastForLong(context, context.getString(R.string.tapatalkid_username_format));
                    }
                }
                return;
            }
        }
    }
}
