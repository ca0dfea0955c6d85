/*
 * Handles the items of the welcome-message popup opened by MoreClickListener, reaching the
 * callback, card holder and view through that listener.
 */
package app.decor;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.melvodex.base.forum.ForumStatus;

public final class WelcomeMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MoreClickListener holder;
    public final ForumStatus forumStatus;

    public WelcomeMenuClickListener(MoreClickListener holder, ForumStatus forumStatus) {
        this.holder = holder;
        this.forumStatus = forumStatus;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dismiss sends the same more action that a non-admin tap sends, with the card's current
        // adapter position.
        if (item.getItemId() == ViewIds.dismiss) {
            if (holder.listener != null) { holder.listener.onCardAction(CardActionName.ForumFeedWelcomeMessageCard_MoreAction, holder.holder.getAdapterPosition()); }
        } else if (item.getItemId() == ViewIds.edit_welcome_message) {
            // The view's context is cast to Activity to open the group management screen, with the
            // forum id passed under the melvodex_forum_id key.
            Activity activity = (Activity) holder.view.getContext();
            Integer forumId = forumStatus.getId();
            Intent intent = new Intent(activity, ManageGroupActivity.class);
            intent.putExtra("melvodex_forum_id", forumId);
            activity.startActivity(intent);
        }
        // Returns true for every item, unknown ones included, so the click always counts as
        // handled.
        return true;
    }
}
