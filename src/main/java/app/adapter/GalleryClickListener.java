/*
 * Click handler for the gallery screen whose behaviour is fixed by an integer mode given at
 * construction. Mode 0 starts the activity's save flow, gated on the write permission, and every
 * other mode only shows a short toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.syledor.tools.SyledorGalleryActivity;
import com.melvodex.base.util.PermissionUtil;

public final class GalleryClickListener implements View.OnClickListener {
    public final int mode;
    public final SyledorGalleryActivity activity;

    public GalleryClickListener(SyledorGalleryActivity syledorGalleryActivity, int i) {
        this.mode = i;
        this.activity = syledorGalleryActivity;
    }

    @Override
    public final void onClick(View view) {
        SyledorGalleryActivity galleryActivity = this.activity;
        switch (mode) {
            case 0: {
                int i = SyledorGalleryActivity.NO_ACTION;
                // When the check fails, pendingAction is set to 2 on the activity and the save
                // options are not shown; with permission, showSaveOptions(true) runs at once.
                if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(galleryActivity)) {
                    galleryActivity.pendingAction = 2;
                } else {
                    galleryActivity.showSaveOptions(true);
                }
                return;
            }
            // Any mode other than 0 lands here, for example 1 or 5.
            default:
                Toast.makeText(galleryActivity, "show image", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
