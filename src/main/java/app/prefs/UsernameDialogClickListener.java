/*
 * Click handler for the username dialog: it compares the typed name with the current one and
 * either closes the dialog, starts a username update, or warns about the length.
 */
package app.prefs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.melvodex.base.network.action.UpdateProfileAction;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

/**
 * Handles a click on the username dialog.
 */
public final class UsernameDialogClickListener implements DialogInterface.OnClickListener {

    public final MelvodexAccountSettingsActivity activity;
    public final EditText usernameInput;
    public final String currentUsername;

    public UsernameDialogClickListener(MelvodexAccountSettingsActivity activity, EditText usernameInput, String currentUsername) {
        this.activity = activity;
        this.usernameInput = usernameInput;
        this.currentUsername = currentUsername;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String usernameNew = usernameInput.getText().toString();
        // A case-insensitive match counts as unchanged, so changing only letter case, such as bob
        // to Bob, never reaches the server.
        if (usernameNew.equalsIgnoreCase(currentUsername)) {
            dialog.dismiss();
            return;
        }

        // Accepts 3 to 32 characters inclusive: a 2-character name shows the length warning and
        // sends nothing.
        if (usernameNew.length() >= 3 && usernameNew.length() <= 32) {
            new UpdateProfileAction(activity.activity)
                    .updateUserName(usernameNew, new UsernameUpdateCallback(this, usernameNew));
        } else {
            ToastUtil.showToastForLong(activity.activity,
                    activity.activity.getString(R.string.tapatalkid_username_length));
        }
    }
}
