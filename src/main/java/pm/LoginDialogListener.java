/*
 * Confirm handler for the login dialog. It copies the typed username and password into the forum
 * account data and rejects an empty username with a toast. Otherwise it starts a login retry whose
 * result comes back through LoginCallback. The progress indicator is shown right after the request
 * starts, and LoginCallback closes it on either outcome.
 */
package pm;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.localization.R;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
    public final EditText passwordField;
    public final EditText usernameField;
    public final MyPmFragment owner;

    public LoginDialogListener(MyPmFragment owner, EditText usernameField, EditText passwordField) {
        this.owner = owner;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyPmFragment owner = this.owner;
        owner.forumStatus.melvodexForum.setUserName(this.usernameField.getText().toString());
        // The password is stored unencoded together with the forum's MD5 support flag. The login
        // call below reads it back through getPassword rather than from the field.
        owner.forumStatus.melvodexForum.setUnEncodePassword(this.passwordField.getText().toString(), owner.forumStatus.isSupportMd5());

        // The check runs after the name has been stored, so an empty name is already written and
        // is cleared again below.
        if (owner.forumStatus.melvodexForum.getUserName().length() <= 0) {
            Context context = owner.activity;
            Toast.makeText(context, context.getString(R.string.forumnavigateactivity_username_not_be_empty), Toast.LENGTH_LONG).show();
            owner.forumStatus.melvodexForum.setUserName("");
            // The password is cleared through setRawPassword, not the unencoded setter used above.
            owner.forumStatus.melvodexForum.setRawPassword("");
            return;
        }
        ForumLoginOrSignAction action = new ForumLoginOrSignAction(owner.activity, owner.forumStatus);
        action.setEmail(owner.forumStatus.getRegisterEmail());
        action.loginForumRetry(owner.forumStatus.melvodexForum.getUserName(), owner.forumStatus.melvodexForum.getPassword(), new LoginCallback(this));
        owner.showProgress();
    }
}
