/*
 * Handles dialog clicks for four actions, chosen by which constructor built the handler: creating
 * a home-screen shortcut for a forum account, acting on a post's options list, banning a post's
 * author, and deleting selected posts. Each constructor fixes mode and fills the four generic
 * slots, and onClick casts them back according to mode, so what each slot holds depends on the
 * mode. The shortcut path builds a launch intent for SlidingMenuActivity and hands it to
 * ShortcutHelper.loadShortcutIcon. The thread paths call ThreadActions or ThreadFragment.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import app.thread.ForumResponseCallBack;
import app.thread.RawPostCallback;
import app.thread.ThreadFragment;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;

import java.util.ArrayList;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Set to 0 for the shortcut, 1 for the options list, 2 for the ban and 3 for the delete.
     * onClick treats any value other than 0 to 2 as delete.
     */
    public final int mode;

    /**
     * Slot types by mode: mode 0 holds account ID, name field, shortcut ID and activity; mode 1
     * holds option title, post, delete title and fragment; mode 2 holds fragment, reason field,
     * post and brief-ban box; mode 3 holds fragment, reason field, soft-delete button and post
     * list.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // If no account has this ID the click does nothing, and the keyboard stays open.
                MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById((String) this.first);
                String id = (String) this.third;
                Activity context = (Activity) this.fourth;
                EditText shortcutNameEdit = (EditText) this.second;

                if (melvodexForum != null) {
                    // The extras let the launched SlidingMenuActivity reopen this forum account
                    // from the shortcut. NEW_TASK allows starting it outside an existing task, and
                    // CLEAR_TOP removes activities above an existing instance.
                    Intent i = new Intent();
                    i.putExtra("shortcut", true);
                    i.putExtra("shortcutID", id);

                    i.putExtra("forumName", melvodexForum.getName());
                    i.putExtra("cloud_username", melvodexForum.getUserName());
                    i.putExtra("ext", melvodexForum.getExt());
                    i.putExtra("folder", melvodexForum.getFolder());
                    i.putExtra("melvodex_forum_id", melvodexForum.getId());
                    i.putExtra("shortcutURL", melvodexForum.getUrl());
                    i.setClass(context, SlidingMenuActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The label is the text typed in the name field, not the forum's stored name.
                    // Shortcut creation happens through the image listener or, if starting the
                    // load throws, at once with the app icon.
                    ShortcutHelper.loadShortcutIcon(context, melvodexForum, shortcutNameEdit.getText().toString(), i);
                    KeyBoardUtils.hideSoftKeyb(context, shortcutNameEdit);
                }
                return;
            case 1:
                ThreadFragment threadFragment = (ThreadFragment) this.fourth;
                AlertDialog threadTopicListOptionsDialog = (AlertDialog) dialog;
                String threadTopicOptionsItemTitle = (String) this.first;
                PostData threadTopicListOptionsDialogPostData = (PostData) this.second;
                String deleteString = (String) this.third;
                // Compares the tapped item's text case-insensitively with the two titles. Any
                // other item does nothing here.
                String s = (String) threadTopicListOptionsDialog.getListView().getItemAtPosition(which);
                if (s.equalsIgnoreCase(threadTopicOptionsItemTitle)) {
                    // RawPostCallback receives the fetched raw post together with the fragment and
                    // post.
                    threadFragment.showLoading();
                    ThreadActions actions = new ThreadActions(threadFragment.forumStatus, threadFragment.activity);
                    actions.getRawPost(
                            threadTopicListOptionsDialogPostData.getPostId(),
                            new RawPostCallback(threadFragment, threadTopicListOptionsDialogPostData));
                } else if (s.equalsIgnoreCase(deleteString)) {
                    // The item whose text equals deleteString opens EditTitlePrefixActivity for
                    // the fragment's current topic.
                    EditTitlePrefixActivity.start(threadFragment.activity, threadFragment.forumStatus.getId(), threadFragment.topic);
                }
                return;
            case 2:
                ThreadFragment banFragment = (ThreadFragment) this.first;
                EditText edit = (EditText) this.second;
                PostData trueData = (PostData) this.third;
                CheckBox briefBan = (CheckBox) this.fourth;
                // The reason is the typed text and may be empty. The ban targets the author's
                // display name, or the user name.
                String reason = edit.getText().toString();
                String userName = trueData.getAuthor().getForumUserDisplayNameOrUserName();
                // A checked brief-ban box sends 2, otherwise 1. ForumResponseCallBack is given the
                // fragment and 0.
                int value = briefBan.isChecked() ? 2 : 1;
                ThreadActions actions = new ThreadActions(banFragment.forumStatus, banFragment.activity);
                actions.banUser(userName, reason, value,
                        new ForumResponseCallBack(banFragment, 0));
                return;
            default:
                ThreadFragment deleteFragment = (ThreadFragment) this.first;
                ArrayList<PostData> selectedPosts = (ArrayList<PostData>) this.fourth;
                // The dialog is dismissed before the fields are read and the delete is requested.
                dialog.dismiss();
                // A checked radio button sends 2, otherwise 1, as the first argument to
                // deleteMultiPosts.
                int softDelete = ((RadioButton) this.third).isChecked() ? 2 : 1;
                String deleteReason = ((EditText) this.second).getText().toString();
                deleteFragment.deleteMultiPosts(softDelete,
                        deleteReason, selectedPosts);
                // Ends the fragment's action mode, if one is active, after deleteMultiPosts is
                // called.
                if (deleteFragment.actionMode != null)
                    deleteFragment.actionMode.finish();
                break;
        }

    }

    /**
     * Mode 0: the shortcut for the account with this ID, labelled from shortcutNameEdit.
     */
    public DialogClickHandler(String accountId, String shortcutId, Activity context, EditText shortcutNameEdit) {
        this.mode = 0;
        this.first = accountId;
        this.third = shortcutId;
        this.fourth = context;
        this.second = shortcutNameEdit;
    }

    /**
     * Mode 3: deletes the given posts, with the soft flag and reason taken at click time.
     */
    public DialogClickHandler(ThreadFragment threadFragment, RadioButton soft, EditText reason, ArrayList<PostData> posts) {
        this.mode = 3;
        this.first = threadFragment;
        this.third = soft;
        this.second = reason;
        this.fourth = posts;
    }

    /**
     * Mode 1: options list for one post, matched against the edit and delete item titles.
     */
    public DialogClickHandler(ThreadFragment threadFragment, String editString, PostData trueData, String deleteString) {
        this.mode = 1;
        this.fourth = threadFragment;
        this.first = editString;
        this.second = trueData;
        this.third = deleteString;
    }

    /**
     * Mode 2: bans the post's author with the typed reason and the brief-ban choice.
     */
    public DialogClickHandler(ThreadFragment threadFragment, EditText edit, PostData trueData, CheckBox briefBan) {
        this.mode = 2;
        this.first = threadFragment;
        this.second = edit;
        this.third = trueData;
        this.fourth = briefBan;
    }
}
