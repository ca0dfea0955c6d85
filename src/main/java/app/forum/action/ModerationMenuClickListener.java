/*
 * Dispatches a chosen item of the topic moderation menu. The clicked position is looked up in the
 * menu adapter's items and compared, ignoring case, against localized labels in a fixed order. The
 * first match wins, and a label that matches nothing does nothing. Each branch sends a moderation
 * request through ModerationActions, delegates to the owning TopicModerator, builds a follow-up
 * dialog, or starts another activity with the forum id and topic. The owner supplies the activity,
 * forum status and topic that most branches act on. The topic passed in is used for labels and
 * checks.
 */
package app.forum.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.ForumDialogClickListener;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.dialog.TopicMenuAdapter;
import app.feed.DialogActionHandler;
import app.feed.DialogClickHandler;
import app.forum.request.CookieRefreshCallBack;
import app.forum.request.ModerationActions;
import app.listeners.ConversationLoadSubscriber;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.link.ForumLinkTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ModerationMenuClickListener implements DialogInterface.OnClickListener {
    public final TopicModerator owner;
    public final TopicMenuAdapter menuAdapter;
    public final Activity activity;
    public final Topic topic;

    public ModerationMenuClickListener(TopicModerator topicModerator, TopicMenuAdapter topicMenuAdapter, Activity activity, Topic topic) {
        this.owner = topicModerator;
        this.menuAdapter = topicMenuAdapter;
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The adapter items must be Strings, or the cast throws. Matching is by displayed text, so
        // changing a string resource changes which branch runs.
        String val = (String) this.menuAdapter.items.get(which);
        if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_stick))) {
            // The success toast is shown before the request is even issued, so it appears whatever
            // the server answers. Unstick follows the same order.
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.sticky_successful_msg), Toast.LENGTH_LONG).show();
            new ModerationActions(this.owner.activity, this.owner.forumStatus, 1).stickTopic(this.owner.topic.getId());
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_unstick))) {
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.unsticky_successful_msg), Toast.LENGTH_LONG).show();
            new ModerationActions(this.owner.activity, this.owner.forumStatus, 1).unstickTopic(this.owner.topic.getId());
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_undelete))) {
            // A topic with no post id (null or empty) is undeleted as a whole. One with a post id
            // has only that post undeleted.
            if (this.topic.getPostId() == null || this.topic.getPostId().equals("")) {
                ToastUtil.showToastForShort(this.owner.activity, this.owner.activity.getString(R.string.undelete_successful_msg));
                // The local deleted flag is cleared at once, before the request is sent, on both
                // undelete paths.
                this.owner.topic.setDeleted(false);
                new ModerationActions(this.owner.activity, this.owner.forumStatus, 1).undeleteTopic(this.owner.topic.getId());
                return;
            }
            this.owner.topic.setDeleted(false);
            CookieRefreshCallBack baseAction = new ModerationActions(this.owner.activity, this.owner.forumStatus, 1);
            String postId = this.owner.topic.getPostId();
            ModerationActions undeleteAction = new ModerationActions(baseAction.activity, baseAction.forumStatus, 1);
            undeleteAction.callbackTarget = null;
            // Undelete the single post with an empty reason
            ArrayList params = com.facebook.CommonUtil.listOf(postId);
            // The reason is added as bytes, after the post id.
            params.add("".getBytes());
            undeleteAction.engine.call("m_undelete_post", params);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_delete))) {
            AlertDialog create;
            // The full delete dialog is used when the forum allows a reason or advanced delete, or
            // when the topic allows banning. Each control is hidden (GONE) when its feature
            // is off.
            if (this.owner.forumStatus.isDeleteReason() || this.owner.forumStatus.isAdvanceDelete() || this.topic.isCanBan()) {
                LinearLayout deleteView = (LinearLayout) LayoutInflater.from(this.activity).inflate(LayoutResources.deletetopic, null);
                EditText delete_reason = (EditText) deleteView.findViewById(ViewIds.delete_reason);
                RadioGroup rg_type = (RadioGroup) deleteView.findViewById(ViewIds.delete_type);
                RadioButton rb_soft_delete = (RadioButton) deleteView.findViewById(ViewIds.soft_delete);
                RadioButton rb_hard_delete = (RadioButton) deleteView.findViewById(ViewIds.hard_delete);
                CheckBox ban = (CheckBox) deleteView.findViewById(ViewIds.delete_other_post);
                ban.setText(this.activity.getString(R.string.ban) + " " + this.topic.getRealName());
                if (!this.owner.forumStatus.isAdvanceDelete()) {
                    rg_type.setVisibility(View.GONE);
                }
                if (!this.owner.forumStatus.isDeleteReason()) {
                    delete_reason.setVisibility(View.GONE);
                }
                if (!this.topic.isCanBan()) {
                    ban.setVisibility(View.GONE);
                }
                // Soft delete is preselected, so confirming without touching the radio group gives
                // a soft delete. rb_hard_delete is handed to the positive handler so it can read
                // the choice at click time.
                rb_soft_delete.setChecked(true);
                // The dialog is not cancelable, so it closes only through its buttons. Cancel
                // hides the keyboard opened for the reason field. Delete passes the reason field
                // and the hard-delete button to ForumDialogClickListener.
                create = new AlertDialog.Builder(this.activity).setTitle(this.topic.getTitle()).setView(deleteView).setCancelable(false).setPositiveButton(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_delete), new ForumDialogClickListener(2, this.owner, delete_reason, rb_hard_delete, this.activity, false)).setNegativeButton(this.activity.getString(R.string.cancel), new HideKeyboardClickListener(this.activity, delete_reason, 0)).create();
                // The ban listener is attached after create() because it needs the built dialog in
                // order to dismiss it when ban is ticked.
                ban.setOnCheckedChangeListener(new BanCheckListener(this.owner, create, this.activity, this.owner.forumStatus, this.topic));
            } else {
                // Without any of those features, a plain confirmation with no custom view is
                // shown. Its submit button hands the owner to DialogActionHandler with code 3.
                create = new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.delete_topic)).setCancelable(false).setPositiveButton(this.activity.getString(R.string.submit), new DialogActionHandler(this.owner, 3)).setNegativeButton(this.activity.getString(R.string.cancel), new DialogClickHandler(11)).create();
            }
            create.show();
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_approve))) {
            // Approve and unapprove use the same post-id rule as undelete. With no post id,
            // applyApprove acts on the topic; otherwise approveTopicPost acts on the post.
            if (this.topic.getPostId() == null || this.topic.getPostId().equals("")) {
                this.owner.applyApprove(true);
                return;
            }
            this.owner.approveTopicPost(true);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ThreadActivity_dlgitem_unapprove))) {
            if (this.topic.getPostId() == null || this.topic.getPostId().equals("")) {
                this.owner.applyApprove(false);
                return;
            }
            this.owner.approveTopicPost(false);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_open))) {
            // The flag is the new closed state: open passes false, close passes true.
            this.owner.closeTopic(false);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_close))) {
            this.owner.closeTopic(true);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.action_share))) {
            // The link is created on the io scheduler, delivered on the main thread and bound to
            // the activity lifecycle. The activity must be a BaseActivity, or the cast throws.
            new ForumLinkTask(this.activity, this.owner.forumStatus).createTopicLink(this.topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((BaseActivity) this.activity).bindToLifecycle()).subscribe(new ConversationLoadSubscriber(this, 5));
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ban) + " " + this.topic.getRealName())) {
            Intent intent = new Intent(this.activity, BanUserActivity.class);
            intent.putExtra("username", this.topic.getRealName());
            intent.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            intent.putExtra("isBan", false);
            this.activity.startActivity(intent);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.move))) {
            Intent intent_Move = new Intent();
            intent_Move.setClass(this.activity, ModerateActivity.class);
            intent_Move.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            intent_Move.putExtra("topic", this.topic);
            intent_Move.putExtra("select_forum_action", 2);
            // The result comes back to the activity under request code 21. Merge below also opens
            // ModerateActivity, but with action 4 and request code 601.
            this.activity.startActivityForResult(intent_Move, 21);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.ForumMenuAdapter_topic_menu_moderate))) {
            // Moderate and modify share the same handling.
            TopicModerator.createModerationDialog(this.owner, this.activity, this.topic);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.QuickAction_Modify))) {
            TopicModerator.createModerationDialog(this.owner, this.activity, this.topic);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.rename_topic))) {
            // Rename opens the title and prefix editor for this forum and topic.
            EditTitlePrefixActivity.start(this.activity, this.owner.forumStatus.getId(), this.topic);
        } else if (val.equalsIgnoreCase(this.activity.getString(R.string.moderation_topic_dialog_merge))) {
            Intent mergeIntent = new Intent();
            mergeIntent.setClass(this.activity, ModerateActivity.class);
            mergeIntent.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            mergeIntent.putExtra("topic", this.topic);
            mergeIntent.putExtra("select_forum_action", 4);
            this.activity.startActivityForResult(mergeIntent, 601);
        }
    }
}
