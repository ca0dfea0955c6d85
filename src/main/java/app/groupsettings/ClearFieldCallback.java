/*
 * Resets one of the two picked-image fields on a new-group settings screen when a step callback
 * fires. It works on the activity reached through the shared holder and keeps no state of its own
 * beyond the holder and the index.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.syledor.tapatalkpro.ui.ObStepListener;

/**
 * Index 0 clears groupModel.path and sets isPickingLogo. Other indexes clear groupModel.name and
 * set isPickingCover. Both redraw adapter item 0.
 */
public final class ClearFieldCallback implements ObStepListener {
    public final int index;
    public final NewGroupSettingsHolder holder;

    public ClearFieldCallback(NewGroupSettingsHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onStep() {
        // Any index other than 0 takes the cover branch, so 1, 2 or -1 all behave the same.
        switch (this.index) {
            case 0:
                NewGroupSettingsActivity photoActivity = this.holder.activity;
                photoActivity.isPickingLogo = true;
                photoActivity.groupModel.path = "";
                photoActivity.adapter.notifyItemChanged(0);
                break;
            default:
                NewGroupSettingsActivity coverActivity = this.holder.activity;
                coverActivity.isPickingCover = true;
                coverActivity.groupModel.name = "";
                coverActivity.adapter.notifyItemChanged(0);
        }

    }
}
