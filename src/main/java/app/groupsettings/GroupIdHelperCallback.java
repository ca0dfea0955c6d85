/*
 * Updates the group-id helper text as the user types, showing the hint followed by the typed text,
 * or the bare hint when the text is empty.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.functions.Action1;

public final class GroupIdHelperCallback implements Action1 {
    public final CreateGroupActivity activity;

    public GroupIdHelperCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object input) {
        String text = String.valueOf(input);
        if (!StringUtil.isEmpty(text)) {
            // For input abc the helper reads the hint string followed directly by abc, with no
            // separator added.
            this.activity.groupIdLayout.setHelperText(this.activity.getString(R.string.group_id_hint) + text);
        } else {
            this.activity.groupIdLayout.setHelperText(this.activity.getString(R.string.group_id_hint));
        }
    }
}
