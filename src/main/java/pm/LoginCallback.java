/*
 * Result callback for a login started by LoginDialogListener. Success and failure do the same
 * thing: they close the progress dialog on the fragment reached through the dialog listener's
 * owner.
 */
package pm;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

public final class LoginCallback implements ForumLoginOrSignAction.ActionCallBack {
    public final LoginDialogListener owner;

    public LoginCallback(LoginDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionSuccessBack(ForumStatus forumStatus) {
        owner.owner.closeProgress();
    }

    @Override
    public void actionErrorBack(int result_reason, String responseString, String tag) {
        owner.owner.closeProgress();
    }
}
