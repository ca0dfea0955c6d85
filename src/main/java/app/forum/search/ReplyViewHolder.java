/*
 * Holds one reply row's views and helpers; PostSearchResultAdapter sets every field when creating
 * the holder and reads them when binding a reply.
 */
package app.forum.search;

import app.dispatch2.DispatchHandler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.TKAvatarImageView;

public final class ReplyViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TextView userName;
    public TextView replyTime;
    public TextView content;
    public TKAvatarImageView userIcon;
    public int defaultAvatarRes;
    public DispatchHandler textHighlighter;

    public ReplyViewHolder(View view) {
        super(view);
    }
}
