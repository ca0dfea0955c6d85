/*
 * Click handler for one part of a search result card. It turns the click into a named card action
 * and passes it to the adapter through ActivityTransitions.dispatchCardAction, together with the
 * holder's current adapter position.
 */
package app.forum.search;

import android.view.View;

import app.download.ActivityTransitions;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public final class CardClickListener implements View.OnClickListener {

    public final int actionType;
    public final ResultViewHolder holder;
    public final SearchResultAdapter adapter;

    public CardClickListener(ResultViewHolder holder, SearchResultAdapter adapter, int actionType) {
        this.holder = holder;
        this.adapter = adapter;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 comes from the more icon, 1 from the avatar and 2 from the whole card, as wired
        // in SearchResultAdapter.onCreateViewHolder; any other value also becomes the item click.
        // The position is read when the click happens, not when the row was bound.
        switch (actionType) {
            case 0:
                ActivityTransitions.dispatchCardAction(adapter, holder.getAdapterPosition(),
                        CardActionName.DiscussionCard_MoreAction);
                return;

            case 1:
                ActivityTransitions.dispatchCardAction(adapter, holder.getAdapterPosition(),
                        CardActionName.DiscussionCard_UserHeaderIconClickAction);
                return;

            default:
                ActivityTransitions.dispatchCardAction(adapter, holder.getAdapterPosition(),
                        CardActionName.DiscussionCard_ItemClickAction);
                return;

        }
    }

}
