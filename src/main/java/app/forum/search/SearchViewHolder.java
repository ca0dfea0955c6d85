package app.forum.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.DispatchHandler;
import com.melvodex.base.view.NewTitleTextView;

/**
 * Holds the views for one search row. Its fields are public and set by whoever binds the row, and
 * the constructor only passes the view up.
 */
public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public NewTitleTextView titleView;
    public TextView subtitleView;
    public TextView infoView;
    public ImageView subtitleIcon;
    public ImageView infoIcon;
    public ImageView arrowIcon;
    public ImageView moreIcon;
    public TextView countView;
    public DispatchHandler actionListener;
    public View divider;
    public boolean expanded;
    public Context context;

    public SearchViewHolder(View view) {
        super(view);
    }
}
