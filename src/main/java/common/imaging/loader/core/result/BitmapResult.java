/*
 * Wraps a Bitmap so it can be passed wherever an ImageResult is taken.
 */
package common.imaging.loader.core.result;

import android.graphics.Bitmap;

public final class BitmapResult implements ImageResult {
    public final Bitmap bitmap;

    public BitmapResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
