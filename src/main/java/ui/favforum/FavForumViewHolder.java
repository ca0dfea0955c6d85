/*
 * Plain holder for one forum row's views, filled by FavForumAdapter and kept as the row view's
 * tag.
 */
package ui.favforum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class FavForumViewHolder {
    public ImageView logo;
    public TextView title;
    public TextView status;
    public ImageView moreIcon;
    public ImageView slideIcon;
    public View divider;
}
