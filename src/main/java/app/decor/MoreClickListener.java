/*
 * Handles taps on a welcome-message card's more button. Logged-in admins (user type compared
 * case-insensitively) and forum owners get a popup menu anchored at the holder's anchorView, and
 * WelcomeMenuClickListener handles its items. Everyone else, and any screen that is not a
 * BaseForumActivity, sends the card's more action with its adapter position to the callback.
 */
package app.decor;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseForumActivity;
import app.resources2.ViewResources;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;

import v4.ActionResultCallback;

public final class MoreClickListener implements View.OnClickListener {

    public final CardFrameHolder holder;
    public final View view;
    public final ActionResultCallback listener;

    public MoreClickListener(CardFrameHolder holder, View view, ActionResultCallback listener) {
        this.holder = holder;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the holder is not bound to an adapter item, so the click is dropped.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Only a BaseForumActivity supplies the forum status here, so other contexts go straight
        // to the callback.
        if (view.getContext() instanceof BaseForumActivity) {
            ForumStatus forumStatus = ((BaseForumActivity) view.getContext()).getForumStatus();
            if (forumStatus != null && (("admin".equalsIgnoreCase(forumStatus.getUserType()) && forumStatus.isLogin()) || forumStatus.melvodexForum.isOwner())) {
                PopupMenu popup = new PopupMenu(view.getContext(), holder.anchorView);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(ViewResources.welcome_message_pop_up, popup.getMenu());
                popup.setOnMenuItemClickListener(new WelcomeMenuClickListener(MoreClickListener.this, forumStatus));
                popup.show();
                // Returning here keeps the admin path from also firing the callback.
                return;
            }
        }
        if (listener != null) {
            listener.onCardAction(CardActionName.ForumFeedWelcomeMessageCard_MoreAction, holder.getAdapterPosition());
        }
    }
}
