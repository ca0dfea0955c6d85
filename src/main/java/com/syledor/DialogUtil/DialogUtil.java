/*
 * Each factory returns a dialog that has not been shown, and the dialogs that getModerateDialog
 * opens are shown by their own actions. Confirming a dialog starts a forum request and, where the
 * dialog changes a topic, updates the local Topic and redraws the adapter right after the request
 * is sent. Where a callback is passed, it is toastResult, which shows the error text if the
 * activity is still alive. getModerateDialog fills parallel label and action lists from the
 * topic's permission flags and runs the action for a tapped row by its index.
 */
package com.syledor.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.forum.request.ModerationActions;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The moderation dialogs of the tablet topic screens. Each sends its forum call when confirmed and
 * redraws the list it came from.
 */
public class DialogUtil {

    /** Bans the user by name (m_ban_user, no end date), with the reason typed in. */
    public static Dialog getBanDialog(final Activity activity, final String userName, final ForumRootAdapter adapter) {
        // One EditText is created per dialog and read only when OK is clicked, so the reason is
        // whatever was typed by then. An empty field is sent as an empty string.
        final EditText reason = new EditText(activity);
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.ban) + " " + userName)
                .setView(reason)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The adapter supplies only its forumStatus here. Nothing in the list
                        // changes and no redraw follows a ban.
                        new ThreadActions(adapter.forumStatus, activity).banUser(userName, reason.getText().toString(), 0,
                                toastResult(activity));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Deletes the topic (m_delete_topic, soft) with the reason typed in; the list marks it deleted. */
    public static Dialog getDeleteDialog(final Activity activity, final Topic topic, final ForumRootAdapter listAdapter) {
        final EditText reason = new EditText(activity);
        reason.setHint(R.string.delete_reason_hint);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_reason_dialog_title)
                .setView(reason)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The local topic is marked deleted straight after the request is issued.
                        // No callback is passed, so nothing here reacts to the forum's answer.
                        new ModerationActions(activity, listAdapter.forumStatus, 1)
                                .deleteTopic(topic.getId(), reason.getText().toString(), 1, null);
                        topic.setDeleted(true);
                        listAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Renames the topic (m_rename_topic); the thread pane shows the new title. */
    public static Dialog getEditTitleDialog(final Activity activity, final ForumStatus forumStatus,
                                            final ThreadAdapter adapter, final Topic topic) {
        final EditText title = new EditText(activity);
        title.setText(topic.getTitle());
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rename_topic)
                .setView(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is trimmed before the check, so a title of only spaces counts
                        // as empty. In that case the click just closes the dialog without sending
                        // a request.
                        String newTitle = title.getText().toString().trim();
                        if (newTitle.length() == 0) {
                            return;
                        }
                        ArrayList params = new ArrayList();
                        params.add(topic.getId());
                        // The new title is sent as UTF-8 bytes, while the local topic keeps the
                        // trimmed String. For example, "Café" goes out as 5 bytes.
                        params.add(newTitle.getBytes(StandardCharsets.UTF_8));
                        new MelvodexEngine(toastResult(activity), forumStatus, activity).call("m_rename_topic", params);
                        // The local title and redraw follow the request at once. toastResult only
                        // reports a failure and does not touch the topic.
                        topic.setTitle(newTitle);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * The topic's moderation as one list, for screens without room for the submenu: stick, delete
     * or approve and their reverse, close or open, rename and ban, as the topic allows.
     */
    public static Dialog getModerateDialog(final Activity activity, final ForumStatus forumStatus,
                                           final ThreadAdapter adapter, final Topic topic) {
        // The labels and actions lists are filled in step, one entry per allowed action, so the
        // row index from setItems picks the matching Runnable. Any new entry must be added to both
        // lists together.
        final ArrayList<String> labels = new ArrayList<String>();
        final ArrayList<Runnable> actions = new ArrayList<Runnable>();
        final ModerationActions moderation = new ModerationActions(activity, forumStatus, 1);
        if (topic.isCanStick()) {
            // Each flag is read when the dialog is built and then captured, and the label and the
            // action both use that captured value. For example, a topic that is not sticky shows
            // the stick label, and its action sticks the topic and sets isSticked to true.
            final boolean stick = !topic.isSticked();
            labels.add(activity.getString(stick ? R.string.ForumMenuAdapter_topic_menu_stick : R.string.ForumMenuAdapter_topic_menu_unstick));
            actions.add(new Runnable() {
                public void run() {
                    if (stick) {
                        moderation.stickTopic(topic.getId());
                    } else {
                        moderation.unstickTopic(topic.getId());
                    }
                    topic.setSticked(stick);
                }
            });
        }
        if (topic.isCanDelete()) {
            // Undelete runs at once, but delete opens the reason dialog, and that dialog sets the
            // deleted flag only when confirmed.
            final boolean deleted = topic.isDeleted();
            labels.add(activity.getString(deleted ? R.string.ForumMenuAdapter_topic_menu_undelete : R.string.ForumMenuAdapter_topic_menu_delete));
            actions.add(new Runnable() {
                public void run() {
                    if (deleted) {
                        moderation.undeleteTopic(topic.getId());
                        topic.setDeleted(false);
                    } else {
                        getDeleteDialog(activity, topic, adapter).show();
                    }
                }
            });
        }
        if (topic.isCanApprove()) {
            final boolean approve = !topic.isApproved();
            // The unapprove label comes from the app's own R class, and the other labels come from
            // the imported localization R class.
            labels.add(activity.getString(approve ? R.string.ForumMenuAdapter_topic_menu_approve : com.syledor.melvodexHD.R.string.ForumMenuAdapter_topic_menu_unapprove));
            actions.add(new Runnable() {
                public void run() {
                    // One call serves both directions, and the captured flag decides which one is
                    // sent.
                    moderation.approveTopic(topic.getId(), approve);
                    topic.setApproved(approve);
                }
            });
        }
        if (topic.isCanClose()) {
            final boolean close = !topic.isClosed();
            labels.add(activity.getString(close ? R.string.ForumMenuAdapter_topic_menu_close : R.string.ForumMenuAdapter_topic_menu_open));
            actions.add(new Runnable() {
                public void run() {
                    moderation.closeTopic(topic.getId(), close);
                    topic.setClosed(close);
                }
            });
        }
        // Rename and ban only open a second dialog, and the confirm button of that dialog does the
        // work.
        if (topic.isCanRename()) {
            labels.add(activity.getString(R.string.rename_topic));
            actions.add(new Runnable() {
                public void run() {
                    getEditTitleDialog(activity, forumStatus, adapter, topic).show();
                }
            });
        }
        if (topic.isCanBan()) {
            labels.add(activity.getString(R.string.ban));
            actions.add(new Runnable() {
                public void run() {
                    // Bans the topic's author by real name. The ThreadAdapter is passed where a
                    // ForumRootAdapter is expected, so it must be a subtype of it.
                    getBanDialog(activity, topic.getRealName(), adapter).show();
                }
            });
        }
        // The list has no buttons, so tapping a row runs its action and closes the list. If the
        // topic allows no action, the list has no rows.
        return new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is redrawn after every row, including rename, delete and ban,
                        // which only open another dialog. Delete and rename redraw again when they
                        // are confirmed.
                        actions.get(which).run();
                        adapter.notifyDataSetChanged();
                    }
                })
                .create();
    }

    /** A call's progress, reported by its engine, on the waiting dialog while it shows. */
    public static void updateProgressDialog(ProgressDialog dialog, int progress, Activity activity) {
        // Progress is applied only while the dialog exists and shows and the activity is not
        // finishing. Otherwise the value is dropped.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.setProgress(progress);
        }
    }

    /** Shows the forum's answer text when a moderation call fails. */
    public static SimpleTryTwiceCallBack toastResult(final Activity activity) {
        return new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse response) {
                // A success shows nothing. The finishing check keeps a toast from appearing over a
                // screen that is closing.
                if (!response.isSuccess() && !activity.isFinishing()) {
                    Toast.makeText(activity, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
