/*
 * Handles the choices in a post's menu and related dialogs. Mode 0 maps the tapped label to an
 * edit, delete, approve, ban or move action. Mode 1 sends a report with the typed reason. Any
 * other mode runs a delete through the moderation actions while a loading indicator shows. The
 * data field's type depends on the mode: a list of labels, an edit text, or a string.
 */
package app.thread;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import app.download.DialogClickHandler;
import app.forum.request.ModerationActions;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.postlib.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;

import java.util.ArrayList;

public final class PostMenuClickListener implements DialogInterface.OnClickListener {

    public final ThreadFragment fragment;
    public final PostData post;
    public final Object data;
    public final int mode;

    /**
     * This constructor always selects the delete branch, and the given string becomes the first
     * argument of the delete call.
     */
    public PostMenuClickListener(ThreadFragment fragment, PostData post, String data) {
        mode = 2;
        this.fragment = fragment;
        this.post = post;
        this.data = data;
    }

    /**
     * The caller must pass data of the type its mode expects, or the casts in onClick throw
     * ClassCastException.
     */
    public PostMenuClickListener(ThreadFragment fragment, Object dataObject, PostData post, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.data = dataObject;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The label is looked up by the tapped index and compared with the localized
                // strings. The first match wins, and a label that matches none does nothing.
                String item = ((ArrayList<String>) data).get(which);
                if (fragment.activity.getString(R.string.QuickAction_Edit).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("edit", MelvodexTracker.TrackerType.ALL);
                    // Only the first post of a topic that can be renamed offers a choice between
                    // editing the post and renaming the topic.
                    if (post.getFloor() == 1 && fragment.topic.isCanRename()) {
                        final String[] r = new String[2];
                        r[0] = fragment.activity.getString(com.melvodex.localization.R.string.QuickAction_Edit_Post);
                        r[1] = fragment.activity.getString(com.melvodex.localization.R.string.rename_topic);
                        AlertDialog subDialog = new AlertDialog.Builder(fragment.activity)
                                .setTitle(fragment.topic.getTitle())
                                .setItems(r, new DialogClickHandler(fragment, r[0], post, r[1]))
                                .create();
                        subDialog.show();
                    } else {
                        // In every other case, the raw post text is fetched while a loading
                        // indicator shows, and RawPostCallback receives the result together with
                        // the post.
                        fragment.showLoading();
                        new ThreadActions(fragment.forumStatus, fragment.activity).getRawPost(post.getPostId(), new RawPostCallback(fragment, post));
                    }
                } else if (fragment.activity.getString(com.melvodex.localization.R.string.ThreadActivity_dlgitem_delete).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Delete", MelvodexTracker.TrackerType.ALL);
                    // true deletes and false undeletes. approvePost uses the same flag pattern.
                    fragment.deletePost(post, true);
                } else if (fragment.activity.getString(com.melvodex.localization.R.string.ThreadActivity_dlgitem_undelete).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Undelete", MelvodexTracker.TrackerType.ALL);
                    fragment.deletePost(post, false);
                } else if (fragment.activity.getString(com.melvodex.localization.R.string.ThreadActivity_dlgitem_approve).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Approve", MelvodexTracker.TrackerType.ALL);
                    fragment.approvePost(post, true);
                } else if (fragment.activity.getString(com.melvodex.localization.R.string.ThreadActivity_dlgitem_unapprove).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Unapprove", MelvodexTracker.TrackerType.ALL);
                    fragment.approvePost(post, false);
                } else if ((fragment.activity.getString(com.melvodex.localization.R.string.ban) + " " + post.getAuthor().getForumUserDisplayNameOrUserName()).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Spam", MelvodexTracker.TrackerType.ALL);
                    Intent intent = new Intent(fragment.activity, BanUserActivity.class);
                    intent.putExtra("username", post.getAuthor().getForumUserDisplayNameOrUserName());
                    intent.putExtra("melvodex_forum_id", fragment.forumStatus.getId());
                    intent.putExtra("isBan", post.isBan());
                    // The ban screen is started from the activity, so no result comes back to this
                    // fragment.
                    fragment.activity.startActivity(intent);
                } else if (fragment.activity.getString(com.melvodex.localization.R.string.move).equals(item)) {
                    MelvodexTracker.getInstance().savePostActionType("Move", MelvodexTracker.TrackerType.ALL);
                    // The moved post becomes the only entry in deletedPosts before either move
                    // path starts.
                    fragment.deletedPosts.clear();
                    fragment.deletedPosts.add(post);
                    // Forums for which isSMF, isSMF1 or isSMF2 holds move the post straight away,
                    // keeping the topic title and forum id, with no callback. All other forums
                    // open the moderation screen with select_forum_action 3 and expect request
                    // code 901.
                    if (fragment.forumStatus.isSMF() || fragment.forumStatus.isSMF1() || fragment.forumStatus.isSMF2()) {
                        new ThreadActions(fragment.forumStatus, fragment.activity).movePost(post.getPostId(), fragment.topic.getTitle(), fragment.topic.getForumId(), null);
                    } else {
                        Intent intent = new Intent(fragment.activity, ModerateActivity.class);
                        intent.putExtra("melvodex_forum_id", fragment.forumStatus.getId());
                        intent.putExtra("select_forum_action", 3);
                        intent.putExtra("post", post);
                        intent.putExtra("topic", fragment.topic);
                        fragment.startActivityForResult(intent, 901);
                    }
                }
                break;
            case 1:
                ThreadActions threadActions = new ThreadActions(fragment.forumStatus, fragment.activity);
                // The success toast waits for the forum's reply; a refusal or failure shows its text.
                threadActions.reportPost(((EditText) data).getText().toString(), post.getPostId(), new SimpleTryTwiceCallBack() {
                    @Override
                    public void callBack(EngineResponse response) {
                        if (response.isSuccess()) {
                            Toast.makeText(fragment.activity, fragment.activity.getString(com.melvodex.localization.R.string.report_successful), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(fragment.activity, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The keyboard is hidden and the dialog closed right after the request starts,
                // without waiting for the reply.
                KeyBoardUtils.hideSoftKeyb(fragment.activity, (EditText) data);
                dialog.dismiss();
                break;
            default:
                fragment.showLoading();
                // Deletes with an empty reason. The result is handled by PostDeleteCallback, which
                // holds the post.
                ModerationActions moderationActions = new ModerationActions(fragment.forumStatus, fragment.activity, new PostDeleteCallback(fragment, post));
                moderationActions.deletePost((String) data, "", false);
                break;
        }

    }
}
