/*
 * Handles clicks on the merge screen's rows, chosen by kind, and every kind acts on the
 * MergeTopicSettingActivity it holds. The merge path builds an m_merge_topic call from the
 * activity's two topic ids, its mergeType and mergeEnabled. A true result shows a toast and closes
 * the activity with RESULT_OK; any other result keeps the screen open and shows the server's
 * result_text.
 */
package moderation.forum.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.forum.request.ModerationActions;

import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.melvodex.base.util.HashUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the merge screen. Kind 0 toggles the redirect option, kind 1 opens the forum picker
 * (its result comes back as request 0), kind 2 merges the topics: the other topic goes into the
 * destination topic, leaving a redirect when that option is on.
 */
public final class ForumMoreDialogCallback implements View.OnClickListener {
    public final MergeTopicSettingActivity activity;
    public final int kind;

    public ForumMoreDialogCallback(MergeTopicSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final MergeTopicSettingActivity activity = this.activity;
        // Only 0 and 1 have their own case, so every other kind, 2 or otherwise, runs the merge.
        switch (kind) {
            case 0:
                activity.checkBox.toggle();
                break;
            case 1: {
                Intent intent = new Intent(activity, ModerateActivity.class);
                intent.putExtra("melvodex_forum_id", activity.forumStatus.getId());
                intent.putExtra("select_forum_action", 0);
                activity.startActivityForResult(intent, 0);
                break;
            }
            default: {
                // mergeType 1 merges the first topic into the second, and any other value, 0
                // included, merges the second into the first. For example, with ids 11 and 22 and
                // mergeType 1, from is 11 and into is 22.
                String from = activity.mergeType == 1 ? activity.firstTopicId : activity.secondTopicId;
                String into = activity.mergeType == 1 ? activity.secondTopicId : activity.firstTopicId;
                ModerationActions request = new ModerationActions(activity, activity.forumStatus, 1);
                // The callback is attached before engine.call is made, so it is already in place
                // when the response comes back.
                request.callbackTarget = (app.forum.request.ResponseCallback) response -> {
                    HashUtil result = new HashUtil((HashMap) response.getResponse());
                    if (result.optBoolean("result")) {
                        Toast.makeText(activity, activity.getString(R.string.merge_successful_msg), Toast.LENGTH_LONG).show();
                        activity.setResult(android.app.Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, result.optString("result_text"), Toast.LENGTH_LONG).show();
                    }
                };
                // The list is positional: from, then into, then the mergeEnabled flag, in exactly
                // this order.
                ArrayList params = new ArrayList();
                params.add(from);
                params.add(into);
                params.add(activity.mergeEnabled);
                request.engine.call("m_merge_topic", params);
                break;
            }
        }
    }
}
