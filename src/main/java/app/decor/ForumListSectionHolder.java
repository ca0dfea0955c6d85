/*
 * Holds a card section that shows a nested list of topics and replaces that list's contents in
 * place when new data arrives. bindData hands the forum status to the nested adapter, then either
 * diffs and swaps in the new items or switches the section to its empty state. The constructor
 * sets no fields, so the views and adapter must be assigned before bindData runs.
 */
package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.manager.CardListDiffCallback;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ForumListSectionHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public View containerView;

    public View headerView;
    public TextView contentHeaderView;
    public TextView countView;
    public RecyclerView recyclerView;
    public View emptyView;
    public View footerView;

    public View moreView;
    public View dividerView;
    public ImageView iconView;

    public FeedAdapter adapter;

    public ForumStatus forumStatus;
    public CardActionName seeMoreAction;
    public CardActionName headMoreAction;

    public ForumListSectionHolder(View itemView) {
        super(itemView);
    }

    /**
     * A non-empty recentTopics must be an ArrayList, since it is cast to one for addItems; the
     * adapter's forum status is set even when the list is empty.
     */
    public final void bindData(List recentTopics, ForumStatus forumStatus, FeedAdapter adapter) {
        adapter.forumStatus3 = forumStatus;

        if (CollectionUtil.notEmpty(recentTopics)) {
            L.v("-----------------bind data start to bind " + this.titleView.getText() + " data are " + recentTopics.toString());
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.contentHeaderView.setVisibility(View.VISIBLE);
            // The diff must be computed before the items are cleared, because it compares the
            // adapter's current list with the new one; the adapter then gets fine-grained change
            // notifications instead of a full refresh.
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CardListDiffCallback(
                    adapter.getItems(), recentTopics, false));
            adapter.getItems().clear();
            adapter.addItems((ArrayList) recentTopics);
            result.dispatchUpdatesTo(adapter);

            L.v("-----------------bind data diff  " + adapter.hashCode() + " recycler is " + this.recyclerView.hashCode() + this.titleView.getText() + " data are " + recentTopics.toString());
        } else {
            L.v("-----------------bind data empty data " + this.titleView.getText());
            this.recyclerView.setVisibility(View.GONE);
            this.contentHeaderView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            // The footer is hidden for an empty section; the non-empty branch leaves its
            // visibility as it was.
            this.footerView.setVisibility(View.GONE);
        }
    }
}
