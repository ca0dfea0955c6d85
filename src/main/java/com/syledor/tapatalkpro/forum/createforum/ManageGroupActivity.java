/*
 * Shows a group's settings screen with six editable rows, lets the user replace or remove the logo
 * and cover image, and offers deletion. onCreate wires each row's clicks to this activity, then
 * loads the forum settings on the io scheduler into a ResultSubscriber; updateOptions fills the
 * rows from melvodexForum. An image change goes through showImageDialog, which needs storage
 * permission, then onActivityResult, then uploadImage through ForumUpdateManager. Removals go
 * through removeImage. pickTarget, where 0 means logo, is read by both the permission result and
 * the activity result, so it has to hold the current target while the picker is open.
 */
package com.syledor.tapatalkpro.forum.createforum;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.PickedFileUtil;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.syledor.tapatalkpro.view.ViewStateListener;
import com.syledor.tapatalkpro.ui.UploadActionDialog;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.melvodex.dispatch.TaskDispatcher;

import java.io.File;
import java.io.IOException;

import app.base.BaseForumActivity;
import app.base.ResultSubscriber;

import app.sidemenu.DialogDismissListener;

import app.account.sync.GroupSettingsApi;

import app.forum.request.ContextHolder;
import app.forum.request.ForumSettingsLoader;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.groupsettings.ForumUpdateManager;
import app.groupsettings.ManageGroupToggleCallback;
import app.groupsettings.DeleteGroupDialogListener;
import app.groupsettings.RemoveIconSubscriber;
import app.groupsettings.ProgressShowAction;

import app.download.PermissionPromptDialog;

