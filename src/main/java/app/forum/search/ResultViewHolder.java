/*
 * Plain holder for one topic card in the search results. Its view references, theme flag,
 * time-format choice, text helper and default avatar are all public fields.
 * SearchResultAdapter.onCreateViewHolder fills them after construction, and onBindViewHolder reads
 * them.
 */
package app.forum.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.DispatchHandler;

import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public DispatchHandler textHelper;
    public ImageView followIcon;
    public ImageView statusPoint;
    public boolean darkTheme;
    public TKAvatarImageView avatar;
    public View unreadView;
    public TextView authorName;
    public TextView timeText;
    public ImageView viewPoint;
    public TextView viewCount;
    public ImageView viewIcon;
    public ImageView replyPoint;
    public TextView replyCount;
    public ImageView replyIcon;
    public NewTitleTextView titleView;
    public TextView contentView;
    public boolean showSmartTime;
    public int defaultAvatar;

    /**
     * Only stores the item view; every field stays null, false or zero until the adapter assigns
     * it, so the holder cannot be bound before that setup.
     */
    public ResultViewHolder(View itemView) {
        super(itemView);
    }
}
