/*
 * Holds a subforum row's views and helpers, filled in field by field by the adapter's child-holder
 * factory rather than by this constructor; the adapter reference is weak so the holder does not
 * keep it alive.
 */
package app.forum2;

import app.feed.FeedScrollChecker;

import app.dispatch3.MultiTaskHandler;

import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.lang.ref.WeakReference;

public final class SubforumViewHolder extends AbstractExpandableItemViewHolder {
    public WeakReference<FavForumAdapter> adapterRef;
    public MultiTaskHandler dataHolder;
    public FeedScrollChecker iconLoader;

    public View rootView;
    public TextView nameView;
    public View dividerView;
    public View bottomDividerView;

    public SubforumViewHolder(View view) {
        super(view);
    }
}
