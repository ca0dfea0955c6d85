/*
 * Step listener that asks ManageGroupActivity to remove one of its images, calling
 * removeImage(true) for index 0.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.ui.ObStepListener;

public final class ManageGroupToggleCallback implements ObStepListener {
    public final int index;
    public final ManageGroupActivity activity;

    public ManageGroupToggleCallback(ManageGroupActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        switch (this.index) {
            case 0:
                this.activity.removeImage(true);
                return;
            default:
                // Index 1, -1 or any other non-zero value takes this false branch.
                this.activity.removeImage(false);
        }
    }
}
