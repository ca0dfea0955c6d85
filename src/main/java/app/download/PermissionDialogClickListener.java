/*
 * Handles the two buttons of a PermissionPromptDialog. Type 0 opens this app's details page in
 * system settings. Any other type stores in preferences that the prompt was declined and cancels
 * the dialog.
 */
package app.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.melvodex.base.cache.pref.Prefs;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int clickType;
    public final PermissionPromptDialog manager;

    public PermissionDialogClickListener(PermissionPromptDialog manager, int clickType) {
        this.clickType = clickType;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.clickType) {
            case 0://Yes
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI makes the settings screen open this app's details rather than a
                // list.
                Uri uri = Uri.parse("package:" + manager.context.getPackageName());
                intent.setData(uri);
                manager.context.startActivity(intent);
                return;
            default://No
                SharedPreferences info = Prefs.get(manager.context);
                // Storing true under prefKey makes later show calls skip this prompt, unless it is
                // the storage prompt or forceShow is set.
                info.edit().putBoolean(manager.prefKey, true).apply();
                this.manager.dialog.cancel();
                return;

        }

    }
}
