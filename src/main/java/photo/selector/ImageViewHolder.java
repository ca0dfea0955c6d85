/*
 * Holds the image, checkmark, mask and video-icon views of one grid cell and stores itself as the
 * cell's tag, which ImageAdapter.getView reads back when the cell is reused.
 */
package photo.selector;

import android.view.View;
import android.widget.ImageView;

import app.resources2.ViewIds;

public class ImageViewHolder {

    public final ImageView image;
    public final ImageView checkmark;
    public final View mask;
    public final View videoIcon;

    public final ImageAdapter adapter;

    public ImageViewHolder(ImageAdapter adapter,View view) {
        this.adapter = adapter;

        image =  view.findViewById(ViewIds.image);
        checkmark =  view.findViewById(ViewIds.checkmark);
        mask = view.findViewById(ViewIds.mask);
        videoIcon =  view.findViewById(ViewIds.video_icon);

        view.setTag(this);
    }

}
