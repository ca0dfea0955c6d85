/*
 * On click, offers the titles of the activity's first and second topics in a dialog. The chosen
 * entry sets the activity's selected topic and its title text, and shows that title on the title
 * row.
 */
package moderation.forum.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.melvodex.localization.R;

/**
 * The title row of the merge screen: picks which of the two topics' titles the merged topic keeps.
 */
public final class DismissCallback implements View.OnClickListener {
    public final MergeTopicSettingActivity activity;

    public DismissCallback(MergeTopicSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final MergeTopicSettingActivity activity = this.activity;
        // The order matters: index 0 is the first topic and index 1 the second, and the lambda
        // below maps the chosen index back by that order.
        CharSequence[] titles = {activity.firstTopic.getTitle(), activity.secondTopic.getTitle()};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.moderation_merge_topic_rename)
                .setItems(titles, (dialog, which) -> {
                    // which can only be 0 or 1 from this two-item list, so any non-zero index
                    // picks the second topic.
                    activity.selectedTopic = which == 0 ? activity.firstTopic : activity.secondTopic;
                    activity.topicTitle = titles[which].toString();
                    activity.topicNameText.setText(titles[which]);
                })
                .show();
    }
}
