/*
 * Reports taps on a recommended forum card to the FeedAdapter, passing the forum bound to the
 * holder and its current adapter position. A type of 0 sends the nested-button action, and any
 * other type sends the nested-item click action.
 */
package app.decor;

import android.view.View;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.model.MelvodexForum;

public final class ForumRecommendClickListener implements View.OnClickListener {
    public final ForumCardViewHolder holder;
    public final FeedAdapter adapter;
    public final int type;

    public ForumRecommendClickListener(ForumCardViewHolder viewHolder, FeedAdapter feedAdapter, int i) {
        type = i;
        holder = viewHolder;
        adapter = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            default:
                CardActionName cardActionName = CardActionName.TrendingCard_Feed_Recommend_Forum_NestedItem_Click;
                // The forum is read from the holder at click time, so it is whatever forum was
                // last assigned to that holder.
                MelvodexForum melvodexForums = holder.forum;
                int pos = holder.getAdapterPosition();
                adapter.onCardActionTriggered(cardActionName, melvodexForums, pos);
                break;
            case 0:
                CardActionName followAction = CardActionName.TrendingCard_Feed_Recommend_Forum_NestedButton_Click;
                MelvodexForum melvodexForum = holder.forum;
                int position = holder.getAdapterPosition();
                adapter.onCardActionTriggered(followAction, melvodexForum, position);
                break;
        }
    }
}
