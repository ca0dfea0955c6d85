/*
 * Turns forum status codes into user-facing dialogs. handleStatusError dispatches on the ItemKey
 * index (256 to 260). Each branch either builds an alert itself, routes to the membership login
 * flow through showMembershipRequiredDialog, or shows a plain message through showMessageDialog.
 * The activity's dialogShowing flag gates handleStatusError and the membership helper. Branches
 * 259 and 260 set that flag after showing their dialog, so further calls are ignored while it
 * stays true.
 */
package app.feed;

import android.app.AlertDialog;

import app.base.BaseActivity;
import app.login.ForumLoginFlow;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

/**
 * Dialogs shown for forum status and permission errors.
 */
public abstract class ForumStatusDialogs {

    /**
     * Does nothing while a dialog is showing or when forumStatus is null. A null or empty title
     * falls back to the subforum membership message. The flag itself is not set here.
     */
    public static void showMembershipRequiredDialog(final BaseActivity activity, final ForumStatus forumStatus, final String title) {
        if (!activity.dialogShowing) {
            final ForumLoginFlow forumLoginFlow = new ForumLoginFlow(activity);
            if (StringUtil.isEmpty(title)) {
                forumLoginFlow.username = activity.getString(R.string.required_membership_subforum);
            }
            else {
                forumLoginFlow.username = title;
            }
            if (forumStatus != null) {
                forumLoginFlow.login(forumStatus, null);
            }
        }
    }

    /**
     * Returns early for a finishing activity, where showing a dialog is not possible. The single
     * button only dismisses. This method neither checks nor sets dialogShowing.
     */
    public static void showMessageDialog(final BaseActivity activity, final String title, final String message) {
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(activity.getString(R.string.loginerrordialog_yes), new DismissClickListener(4));
        alertDialog.create().show();
    }

    /**
     * Index meanings: 256 shows a forum status message, 257 asks for membership, 258 depends on
     * login state and user type, 259 offers continuing as guest, and 260 offers opening in a
     * browser with the subtitle. Any other index does nothing.
     */
    public static void handleStatusError(final ItemKey itemKey, final BaseActivity activity, final ForumStatus forumStatus) {
        if (!activity.dialogShowing) {
            final int index = itemKey.index;
            if (index == 259) {
                final String title = itemKey.title;
                // Code 259 also requires the activity to be visible. Otherwise it returns without
                // setting the flag.
                if (!activity.visible) {
                    return;
                }
                final AlertDialog.Builder setTitle = new AlertDialog.Builder(activity).setTitle(forumStatus.melvodexForum.getName());
                setTitle.setMessage(title).setNegativeButton(activity.getString(R.string.continue_as_guest), new LogoutClickListener(activity, forumStatus));
                // Change password is offered only when isHasBindTid is false and the account is an
                // SSO login or registered.
                if (!forumStatus.isHasBindTid()) {
                    if (forumStatus.isSsoLogin() || forumStatus.isRegister()) {
                        setTitle.setPositiveButton(activity.getString(R.string.change_password), new ActionDialogListener(activity, 1, forumStatus, false));
                    }
                }
                setTitle.setOnDismissListener(new DialogDismissListener(activity, 0));
                setTitle.create().show();
                activity.dialogShowing = true;
            } else if (index == 257) {
                showMembershipRequiredDialog(activity, forumStatus, itemKey.title);
            } else if (index == 258) {
                // A logged-out user gets the membership flow. A logged-in user with one of the
                // five listed user types gets the matching account status text, for example
                // "banned" shows the banned message and "normal" shows no permission. Any other
                // user type shows nothing.
                if (!forumStatus.isLogin()) {
                    showMembershipRequiredDialog(activity, forumStatus, itemKey.title);
                } else if ("banned".equals(forumStatus.getUserType()) || "unapproved".equals(forumStatus.getUserType()) || "inactive".equals(forumStatus.getUserType()) || "validating".equals(forumStatus.getUserType()) || "normal".equals(forumStatus.getUserType())) {
                    showMessageDialog(activity, activity.getString(R.string.account_status), "banned".equals(forumStatus.getUserType()) ? activity.getString(R.string.forum_account_status_banned) : "unapproved".equals(forumStatus.getUserType()) ? activity.getString(R.string.forum_account_status_unapproved) : "inactive".equals(forumStatus.getUserType()) ? activity.getString(R.string.forum_account_status_inactive) : "validating".equals(forumStatus.getUserType()) ? activity.getString(R.string.forum_account_status_validating) : "normal".equals(forumStatus.getUserType()) ? activity.getString(R.string.no_permission_to_access) : "");
                }
            } else if (index == 260) {
                final String itemTitle = itemKey.title;
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(forumStatus.melvodexForum.getName());
                builder.setMessage(itemTitle).setNegativeButton(activity.getString(R.string.open_in_broswer), new ActionDialogListener(activity, 2, itemKey.subtitle, false));
                builder.setOnDismissListener(new DialogDismissListener(activity, 1));
                builder.create().show();
                activity.dialogShowing = true;
            } else if (index == 256) {
                String message;
                // A null or empty title falls back to the forum-id string.
                if (!StringUtil.isEmpty(itemKey.title)) {
                    message = itemKey.title;
                } else {
                    message = activity.getString(R.string.forum_id_valid);
                }
                showMessageDialog(activity, activity.getString(R.string.forum_status), message);
            }
        }
    }
}
