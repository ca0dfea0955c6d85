package app.blog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.decor.DirectoryCardAdapter;

/**
 * The "trending" row of the blog feed: a horizontal list of trending blog posts (BlogListItem)
 * under a header with a "more" action. It is the ListView row's tag, and the cards
 * (TrendingForumViewHolder) read their theme values from it.
 */
public final class TrendingGroupHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public View topDivider;
    public View divider;
    public View moreActionIcon;
    public DirectoryCardAdapter adapter;
    /** The trending posts shown by the cards. */
    public ArrayList dataList;
    /** Values of the theme the row was built under. */
    public boolean lightTheme;
    public int fallbackIcon;
    public int backgroundColor;
    public int defaultImage;

    public TrendingGroupHolder(View itemView) {
        super(itemView);
    }
}
