/*
 * Handles the server reply to a username update, reaching the account settings activity through
 * the dialog listener that started the request.
 */
package app.prefs;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.UpdateProfileAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

/**
 * Callback for username update request
 */
public final class UsernameUpdateCallback implements UpdateProfileAction.UpdateProfileCallback {

    public final UsernameDialogClickListener dialogListener;
    public final String newUsername;

    public UsernameUpdateCallback(UsernameDialogClickListener dialogListener, String newUsername) {
        this.dialogListener = dialogListener;
        this.newUsername = newUsername;
    }

    @Override
    public void callback(MelvodexResponse response) {
        UsernameDialogClickListener listener = dialogListener;
        // Branch order matters: a null response means a network error, a true status saves the
        // name and refreshes the username row, and error code 1124 is checked only after the
        // status failed; any other failure shows the server's own description.
        if (response == null) {
            ToastUtil.showToastForLong(listener.activity.activity, listener.activity.activity.getString(R.string.network_error));
        } else if (response.isStatus()) {
            // The new name is stored locally only after the server reports success.
            MelvodexId.getInstance().saveMelvodexIdData("username", newUsername);
            listener.activity.adapter.notifyItemChanged(listener.activity.adapter.items.indexOf("username"));
            ToastUtil.showToastForLong(listener.activity.activity, listener.activity.activity.getString(R.string.username_update_success));
        } else if (response.getErrCode() == 1124) {
            ToastUtil.showToastForLong(listener.activity.activity, listener.activity.getString(R.string.tapatalkid_sign_up_username_duplicated));
        } else {
            ToastUtil.showToastForLong(listener.activity.activity, response.getDescription());
        }
    }
}
