/*
 * Click handler on the message composer that opens the member picker for a group message, seeded
 * with the members already selected.
 */
package pm;

import android.view.View;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;

public final class GroupSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateMessageActivity activity;

    public GroupSelectClickListener(CreateMessageActivity createMessageActivity, int i) {
        this.mode = i;
        this.activity = createMessageActivity;
    }

    @Override
    public final void onClick(View view) {
        // Both modes launch the picker with identical arguments, so the value of mode does not
        // change the outcome; the composer's selectedMembers list is passed as the current
        // selection.
        switch (this.mode) {
            case 0:
                CreateMessageActivity createMessageActivity = this.activity;
                GroupSelectMemberToMessageActivity.launch(createMessageActivity, createMessageActivity.forumStatus.melvodexForum, "group_pm", null, createMessageActivity.selectedMembers, 6, null, 102);
                return;
            default:
                CreateMessageActivity messageActivity = this.activity;
                GroupSelectMemberToMessageActivity.launch(messageActivity, messageActivity.forumStatus.melvodexForum, "group_pm", null, messageActivity.selectedMembers, 6, null, 102);
                return;
        }
    }
}
