/*
 * Turns a tap on a user card into a card action reported to the feed adapter. The mode fixed at
 * construction picks the action. In mode 0 the tap is a plain item click. In any other mode it is
 * a follow click, which also flips the card's follow button.
 */
package app.userlist;

import android.view.View;

import app.decor.FeedAdapter;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.view.FollowButton;

/**
 * One instance is made per clickable view, and each shares the holder and adapter it was given.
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
                // A holder that is not yet bound or has just been removed reports a negative
                // position, so the action is skipped.
                if (userViewHolder.getAdapterPosition() >= 0) {
                    feedAdapter.onCardActionTriggered(CardActionName.Forum_Feed_OnlineUser_ItemClickAction, userViewHolder.user, userViewHolder.getAdapterPosition());
                }
                return;
            default:
                UserViewHolder userHolder = this.holder;
                FeedAdapter followHelper = this.feedHelper;
                if (userHolder.getAdapterPosition() >= 0) {
                    followHelper.onCardActionTriggered(CardActionName.Forum_Feed_OnlineUser_FollowClickAction, userHolder.user, userHolder.getAdapterPosition());
                }
                // The button flips even when the position check above fails, so it toggles on
                // every tap.
                FollowButton followButton = userHolder.followButton;
                followButton.setFollow(!followButton.isFollowing());
                return;
        }
    }
}
