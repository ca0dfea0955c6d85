/*
 * Copies a checkbox's new checked state into a flag on the owner's activity after logging an
 * analytics event named for that setting. Each toggle, on or off, sends the same event, so the
 * tracker records the change but not its direction. The flag simply takes the latest value.
 */
package app.groupsettings;

import android.widget.CompoundButton;

import com.melvodex.base.analytics.MelvodexTracker;

// Tracks and stores the member-only (mode 0) and approval (other modes) checkbox states.
public final class GroupSettingListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final NewGroupSettingsHolder owner;

    public GroupSettingListener(NewGroupSettingsHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                NewGroupSettingsHolder owner = this.owner;
                MelvodexTracker.getInstance().trackEvent(
                        "Create Group Step2 Click", "Type", "OnlyMember", MelvodexTracker.TrackerType.ALL);
                owner.activity.onlyMember = isChecked;
                break;
            }
            // CreateGroupAdapter passes 1 here, for the member_approve_radio box.
            default: {
                NewGroupSettingsHolder owner = this.owner;
                MelvodexTracker.getInstance().trackEvent(
                        "Create Group Step2 Click", "Type", "Approval", MelvodexTracker.TrackerType.ALL);
                owner.activity.needApproval = isChecked;
                break;
            }
        }
    }
}
