/*
 * Glide request listener that runs once a card preview image has loaded. It resizes the card's
 * preview view so that its height keeps the image's aspect ratio at the view's current width.
 * LinkCardView.showImage creates the listener and sets cardRef before starting the load.
 */
package app.card;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class CardImageLoadListener implements RequestListener {
    /**
     * Held weakly so that a pending load does not keep a discarded card alive. When the reference
     * is null or cleared, the callback skips the resize.
     */
    public WeakReference cardRef;

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its default handling, so the target still
        // receives the failure or the drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable d = (Drawable) resource;
        Reference weakReference = this.cardRef;
        if (!(weakReference == null || weakReference.get() == null)) {
            LinkCardView card = (LinkCardView) weakReference.get();
            // Posted to the view's queue so the width is read on the UI thread, where the view may
            // already be laid out.
            card.post(() -> {
                // The preview keeps the image's proportions at the card's width.
                int width = card.previewImage.getWidth();
                // A zero width (not laid out yet) or an unknown intrinsic width skips the resize,
                // which also avoids division by zero.
                if (width > 0 && d.getIntrinsicWidth() > 0) {
                    android.view.ViewGroup.LayoutParams params = card.previewImage.getLayoutParams();
                    // Integer math, for example width 600 with a 400x300 drawable gives
                    // 600*300/400 = 450.
                    params.height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                    card.previewImage.setLayoutParams(params);
                }
            });
        }
        return false;
    }
}
