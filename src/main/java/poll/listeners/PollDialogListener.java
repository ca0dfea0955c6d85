/*
 * Serves the draft-related buttons of the poll creation dialogs; the mode chosen at construction
 * decides whether the draft is restored, saved or cleared, and whether the screen then closes with
 * a cancelled result.
 */
package poll.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

public final class PollDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final CreatePollActivity activity;

    public PollDialogListener(CreatePollActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final CreatePollActivity activity = this.activity;

        // The which argument is ignored. Any mode other than 0, 1 or 2 clears the draft and
        // closes, while mode 2 saves it before closing.
        switch (mode) {
            case 1:
                activity.restoreDraft();
                break;
            case 2:
                activity.saveDraft(false);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 0:
                activity.draftManager.clearDraft();
                break;
            default:
                activity.draftManager.clearDraft();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
        }
    }
}
