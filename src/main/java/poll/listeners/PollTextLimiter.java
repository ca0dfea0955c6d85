/*
 * Watches the poll subject's text and trims any input longer than 100 characters back to 100, with
 * a toast naming the limit.
 */
package poll.listeners;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.functions.Action1;

public final class PollTextLimiter implements Action1 {

    public final CreatePollActivity activity;

    public PollTextLimiter(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object event) {
        final CreatePollActivity activity = this.activity;
        final String s = ((CharSequence) event).toString();

        if (s.length() <= 100)
            return;

        // For example, 130 pasted characters give a toast showing 100, the first 100 characters
        // put back in the field and the cursor at their end.
        int limitedCount = 100;

        ToastUtil.showToast(activity.getString(R.string.poll_text_input_max, limitedCount));

        String text = s.substring(0, limitedCount);
        activity.subjectInput.setText(text);
        activity.subjectInput.setSelection(text.length());
    }
}
