/*
 * Starts uploads for the files a user attaches and picks a resize mode for each one. A single
 * large non-GIF image opens a size-choice dialog whose listener makes the upload, while several
 * files upload at once with non-GIF images in mode 1. Each upload is an rx Observable built around
 * the upload service; it works on the io scheduler and delivers results on the main thread to a
 * subscriber holding a callback bound to this presenter. The VIP upgrade dialog is kept in a
 * field, reused across calls and released in onDestroy.
 */
package upload.presenter;

import app.feed.DismissClickListener;

import androidx.appcompat.app.AlertDialog;

import app.di.ListenerDispatcher;

import app.forum.action.JoinClickListener;
import app.forum.action.ChoiceDialogClickListener;

import com.syledor.tools.uploadservice.UploadResultSubscriber;
import com.syledor.tools.uploadservice.UploadPreparer;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.TkImageUtil;
import com.melvodex.localization.R;

import java.util.Iterator;
import java.util.List;

import app.base.BaseForumActivity;

import ads2.UploadItem;

import pm.ImageUploadCallback;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ImageUploadPresenter extends ForumUploadPresenter {
    /**
     * Upgrade dialog created lazily by showVipUpgradeDialog; onDestroy dismisses and drops it.
     */
    public AlertDialog dialog;
    public final UploadPreparer uploadService;

    public ImageUploadPresenter(UploadView view, UploadPreparer uploadService) {
        super(view);
        this.uploadService = uploadService;
    }

    /**
     * Goes on only for users who are neither real VIP, Pro nor BYO, and only while the host
     * activity is not finishing; the subscription-start tracking fires each time it gets that far,
     * even if the dialog is already showing.
     */
    public static void showVipUpgradeDialog(ImageUploadPresenter presenter) {
        UploadView view = (UploadView) presenter.getView();
        if (view == null) return;
        if (view.getHostContext() != null) {
            if (!MelvodexId.getInstance().isRealVip() && !TKBaseApplication.getInstance().isPro() && !TKBaseApplication.getInstance().isByo()) {
                if (!((BaseForumActivity) view.getHostContext()).isFinishing()) {
                    MelvodexTracker.getInstance().trackVipSubscriptionStart("UnlimitImageCount");
                    if (presenter.dialog == null && TKBaseApplication.getInstance().isFree()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getHostContext());
                        builder.setTitle(R.string.join_melvodex_vip);
                        builder.setMessage(R.string.join_vip_to_upload_more_images);
                        builder.setPositiveButton(R.string.join, new JoinClickListener(view, 1));
                        builder.setNegativeButton(R.string.cancel, new DismissClickListener(1));
                        presenter.dialog = builder.create();
                    }

                    // The isShowing check stops repeated calls from showing the same dialog again.
                    if (!presenter.dialog.isShowing()) {
                        presenter.dialog.show();
                    }

                }
            }
        }
    }

    @Override
    public final void handleAttachments(List attachments) {
        UploadView view_ = (UploadView) getView();
        // Nothing uploads without a view or forum status.
        if (view_ == null || forumStatus == null) return;
        if (!CollectionUtil.isEmpty(attachments) && view_.getHostContext() != null) {
            if (attachments.size() == 1) {
                UploadItem attachment = (UploadItem) attachments.get(0);
                String mimeType = attachment.mimeType;
                // Non-image files, and GIFs at 421, upload in mode 0 at once without being
                // measured.
                if (!mimeType.startsWith("image")) {
                    uploadImage(attachment, 0);
                } else {
                    if (mimeType.startsWith("image/gif")) {
                        uploadImage(attachment, 0);
                        return;
                    }

                    view_ = (UploadView) getView();
                    if (view_ != null) {
                        BaseForumActivity context = (BaseForumActivity) view_.getHostContext();
                        if (context != null) {
                            ImageSize bitmapSize = TkImageUtil.getBitmapSize(context, attachment.uri);
                            // An image at most 1024 pixels on both sides uploads unchanged in mode
                            // 0; if either side is larger, the choice dialog opens.
                            if (bitmapSize.getWidth() <= 1024 && bitmapSize.getHeight() <= 1024) {
                                uploadImage(attachment, 0);
                            } else {
                                // Let the user pick the size of a large image
                                String originalWidthAndHeight;
                                String medium;
                                String small;
                                int width = bitmapSize.getWidth();
                                int height = bitmapSize.getHeight();
                                // VIP, Pro and BYO users get the plain original-size label and
                                // others get the VIP-prompt label; both show the full dimensions.
                                if (MelvodexId.getInstance().isRealVip() || TKBaseApplication.getInstance().isPro() || TKBaseApplication.getInstance().isByo()) {
                                    originalWidthAndHeight = context.getString(R.string.upload_choice_original, new Object[]{width, height});
                                } else {
                                    originalWidthAndHeight = context.getString(R.string.upload_choice_original_vip_prompt, new Object[]{width, height});
                                }
                                // Halves until both sides fit within 1024: 3000×2000 becomes
                                // 1500×1000 and then 750×500, so medium reads 750×500 and small
                                // 375×250; integer division turns 2049 into 1024.
                                while (width > 1024 || height > 1024) {
                                    width /= 2;
                                    height /= 2;
                                }
                                medium = context.getString(R.string.upload_choice_medium, new Object[]{width, height});
                                small = context.getString(R.string.upload_choice_small, new Object[]{width / 2, height / 2});
                                if (!MelvodexId.getInstance().isRealVip() && TKBaseApplication.getInstance().isFree()) {
                                    MelvodexTracker.getInstance().trackVipSubscriptionStart("UploadOriginImage");
                                }
                                AlertDialog.Builder choiceDialogBuilder = new AlertDialog.Builder(context);
                                final ImageUploadPresenter this_ = this;
                                // Items appear in the order original, medium, small, so the click
                                // listener receives indexes 0, 1 and 2 in that order.
                                choiceDialogBuilder.setItems(new CharSequence[]{originalWidthAndHeight, medium, small},
                                        new ChoiceDialogClickListener(this_, context, attachment));
                                choiceDialogBuilder.create().show();
                            }
                        }
                    }
                }
            } else {
                // With several files no dialog or size check runs: non-GIF images use mode 1 and
                // everything else uses mode 0.
                Iterator iterator = attachments.iterator();

                while (iterator.hasNext()) {
                    UploadItem attachment = (UploadItem) iterator.next();
                    String mimeType = attachment.mimeType;
                    if (mimeType.startsWith("image")) {
                        if (mimeType.startsWith("image/gif")) {
                            uploadImage(attachment, 0);
                        } else {
                            uploadImage(attachment, 1);
                        }
                    } else {
                        uploadImage(attachment, 0);
                    }
                }
            }
        }
    }

    /**
     * The resize mode is stored on the item even when the upload is then skipped.
     */
    public final void uploadImage(UploadItem item, int mode) {
        item.resizeMode = mode;
        ImageUploadCallback callback;
        // A missing forum status, view or host context counts as hosting disabled, which ends the
        // upload without any message.
        boolean enableMelvodexHosting = forumStatus != null && getView() != null && ((UploadView) getView()).getHostContext() != null ?
                forumStatus.enableMelvodexHosting() : false;
        if (!enableMelvodexHosting) {
            return;
        }
        callback = new ImageUploadCallback(this);
        // The upload id is the service's tagCounter as read at this moment, before the observable
        // is created.
        callback.uploadId = uploadService.tagCounter;
        // BUFFER keeps every emitted value until the subscriber consumes it; subscribeOn io keeps
        // the emitter off the main thread, and observeOn delivers results on the main thread.
        Observable<Object> observable = Observable.create(new ListenerDispatcher(6, uploadService, item), Emitter.BackpressureMode.BUFFER);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber(uploadService, callback, item));
    }

    @Override
    public void onEvent(EventBusItem event) {
    }

    /**
     * Dismissing before clearing the field keeps a visible dialog from outliving the presenter,
     * and lets a later call create a new one.
     */
    @Override
    public final void onDestroy() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
