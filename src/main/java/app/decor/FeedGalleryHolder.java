/*
 * Binds one gallery item into a row: it sizes the image for the current screen orientation, loads
 * the picture with a theme-matching placeholder and shows the title. The constructor looks up the
 * views and reads the theme once, so bind only reads them. bind runs again each time the holder is
 * reused for another item.
 */
package app.decor;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;

public final class FeedGalleryHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;
    public final boolean lightTheme;

    public FeedGalleryVM galleryItem;

    public FeedGalleryHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(ViewIds.image);
        title = itemView.findViewById(ViewIds.title);
        // Read once at construction, so a theme change after the holder exists is not seen by
        // later binds.
        lightTheme = AppUtils.isLightTheme(itemView.getContext());
    }

    public void bind(FeedGalleryVM galleryItem) {
        this.galleryItem = galleryItem;
        // A null item is stored and binding stops, so the views keep whatever the previous item
        // put in them.
        if (this.galleryItem == null) {
            return;
        }

        int orientation = itemView.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Layout params are replaced only when the current size differs. Before the first
            // layout pass getWidth and getHeight return 0, so a 300x200 portrait item gets new
            // params on its first bind.
            if (image.getWidth() != galleryItem.getPortraitWidth() || image.getHeight() != galleryItem.getPortraitHeight()) {
                // LinearLayout params assume the image sits directly inside a LinearLayout.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(galleryItem.getPortraitWidth(), galleryItem.getPortraitHeight());
                image.setLayoutParams(lp);
            }
        } else {
            if (image.getWidth() != galleryItem.getLandscapeWidth() || image.getHeight() != galleryItem.getLandscapeHeight()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(galleryItem.getLandscapeWidth(), galleryItem.getLandscapeHeight());
                image.setLayoutParams(lp);
            }
        }
        DirectoryImageTools.loadGalleryImage(galleryItem.getImageUrl(), image,
                lightTheme ? DrawableIds.topic_img_placeholder_light : DrawableIds.topic_img_placeholder_dark);

        String text = galleryItem.getTitle();
        title.setText(text);
    }
}
