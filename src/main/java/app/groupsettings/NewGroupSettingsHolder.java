/*
 * Holds one NewGroupSettingsActivity so that ClearFieldCallback and WritePermissionChecker can
 * reach it.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;

public final class NewGroupSettingsHolder {
    public final NewGroupSettingsActivity activity;

    public NewGroupSettingsHolder(NewGroupSettingsActivity activity) {
        this.activity = activity;
    }
}
