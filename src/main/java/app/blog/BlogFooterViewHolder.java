/*
 * Holds a footer row's text and container views; both stay null until the creating code assigns
 * them.
 */
package app.blog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BlogFooterViewHolder extends RecyclerView.ViewHolder {
    public TextView footerTextView;
    public View footerView;

    public BlogFooterViewHolder(View itemView) {
        super(itemView);
    }
}
