/*
 * Runs the confirmed action from a dialog button for one member in the member list fragment.
 */
package app.userlist;

import android.content.DialogInterface;

import com.melvodex.base.model.UserBean;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MemberListFragment fragment;
    public final UserBean user;

    public ConfirmDialogListener(MemberListFragment memberListFragment, UserBean userBean, int action) {
        this.action = action;
        this.fragment = memberListFragment;
        this.user = userBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Action 0 follows the user and any other value opens the profile. The index of the
        // pressed button is ignored, so every button wired to this listener does the same thing.
        switch (action) {
            case 0:
                MemberListFragment.followUser(this.fragment, this.user);
                return;
            default:
                MemberListFragment.openProfile(this.fragment, this.user);
                return;
        }
    }
}
