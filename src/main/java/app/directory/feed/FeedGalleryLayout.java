/*
 * Captures, once at construction, the application context and the gallery item widths for portrait
 * (index 0) and landscape (index 1) returned by FeedGalleryVM.
 */
package app.directory.feed;

import android.content.Context;

import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.melvodex.base.util.DensityUtil;

public final class FeedGalleryLayout {
    public final Context appContext;
    public final int portraitWidth;
    public final int landscapeWidth;

    public FeedGalleryLayout(Context context) {
        // Kept as the application context so holding this object does not keep a shorter-lived
        // context such as an Activity alive.
        appContext = context.getApplicationContext();
        int[] widths = FeedGalleryVM.getGalleryItemViewPortraitAndLandscapeWidths(context);
        portraitWidth = widths[0];
        landscapeWidth = widths[1];
        int screenHeight = DensityUtil.getScreenWidthAndHeight(context)[1];
    }
}
