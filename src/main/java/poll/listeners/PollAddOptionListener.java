/*
 * Handles taps on the poll's add-option button, appending a blank option unless the forum's option
 * limit has been reached.
 */
package poll.listeners;

import android.view.View;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

public final class PollAddOptionListener implements View.OnClickListener {

    public final CreatePollActivity activity;

    public PollAddOptionListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final CreatePollActivity activity = this.activity;
        final int maxOptions = activity.forumStatus.getMaxPollOptions();

        // With a limit of 5, a tap while five options already exist only shows the toast and adds
        // nothing.
        if (activity.options.size() >= maxOptions) {
            ToastUtil.showToast(activity.getString(R.string.poll_option_max));
            return;
        }

        activity.addOption("");
    }
}
