/*
 * Holds the views and card object for one framed card row; its creator assigns every field, and
 * MoreClickListener anchors its popup on anchorView.
 */
package app.decor;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ads2.PostBodyLazy;

public final class CardFrameHolder extends RecyclerView.ViewHolder {

    public FrameLayout container;

    public PostBodyLazy card;

    public View contentView;

    public View anchorView;

    public CardFrameHolder(View itemView) {
        super(itemView);
    }
}
