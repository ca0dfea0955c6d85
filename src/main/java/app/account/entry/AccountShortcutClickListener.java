/*
 * Handles a tap on one entry of the shortcut popup on AccountEntryActivity, with the type given at
 * construction choosing the action. Each branch logs a "global_shortcut_click" event with its own
 * label, closes the popup and then opens the photo picker, forum selection for a new topic, the PM
 * composer or group creation.
 */
package app.account.entry;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.melvodex.base.analytics.MelvodexTracker;

public final class AccountShortcutClickListener implements View.OnClickListener {

    public final AccountEntryActivity activity;
    public final PopupWindow popup;
    /**
     * 0 means photo, 1 topic and 2 PM; any other value, negatives included, opens group creation.
     */
    public final int type;

    public AccountShortcutClickListener(AccountEntryActivity activity, PopupWindow popup, int type) {
        this.type = type;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                MelvodexTracker.getInstance().trackEvent("global_shortcut_click", "Type", "Photo");
                // The popup is closed before the picker or next screen opens, so it is not left
                // showing behind it.
                popup.dismiss();
                activity.openPhotoPicker();
                break;
            case 1:
                MelvodexTracker.getInstance().trackEvent("global_shortcut_click", "Type", "Topic");
                popup.dismiss();
                activity.startActivity(new Intent(activity, TKSelectForumToComposeTopicActivity.class));
                break;
            case 2:
                MelvodexTracker.getInstance().trackEvent("global_shortcut_click", "Type", "PM");
                popup.dismiss();
                activity.openComposePm(true);
                break;
            default:
                MelvodexTracker.getInstance().trackEvent("global_shortcut_click", "Type", "Group");
                popup.dismiss();
                activity.openCreateGroup();
                break;
        }
    }
}
