/*
 * Turns a tap on a topic card into a discussion-card action sent to the adapter through
 * ActivityTransitions.dispatchCardAction. The integer given to the constructor fixes the action
 * for the listener's lifetime: 0 for the more action, 1 for mark-read, and any other value for a
 * plain item click. The holder's adapter position is read at click time rather than stored, so the
 * action names whichever row the holder shows when tapped.
 */
package app.decor;

import app.download.ActivityTransitions;
import app.feed.BaseLoadingAdapter;
import app.feed.CardActionListener;

import android.view.View;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public final class CardClickListener implements View.OnClickListener {
    public final TopicCardViewHolder holder;
    public final BaseLoadingAdapter adapter;
    public final int type;

    public CardClickListener(TopicCardViewHolder holder, CardActionListener cardActionListener, int i) {
        this.type = i;
        // Every branch stores the same two fields; the cast means the listener passed in must be a
        // BaseLoadingAdapter, or construction throws ClassCastException.
        switch (i) {
            case 1:
                this.holder = holder;
                this.adapter = (BaseLoadingAdapter)cardActionListener;
                return;
            case 2:
                this.holder = holder;
                this.adapter = (BaseLoadingAdapter)cardActionListener;
                return;
            default:
                this.holder = holder;
                this.adapter = (BaseLoadingAdapter)cardActionListener;

        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 1:

                int pos = this.holder.getAdapterPosition();
                CardActionName cardActionName = CardActionName.DiscussionCard_MarkRead;
                ActivityTransitions.dispatchCardAction((CardActionListener) adapter, pos, cardActionName);

                break;
            default:
                int itemPosition = this.holder.getAdapterPosition();
                CardActionName itemAction = CardActionName.DiscussionCard_ItemClickAction;
                ActivityTransitions.dispatchCardAction((CardActionListener) adapter, itemPosition, itemAction);
                break;
            case 0:
                int morePosition = this.holder.getAdapterPosition();
                CardActionName moreAction = CardActionName.DiscussionCard_MoreAction;
                ActivityTransitions.dispatchCardAction((CardActionListener) adapter, morePosition, moreAction);
                break;
        }

    }
}
