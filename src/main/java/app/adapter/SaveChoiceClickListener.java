/*
 * Acts on a row picked in a dialog of image choices, saving or sharing the current gallery image
 * depending on useSingle. Row 0 is the original image and is only saved or shared when allowSave
 * is set; without it, an analytics event is logged instead. Row 1 uses firstSize, and every other
 * row uses secondSize.
 */
package app.adapter;

import android.content.DialogInterface;

import com.syledor.tools.SyledorGalleryActivity;
import com.melvodex.base.model.ImageSize;

import analytics.AnalyticsUtils;

public final class SaveChoiceClickListener implements DialogInterface.OnClickListener {
    public final boolean allowSave;
    public final SyledorGalleryActivity activity;
    /**
     * True makes each row save the image; false makes each row share it.
     */
    public final boolean useSingle;
    public final ImageSize firstSize;
    public final ImageSize secondSize;

    public SaveChoiceClickListener(SyledorGalleryActivity activity, boolean allowDownload, boolean useSingleSize, ImageSize firstSize, ImageSize secondSize) {
        this.activity = activity;
        this.allowSave = allowDownload;
        this.useSingle = useSingleSize;
        this.firstSize = firstSize;
        this.secondSize = secondSize;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        SyledorGalleryActivity galleryActivity = this.activity;
        int i = SyledorGalleryActivity.NO_ACTION;
        galleryActivity.getClass();
        // Dismissed first, so the dialog closes whichever branch runs below.
        dialog.dismiss();
        if (idx == 0) {
            if (this.allowSave) {
                if (this.useSingle) {
                    galleryActivity.saveOriginalImage();
                } else {
                    galleryActivity.shareOriginalImage();
                }
            } else {
                AnalyticsUtils.onSaveUnavailable();
            }
            return;
        }
        if (idx == 1) {
            if (this.useSingle) {
                galleryActivity.saveImageAtSize(this.firstSize);
            } else {
                galleryActivity.shareCompressedImage(this.firstSize);
            }
        } else {
            ImageSize size = this.secondSize;
            if (this.useSingle) {
                galleryActivity.saveImageAtSize(size);
            } else {
                galleryActivity.shareCompressedImage(size);
            }
        }
    }
}
