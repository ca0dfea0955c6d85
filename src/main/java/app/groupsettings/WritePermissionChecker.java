/*
 * Checks the write permission for the new-group settings screen, requesting it if it is not yet
 * granted, and returns true when it is denied. Both index branches make the identical call, so the
 * index does not change the result.
 */
package app.groupsettings;

import com.melvodex.base.util.PermissionUtil;

public final class WritePermissionChecker {
    public final int index;
    public final NewGroupSettingsHolder holder;

    public WritePermissionChecker(NewGroupSettingsHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    public final boolean isWritePermissionDenied() {
        boolean granted;
        switch (this.index) {
            case 0:
                granted = PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this.holder.activity.activity);
                break;
            default:
                granted = PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this.holder.activity.activity);
                break;
        }

        // Inverts the util's answer, so a granted permission returns false.
        return !granted;
    }
}
