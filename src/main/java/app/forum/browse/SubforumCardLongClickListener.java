/*
 * Long-click handler for a subforum row that reports the click to a CardActionCallback with the
 * row's bound subforum and its adapter position, and never consumes the event.
 */
package app.forum.browse;

import android.view.View;

import app.decor.CardActionCallback;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.dao.entity.Subforum;

public final class SubforumCardLongClickListener implements View.OnLongClickListener {
    public final SubforumViewHolder viewHolder;
    public final int cardType;
    public final CardActionCallback callback;

    public SubforumCardLongClickListener(SubforumViewHolder subforumViewHolder, int i, CardActionCallback cardActionCallback) {
        this.viewHolder = subforumViewHolder;
        this.cardType = i;
        this.callback = cardActionCallback;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only card type 1 reports a long click; any other type returns at once without calling
        // the callback.
        if (1 != this.cardType) {
            return false;
        }
        // Because cardType is 1 at this point, the conditional resolves to the SubForum
        // nested-item long-click action.
        CardActionName cardActionName = 2 == this.cardType ? CardActionName.TrendingCard_ForumFeed_Subscribed_SubForum_NestedItem_LongClick : CardActionName.TrendingCard_ForumFeed_SubForum_NestedItem_LongClick;
        Subforum subforum = this.viewHolder.subforum;
        int adapterPosition = this.viewHolder.getAdapterPosition();
        this.callback.onCardActionTriggered(cardActionName, subforum, adapterPosition);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
