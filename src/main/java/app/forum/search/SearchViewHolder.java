/*
 * Groups the widgets of one search result row: title, time, view and reply counts with their
 * images, an unread view, a highlighting handler and a context. The constructor assigns none of
 * them, so each stays null or false until it is set elsewhere.
 */
package app.forum.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.DispatchHandler;
import com.melvodex.base.view.NewTitleTextView;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public NewTitleTextView titleView;
    public TextView timeView;
    public TextView viewNumberView;
    public TextView replyNumberView;
    public ImageView viewPoint;
    public ImageView replyPoint;
    public ImageView viewIcon;
    public ImageView replyIcon;
    public DispatchHandler textHighlighter;
    public View unreadView;
    public boolean showSmartTime;
    public Context context;

    public SearchViewHolder(View view) {
        super(view);
    }
}
