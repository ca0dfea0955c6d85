package moderation.forum.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.melvodex.localization.R;

/**
 * The destination-topic row of the merge screen: picks which of the two topics the other is
 * merged into (mergeType 0 the first, 1 the second) and shows its title.
 */
public final class AttachCallback implements View.OnClickListener {
    public final MergeTopicSettingActivity activity;

    public AttachCallback(MergeTopicSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final MergeTopicSettingActivity activity = this.activity;
        CharSequence[] titles = {activity.firstTopic.getTitle(), activity.secondTopic.getTitle()};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.moderation_merge_topics_title)
                .setItems(titles, (dialog, which) -> {
                    activity.mergeType = which;
                    activity.destinationTopic.setText(titles[which]);
                })
                .show();
    }
}
