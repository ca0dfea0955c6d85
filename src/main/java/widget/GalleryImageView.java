package widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import media.ReleasableView;

/**
 * One page of the image gallery: shows the image at path (a local file or a URL) fitted to the page,
 * and drops it again in release.
 */
public class GalleryImageView extends ImageView implements ReleasableView {
    public final int forumId;
    public final String path;

    public GalleryImageView(Context context, int forumId, String path) {
        super(context);
        this.forumId = forumId;
        this.path = path;
        setScaleType(ScaleType.FIT_CENTER);
        Glide.with(context).load(path).into(this);
    }

    @Override
    public void release() {
        Glide.with(getContext()).clear(this);
        setImageDrawable(null);
    }
}
