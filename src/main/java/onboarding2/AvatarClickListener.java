/*
 * Handles an avatar tap for a BindTidFragment by logging the "Avatar" action event, then checking
 * write permission through PermissionUtil. Only when that check returns true does the image source
 * dialog open; otherwise the click ends after the event.
 */
package onboarding2;

import android.view.View;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.PermissionUtil;

public final class AvatarClickListener implements View.OnClickListener {
    public final BindTidFragment owner;

    public AvatarClickListener(BindTidFragment bindTidFragment) {
        this.owner = bindTidFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MelvodexTracker.getInstance().trackEvent("FB/G update view：Action", "ActionType", "Avatar", MelvodexTracker.TrackerType.ALL);
        if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this.owner.activity, this.owner)) {
            return;
        }
        this.owner.showImageSourceDialog();
    }
}
