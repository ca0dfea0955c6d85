/*
 * Maps each group-id text to an availability-check Observable, or to null when nothing needs
 * checking. New text becomes pendingId, is written back into groupIdEdit with the cursor at the
 * end, disables Next, and is checked through GroupIdCheckOnSubscribe using the activity's
 * GroupCreateRequest.
 */
package app.groupsettings;

import app.account.sync.GroupCreateRequest;
import app.account.sync.GroupIdCheckOnSubscribe;

import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class GroupIdInputFunc implements Func1 {
    public final CreateGroupActivity activity;

    public GroupIdInputFunc(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call(Object input) {
        String groupId = String.valueOf(input);
        // Text equal to pendingId was already checked, for example a suggestion written back by
        // GroupIdCheckCallback, so it returns null and changes nothing; empty text also resets
        // pendingId, the helper and Next.
        if (StringUtil.isEmpty(groupId) || groupId.equals(this.activity.pendingId)) {
            if (StringUtil.isEmpty(groupId)) {
                this.activity.pendingId = "";
                this.activity.groupIdLayout.setHelperText(this.activity.getString(R.string.group_id_hint));
                this.activity.nextButton.setEnabled(false);
            }

            // Callers receive null here, not an empty Observable.
            return null;
        } else {
            this.activity.pendingId = groupId;
            // pendingId is set before setText, so any text this call emits again matches pendingId
            // and stops at the first branch.
            this.activity.groupIdEdit.setText(groupId);
            this.activity.groupIdEdit.setSelection(this.activity.pendingId.length());
            this.activity.nextButton.setEnabled(false);
            GroupCreateRequest request = this.activity.groupCreateRequest;
            String pendingId = this.activity.pendingId;
            return Observable.create(new GroupIdCheckOnSubscribe(request, pendingId), Emitter.BackpressureMode.BUFFER);
        }
    }
}
