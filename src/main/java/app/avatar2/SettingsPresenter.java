package app.avatar2;

import android.app.Activity;

import com.melvodex.base.util.L;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.TkImageUtil;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.dialog.DialogActionListener;
import com.syledor.tapatalkpro.dialog.ImagePickerDialog;
import com.syledor.tools.uploadservice.UploadListener;

import java.io.IOException;

import app.mvp2.AppMvpView;
import app.mvp2.BaseViewPresenter;

/**
 * Presenter of the account settings screen: picks a new profile picture from the camera or the
 * gallery. A camera photo comes back under takeAvatarCode and goes through the crop preview; the
 * cropped or picked image comes back under requestCode and is uploaded by the screen.
 */
public class SettingsPresenter extends BaseViewPresenter implements DialogActionListener {

    public ProgressDialogUtil progressDialog;

    /** Where the camera writes the photo. */
    public String imagePath = "";

    public final int takeAvatarCode = 1000;

    public final int requestCode = 1001;

    public UploadListener onUploadAvatarListener;

    public SettingsPresenter(AppMvpView view) {
        super(view);
    }

    @Override
    public AppMvpView getView() {
        return (AppMvpView) super.getView();
    }

    @Override
    public void onAttach() {
        AppMvpView view = getView();
        if (view != null && view.getHostContext() instanceof Activity) {
            progressDialog = new ProgressDialogUtil((Activity) view.getHostContext());
        }
    }

    @Override
    public void onDestroy() {
        progressDialog = null;
    }

    public int getTakeAvatarCode() {
        return takeAvatarCode;
    }

    public int getOnAvatarCode() {
        return requestCode;
    }

    public void setOnUploadAvatarListener(UploadListener listener) {
        this.onUploadAvatarListener = listener;
    }

    /** Offers the camera and the gallery. */
    public void selectProfilePicture() {
        AppMvpView view = getView();
        if (view == null) {
            return;
        }
        ImagePickerDialog dialog = new ImagePickerDialog(view.getHostContext());
        dialog.setListener(this);
        dialog.setCanRemove(false);
        dialog.showOptions();
    }

    /** The storage permission was granted after selectProfilePicture asked for it. */
    public void getPhoto() {
        selectProfilePicture();
    }

    /** Camera. */
    @Override
    public void onConfirm() {
        AppMvpView view = getView();
        if (view == null) {
            return;
        }
        try {
            imagePath = TkImageUtil.openCamera((Activity) view.getHostContext(), takeAvatarCode);
        } catch (IOException e) {
            L.e(e);
        }
    }

    /** Gallery: one image, cropped. */
    @Override
    public void onCancel() {
        AppMvpView view = getView();
        if (view == null) {
            return;
        }
        Activity activity = (Activity) view.getHostContext();
        activity.startActivityForResult(NotificationParams.pickOneImage(activity, true), requestCode);
    }

    @Override
    public void remove() {
    }
}
