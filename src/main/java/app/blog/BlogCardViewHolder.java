/*
 * Holds direct references to the views of one blog card row, so a list adapter can fill the
 * avatar, author, date, counts, title, content preview and icons without repeated lookups. The
 * constructor only passes the row to the base class, so every field stays null until the creating
 * code assigns it.
 */
package app.blog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.view.ShortContentView;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.postlib.view.TtfTypeTextView;

public final class BlogCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TtfTypeTextView authorView;
    public TextView dateView;
    public TextView viewCountView;
    public TextView replyCountView;
    public NewTitleTextView titleView;
    public ShortContentView contentView;
    public CardView cardView;
    public ImageView statusIconView;
    public ImageView iconView;

    public BlogCardViewHolder(View itemView) {
        super(itemView);
    }
}
