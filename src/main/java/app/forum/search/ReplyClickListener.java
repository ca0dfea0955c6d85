/*
 * Turns a click on a reply row into a card action for PostSearchResultAdapter, reading the row's
 * adapter position at click time rather than at bind time.
 */
package app.forum.search;

import app.download.ActivityTransitions;

import android.view.View;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public final class ReplyClickListener implements View.OnClickListener {
    public final int clickType;

    public final ReplyViewHolder holder;

    public final PostSearchResultAdapter adapter;

    public ReplyClickListener(ReplyViewHolder holder, PostSearchResultAdapter adapter, int clickType) {
        this.clickType = clickType;

        this.holder = holder;

        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position;
        // Type 0 sends the reply-area click action; any other type, as the avatar uses, sends the
        // open-profile action.
        switch (clickType) {
            case 0: {
                position = holder.getAdapterPosition();
                ActivityTransitions.dispatchCardAction(adapter, position, CardActionName.DiscussionCard_ReplyArea_ClickAction);
                break;
            } default: {
                position = holder.getAdapterPosition();
                ActivityTransitions.dispatchCardAction(adapter, position, CardActionName.DiscussionCard_ReplyArea_OpenProfileAction);
            }
        }
    }
}
