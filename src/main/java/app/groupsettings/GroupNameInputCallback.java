/*
 * Reacts to each edit of the group name. It validates the length and records the result in
 * isSubmitting, which GroupIdCheckCallback reads before re-enabling Next. It also derives a group
 * id into groupIdEdit. Empty input clears the id, restores the name tip and disables Next.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.functions.Action1;

public final class GroupNameInputCallback implements Action1 {
    public final CreateGroupActivity activity;

    public GroupNameInputCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object input) {
        String name = String.valueOf(input);
        if (!StringUtil.isEmpty(name)) {
            // Length 3 to 50 inclusive is valid; 2 or 51 characters shows the invalid-name error
            // and clears isSubmitting.
            if (name.length() >= 3 && name.length() <= 50) {
                this.activity.groupNameLayout.setHelperText(this.activity.getString(R.string.group_name_tip));
                this.activity.isSubmitting = true;
            } else {
                this.activity.groupNameLayout.setError(this.activity.getString(R.string.invalidate_forum));
                this.activity.isSubmitting = false;
            }

            // the group id is derived from the name, keeping only lowercase letters and digits
            String groupId = name.replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
            // For My Group 1! the field receives mygroup1.
            this.activity.groupIdEdit.setText(groupId);
        } else {
            this.activity.groupIdEdit.setText("");
            this.activity.groupNameLayout.setHelperText(this.activity.getString(R.string.group_name_tip));
            this.activity.nextButton.setEnabled(false);
            this.activity.isSubmitting = false;
        }

    }
}
