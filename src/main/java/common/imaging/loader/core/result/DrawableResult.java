/*
 * Wraps a Drawable so it can be passed wherever an ImageResult is taken.
 */
package common.imaging.loader.core.result;

import android.graphics.drawable.Drawable;

public final class DrawableResult implements ImageResult {
    public final Drawable drawable;

    public DrawableResult(Drawable drawable) {
        this.drawable = drawable;
    }
}
