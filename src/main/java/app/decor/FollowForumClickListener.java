/*
 * Turns a click on a followed-forum card into one of four card action names and hands it, together
 * with the holder's adapter position, to the card adapter through
 * ActivityTransitions.dispatchCardAction.
 */
package app.decor;

import android.view.View;

import app.download.ActivityTransitions;
import app.feed.FeedCardAdapter;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public final class FollowForumClickListener implements View.OnClickListener {
    public final int actionType;
    public final FollowForumViewHolder holder;
    public final FeedCardAdapter listener;

    public FollowForumClickListener(FollowForumViewHolder holder, FeedCardAdapter listener, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Action type 0 means more, 1 opening the public profile, 2 follow; any other value falls
        // through to the item click action.
        switch (actionType) {
            case 0:  {
                // The position is read at click time, so it follows moves in the list; for a
                // holder no longer bound, RecyclerView returns NO_POSITION (-1), which is passed
                // on unchanged.
                int holderPosition = holder.getAdapterPosition();
                CardActionName action = CardActionName.FeedFollowForumCard_MoreAction;
                ActivityTransitions.dispatchCardAction(listener, holderPosition, action);
                break;
            }
            case 1: {
                int holderPosition = holder.getAdapterPosition();
                CardActionName action = CardActionName.FeedFollowForumCard_OpenPublicProfileAction;
                ActivityTransitions.dispatchCardAction(listener, holderPosition, action);
                break;
            }
            case 2: {
                int holderPosition = holder.getAdapterPosition();
                CardActionName action = CardActionName.FeedFollowForumCard_FollowAction;
                ActivityTransitions.dispatchCardAction(listener, holderPosition, action);
                break;
            }
            default: {
                int holderPosition = holder.getAdapterPosition();
                CardActionName action = CardActionName.FeedFollowForumCard_ItemClickAction;
                ActivityTransitions.dispatchCardAction(listener, holderPosition, action);
            }
        }
    }
}
