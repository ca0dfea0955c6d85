/*
 * Shows a permission explanation dialog whose text and preference key depend on permissionType.
 * show reads a flag under prefKey, which the No button in PermissionDialogClickListener sets. It
 * skips the dialog when that flag is set, unless the type is storage or forceShow is on. The
 * listener reads context, prefKey and dialog back from this object.
 */
package app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public final class PermissionPromptDialog {
    /**
     * Makes the next show ignore the stored flag. show resets it to false after displaying.
     */
    public boolean forceShow;

    public final int permissionType;
    public final Context context;

    /**
     * Set by show, then read by the No button listener to store the declined flag.
     */
    public String prefKey = "";
    public AlertDialog dialog ;

    public PermissionPromptDialog(Context context, int permissionType) {
        this.context = context;
        this.permissionType = permissionType;
    }

    public void show() {
        String title = null;
        String message = "";
        // Types other than 0, 2 and 3 leave an empty message, no title and an empty key.
        switch (permissionType) {
            case 0:
                message = context.getResources().getString(R.string.permission_tip_get_account);
                prefKey = "PermissionPromptDialog_get_accounts_prompt_ever_showed";
                break;
            case 2:
                message = context.getResources().getString(R.string.permission_tip_write_on_storage);
                prefKey = "PermissionPromptDialog_write_on_storage_prompt_ever_showed";
                break;
            case 3:
                title = context.getResources().getString(R.string.permission_tip_title_location);
                message = context.getResources().getString(R.string.permission_tip_access_location);
                prefKey = "PermissionPromptDialog_access_location_prompt_ever_showed";
                break;
        }
        SharedPreferences sp = Prefs.get(context);
        // Reads false when the key has never been stored.
        final boolean rootPermission = sp.getBoolean(prefKey, false);
            if (rootPermission && permissionType != 2 && !forceShow) // the storage prompt is shown every time
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.sure, new PermissionDialogClickListener(this, 0));
            builder.setNegativeButton(R.string.no, new PermissionDialogClickListener(this, 1));
            dialog = builder.create();
            // Only type 3 assigns a title, so the other types show a message-only dialog.
            if (!StringUtil.isEmpty(title)) dialog.setTitle(title);
            dialog.show();
        forceShow = false;
    }


}
