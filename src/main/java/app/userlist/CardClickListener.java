package app.userlist;

import android.view.View;

import app.decor.FeedAdapter;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.view.FollowButton;

/**
 * Click handler for a user card in a feed. Mode 0 is the row tap, and any other value is the
 * follow button.
 */
public final class CardClickListener implements View.OnClickListener {
    public final int mode;
    public final UserViewHolder holder;
    public final FeedAdapter feedHelper;

    public CardClickListener(UserViewHolder userViewHolder, FeedAdapter feedAdapter, int mode) {
        this.mode = mode;
        this.holder = userViewHolder;
        this.feedHelper = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FeedAdapter feedAdapter = this.feedHelper;
                UserViewHolder userViewHolder = this.holder;
                // A negative position means the card is detached, so no action is sent.
                if (userViewHolder.getAdapterPosition() >= 0) {
                    feedAdapter.onCardActionTriggered(CardActionName.Forum_Feed_OnlineUser_ItemClickAction, userViewHolder.user, userViewHolder.getAdapterPosition());
                }
                return;
            default:
                UserViewHolder userViewHolder2 = this.holder;
                FeedAdapter feedAdapter2 = this.feedHelper;
                if (userViewHolder2.getAdapterPosition() >= 0) {
                    feedAdapter2.onCardActionTriggered(CardActionName.Forum_Feed_OnlineUser_FollowClickAction, userViewHolder2.user, userViewHolder2.getAdapterPosition());
                }
                FollowButton followButton = userViewHolder2.followButton;
                // The button is toggled even when the position check skipped the action.
                followButton.setFollow(!followButton.isFollowing());
                return;
        }
    }
}
