/*
 * Dialog button handler for the message composer, where kind picks the action: 0 saves a draft, 1
 * saves a draft, clears confirmExit and finishes the activity, and any other value applies the
 * stored choice instead. The choice is fixed when the listener is built, so the click's which
 * argument is ignored.
 */
package pm;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final CreateMessageActivity activity;
    public final int choice;
    public final int kind;

    public DialogChoiceListener(CreateMessageActivity activity, int choice, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int choice = this.choice;
        CreateMessageActivity activity = this.activity;
        switch (kind) {

        case 0 :
                activity.saveDraft(choice);
                return;
            case 1:
                activity.saveDraft(choice);
                activity.confirmExit = false;
                activity.finish();
                return;
            default:
                activity.applyChoice(choice);
                return;
        }
    }
}
