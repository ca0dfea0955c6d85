/*
 * Handles taps on the group logo or cover image during group creation by building and showing an
 * upload-choice dialog. Mode 0 takes the logo path and every other mode takes the cover path. Each
 * path logs a tracker event and sets the activity's isTheFirstCreator flag. It then stores a new
 * dialog on the activity and wires the camera and gallery items to a WritePermissionChecker. The
 * optional remove item goes to a ClearFieldCallback, and both are built with the owner and index 0
 * for the logo or 1 for the cover.
 */
package app.groupsettings;

import android.view.View;

import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.syledor.tapatalkpro.ui.UploadActionDialog;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.StringUtil;

public final class GroupImageClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 gives the logo dialog, and any other value, negatives
     * included, gives the cover dialog.
     */
    public final int mode;
    public final NewGroupSettingsHolder owner;

    public GroupImageClickListener(NewGroupSettingsHolder newGroupSettingsHolder, int mode) {
        this.mode = mode;
        this.owner = newGroupSettingsHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MelvodexTracker.getInstance().trackEvent("Create Group Step2 Click", "Type", "Logo", MelvodexTracker.TrackerType.ALL);
                NewGroupSettingsActivity newGroupSettingsActivity = this.owner.activity;
                // isTheFirstCreator is true on the logo path and false on the cover path.
                newGroupSettingsActivity.isTheFirstCreator = true;
                // Camera and gallery share this one checker. Its index 0 matches the remove
                // callback below, while the cover path uses 1 for both.
                WritePermissionChecker writePermissionChecker = new WritePermissionChecker(this.owner, 0);
                ClearFieldCallback clearFieldCallback = new ClearFieldCallback(this.owner, 0);
                UploadActionDialog uploadActionDialog = new UploadActionDialog(newGroupSettingsActivity.activity);
                // The dialog is stored on the activity before it is shown, so each tap replaces
                // the activity's earlier logo dialog reference.
                newGroupSettingsActivity.logoUploadDialog = uploadActionDialog;
                // These position values differ from the cover path's 1011 and 1021; this listener
                // only sets them and never reads them.
                uploadActionDialog.selectedPosition = 1012;
                uploadActionDialog.checkedPosition = 1022;
                // A remove item is offered only when groupModel.path is non-empty. For example, an
                // empty path gives two items and a set path gives three.
                if (StringUtil.isEmpty(newGroupSettingsActivity.groupModel.path)) {
                    newGroupSettingsActivity.logoUploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery"});
                    newGroupSettingsActivity.logoUploadDialog.putHandler("action_camera_photo", writePermissionChecker);
                    newGroupSettingsActivity.logoUploadDialog.putHandler("action_gallery", writePermissionChecker);
                } else {
                    newGroupSettingsActivity.logoUploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery", "action_remove_logo"});
                    newGroupSettingsActivity.logoUploadDialog.putHandler("action_camera_photo", writePermissionChecker);
                    newGroupSettingsActivity.logoUploadDialog.putHandler("action_gallery", writePermissionChecker);
                    // The remove handler is put straight into itemHandlers rather than going
                    // through putHandler.
                    newGroupSettingsActivity.logoUploadDialog.itemHandlers.put("action_remove_logo", clearFieldCallback);
                }
                newGroupSettingsActivity.logoUploadDialog.show();
                return;
            default:
                MelvodexTracker.getInstance().trackEvent("Create Group Step2 Click", "Type", "Cover", MelvodexTracker.TrackerType.ALL);
                NewGroupSettingsActivity newGroupSettingsActivity2 = this.owner.activity;
                newGroupSettingsActivity2.isTheFirstCreator = false;
                WritePermissionChecker writePermissionChecker2 = new WritePermissionChecker(this.owner, 1);
                ClearFieldCallback clearFieldCallback2 = new ClearFieldCallback(this.owner, 1);
                UploadActionDialog uploadActionDialog2 = new UploadActionDialog(newGroupSettingsActivity2.activity);
                newGroupSettingsActivity2.coverUploadDialog = uploadActionDialog2;
                uploadActionDialog2.selectedPosition = 1011;
                uploadActionDialog2.checkedPosition = 1021;
                // The cover path tests groupModel.name, which is the field GroupSettingsSubscriber
                // fills with the finished cover URL.
                if (StringUtil.isEmpty(newGroupSettingsActivity2.groupModel.name)) {
                    newGroupSettingsActivity2.coverUploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery"});
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_camera_photo", writePermissionChecker2);
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_gallery", writePermissionChecker2);
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_gallery", writePermissionChecker2);
                } else {
                    newGroupSettingsActivity2.coverUploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery", "action_remove_cover"});
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_camera_photo", writePermissionChecker2);
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_gallery", writePermissionChecker2);
                    newGroupSettingsActivity2.coverUploadDialog.putHandler("action_gallery", writePermissionChecker2);
                    newGroupSettingsActivity2.coverUploadDialog.itemHandlers.put("action_remove_cover", clearFieldCallback2);
                }
                // Showing comes last, so the dialog already has its items and handlers when it
                // appears.
                newGroupSettingsActivity2.coverUploadDialog.show();
                return;
        }
    }
}