import app.ui.click.ActionClickListener;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ManageGroupActivity extends BaseForumActivity implements ViewStateListener {
    /**
     * The order matters: index 0 is the logo, 1 the cover photo, 2 the color, 3 the name, 4 the
     * description and 5 the welcome message. Both updateOptions and getOptionPosition compare
     * against these positions.
     */
    public static final int[] optionIds = new int[]{ViewIds.update_group_logo, ViewIds.update_group_cover_photo,
            ViewIds.update_group_primary_color, ViewIds.update_group_name, ViewIds.update_group_desc,
            ViewIds.update_group_welcome_message};
    public int pickTarget;
    public boolean canDelete;
    /**
     * Maps each row's view id to its ForumUpdateOption and is filled once in onCreate.
     */
    public final SparseArray optionViews = new SparseArray();
    public View loadingView;
    public View deleteButton;
    public ForumUpdateManager groupUploader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_manage_group);
        setToolbar(findViewById(ViewIds.toolbar));
        // Without forum status the screen cannot work, so it closes before any view lookup. The
        // return stops onCreate from reaching forumStatus.getForumId() below.
        if (forumStatus == null) {
            finish();
            return;
        }

        loadingView = findViewById(ViewIds.loading);
        // Each id in optionIds has to exist in the layout as a ForumUpdateOption, because the row
        // is used without a null check.
        for (int optionId : optionIds) {
            ForumUpdateOption option = findViewById(optionId);
            option.setOnOptionItemClick(this);
            optionViews.put(optionId, option);
        }

        deleteButton = findViewById(ViewIds.delete_group);
        deleteButton.setBackground(ForumColorManager.getInstance()
                .getForumBaseStateListDrawable(this));
        deleteButton.setOnClickListener(new ActionClickListener(this, 8));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.manage_group));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // groupUploader takes forumStatus, which the check above has already shown is non-null
        // here.
        groupUploader = new ForumUpdateManager(this, forumStatus);

        String forumId = forumStatus.getForumId();
        ContextHolder callable = new ContextHolder();
        callable.context = getApplicationContext();
        // BUFFER backpressure keeps every value the loader emits until the subscriber takes it.
        // The result is delivered on the main thread to ResultSubscriber with code 7.
        Observable.create(new ForumSettingsLoader(callable, forumId), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber(this, 7));
    }

    /**
     * Hides the loading view and fills each row from melvodexForum. The color row's description is
     * set only when the color is non-empty. The other rows are set whatever the value.
     */
    public static void updateOptions(ManageGroupActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        for (int i = 0; i < activity.optionViews.size(); i++) {
            ForumUpdateOption option = (ForumUpdateOption) activity.optionViews.valueAt(i);
            int optionId = option.getId();
            if (optionId == optionIds[0]) {
                option.setIcon(activity.melvodexForum.getIconUrl());
            } else if (optionId == optionIds[1]) {
                option.setIcon(activity.melvodexForum.getHeaderImgUrl());
            } else if (optionId == optionIds[2]) {
                option.setIconBackgroundColor(ForumColorManager.getInstance()
                        .getForumOriginalColor(activity.forumActivity));
                if (StringUtil.notEmpty(activity.forumStatus.melvodexForum.getColor())) {
                    option.setDescription(activity.forumStatus.melvodexForum.getColor());
                }
            } else if (optionId == optionIds[3]) {
                option.setDescription(activity.melvodexForum.getName());
            } else if (optionId == optionIds[4]) {
                option.setDescription(activity.melvodexForum.getDescription());
            } else if (optionId == optionIds[5]) {
                option.setDescription(activity.melvodexForum.getWelcomeMessage());
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION:
                // A first result that is not granted, or an empty result array (cancelled
                // request), shows the prompt. A grant opens the picker for the current pickTarget.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new PermissionPromptDialog(this, 2).show();
                } else {
                    showImageDialog(pickTarget == 0);
                }
                break;
        }
    }

    public final void showDeleteDialog() {
        // The positive button hands the choice to DeleteGroupDialogListener; cancel goes to
        // DialogDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_group);
        builder.setPositiveButton(R.string.delete_reason_dialog_title,
                new DeleteGroupDialogListener(this, 0));
        builder.setNegativeButton(R.string.cancel, new DialogDismissListener(7));
        builder.show();
    }

    /**
     * Returns the row's index in optionIds; for example, the name row gives 3. An id not in the
     * list also gives 0, the same as the logo row.
     */
    public static int getOptionPosition(ForumUpdateOption option) {
        int optionId = option.getId();
        return optionId == optionIds[0]
                ? 0
                : optionId == optionIds[1]
                ? 1
                : optionId == optionIds[2]
                ? 2
                : optionId == optionIds[3]
                ? 3
                : optionId == optionIds[4]
                ? 4
                : optionId == optionIds[5]
                ? 5
                : 0;
    }

    public final void uploadImage(Uri uri, int pictureType) {
        // A null uri, as left by a failed save in onActivityResult, shows an upload-failure toast
        // instead of uploading.
        if (uri == null) {
            ToastUtil.showToastForLong(ManageGroupActivity.this,
                    getString(R.string.NewPostAdapter_upload_fail));
            return;
        }
        // Only picture types 0 and 1 upload, each with its own image config from TaskDispatcher;
        // any other value is ignored without a message.
        switch (pictureType) {
            case 0:
            case 1:
                groupUploader.uploadGroupImage(uri, TaskDispatcher.createImageConfig(pictureType),
                        new androidx.appcompat.app.PollDraftAndGroupImageCallback(this, pictureType, 9));
                return;
        }
    }

    public final void showImageDialog(boolean isLogo) {
        // If write permission is missing, the request is made and the method returns;
        // onRequestPermissionsResult calls back here once permission is granted.
        if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this)) {
            return;
        }
        ManageGroupToggleCallback removeLogoCallback = new ManageGroupToggleCallback(this, 0);
        ManageGroupToggleCallback removeCoverCallback = new ManageGroupToggleCallback(this, 1);

        UploadActionDialog dialog = new UploadActionDialog(this);
        // 1012 and 1022 match request codes that onActivityResult accepts.
        dialog.selectedPosition = 1012;
        dialog.checkedPosition = 1022;
        if (isLogo) {
            // The logo gets a remove action only when an icon URL is set and it is not the default
            // icon. For the cover, below, a non-empty header URL is enough.
            if (StringUtil.notEmpty(forumStatus.melvodexForum.getIconUrl()) && !forumStatus.melvodexForum.isDefaultIcon()) {
                dialog.setItems(new String[]{"action_camera_photo",
                        "action_gallery", "action_remove_logo"});
                dialog.itemValues.put("action_remove_logo", removeLogoCallback);
            } else {
                dialog.setItems(new String[]{"action_camera_photo",
                        "action_gallery"});
            }
            dialog.show();
        } else {
            if (StringUtil.notEmpty(forumStatus.melvodexForum.getHeaderImgUrl())) {
                dialog.setItems(new String[]{"action_camera_photo",
                        "action_gallery", "action_remove_cover"});
                dialog.itemValues.put("action_remove_cover", removeCoverCallback);
            } else {
                dialog.setItems(new String[]{"action_camera_photo",
                        "action_gallery"});
            }

            dialog.show();
        }
    }

    public final void removeImage(boolean isLogo) {
        ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(this, R.string.tapatalkid_progressbar);
        // A new GroupSettingsApi is built with the application context rather than this activity.
        GroupSettingsApi groupSettingsApi = new GroupSettingsApi();
        groupSettingsApi.context = getApplicationContext();
        Observable observable;
        // Both cases send the "remove" setting for this forum id, with the value "logo" or
        // "cover".
        if (isLogo) {
            observable = groupSettingsApi
                    .updateSetting("" + forumStatus.getId(), "remove", "logo");
        } else {
            observable = groupSettingsApi
                    .updateSetting("" + forumStatus.getId(), "remove", "cover");
        }
        // doOnSubscribe shows the progress dialog when the request starts. RemoveIconSubscriber
        // receives that same dialog along with isLogo.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProgressShowAction(progressDialogUtil))
                .compose(bindToLifecycle())
                .subscribe(new RemoveIconSubscriber(ManageGroupActivity.this, progressDialogUtil, isLogo));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1011:
            case 1012:
                // A cancelled or failed pick does nothing.
                if (resultCode != RESULT_OK) {
                    return;
                }
                Uri path = null;
                // For 1011 and 1012 the image is the temp photo file, which is saved to the
                // gallery. An IOException leaves path null, so uploadImage shows the failure
                // toast.
                File f = new File(AppCacheManager.getTempPhotoUrl(this));
                try {
                    path = Uri.parse(PickedFileUtil.saveToGallery(this, f));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadImage(path, pickTarget);
                return;
            case 1021:
            case 1022:
                // For 1021 and 1022 the file path comes from the Image in the "image" extra; a
                // missing intent or extra is ignored.
                if (data != null && data.getSerializableExtra("image") != null) {
                    Image image = (Image) data.getSerializableExtra("image");
                    uploadImage(Uri.fromFile(new File(image.getPath())), pickTarget);
                    return;
                } else {
                    return;
                }
            default:
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The delete item, id 0, is added only when canDelete is true at menu creation, and
        // onOptionsItemSelected matches on that id.
        if (canDelete) {
            menu.add(0, 0, 0, R.string.delete_group).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
