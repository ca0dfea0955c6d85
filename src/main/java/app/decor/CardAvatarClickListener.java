/*
 * Routes a tap on a card's header icon or on a nested subforum row to the handler that owns the
 * list, picking an action name from a stored integer code. The constructor for topic cards stores
 * the adapter and marks the listener as kind 0, while the one for subforum rows stores a callback
 * and marks kind 1. On click the listener reads the holder's current adapter position. It passes
 * that position and the chosen action either through ActivityTransitions.dispatchCardAction or
 * straight to the callback, along with the row's subforum.
 */
package app.decor;

import app.download.ActivityTransitions;
import app.feed.BaseLoadingAdapter;
import app.feed.CardActionListener;
import app.forum.browse.SubforumViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.dao.entity.Subforum;

public final class CardAvatarClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int code;
    public final Object target;
    public final int type;

    public CardAvatarClickListener(TopicCardViewHolder holder, CardActionListener target, int code) {
        this.type = 0;
        this.holder = holder;
        this.target = (BaseLoadingAdapter) target;
        this.code = code;
    }

    public CardAvatarClickListener(SubforumViewHolder holder, int code, CardActionCallback target) {
        this.type = 1;
        this.holder = holder;
        this.code = code;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                int pos = ((TopicCardViewHolder) holder).getAdapterPosition();
                CardActionName headerIconAction = CardActionName.DiscussionCard_UserHeaderIconClickAction;
                int cardCode = code;
                CardActionName cardActionName = CardActionName.DiscussionCard_ForumHeaderIconClickAction;
                // Codes 101 to 104 pick the forum header icon action; any other code, such as 100,
                // falls back to the user header icon action.
                if (!(cardCode == 101 || cardCode == 102 || cardCode == 104 || cardCode == 103)) {
                    cardActionName = headerIconAction;
                }
                ActivityTransitions.dispatchCardAction((CardActionListener)target, pos, cardActionName);
                break;
            }
            default: {
                CardActionName cardActionName;
                // Code 2 picks the subscribed-subforum variant; any other value gives the plain
                // nested-item action.
                if (2 == this.code) {
                    cardActionName = CardActionName.TrendingCard_ForumFeed_Subscribed_SubForum_NestedItem_Click;
                } else {
                    cardActionName = CardActionName.TrendingCard_ForumFeed_SubForum_NestedItem_Click;
                }

                Subforum subforum = ((SubforumViewHolder) holder).subforum;
                int position = ((SubforumViewHolder) holder).getAdapterPosition();
                ((CardActionCallback)target).onCardActionTriggered(cardActionName, subforum, position);
                break;
            }
        }
    }
}
