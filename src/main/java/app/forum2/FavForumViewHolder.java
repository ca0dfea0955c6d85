/*
 * Looks up a favorite-forum row's views once by id and wires its clicks: the whole row and its
 * more button each get a click listener and an owner long-click listener, told apart by the int
 * passed, 0 for the row and 1 for the button. The listener and presenter come from the adapter's
 * group-holder factory.
 */
package app.forum2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

import onboarding2.TaskCallback;

import java.lang.ref.WeakReference;

public final class FavForumViewHolder extends ExpandableViewHolder {
    public final WeakReference<FavForumAdapter> adapterRef;
    public ItemClickHandler listener = null;
    public TaskCallback presenter = null;

    public final ImageView logoView;
    public final ImageView proBoardIcon;
    public final TextView titleView;
    public final View itemLayout;
    public final ImageView moreButton;
    public final View dividerTop;
    public final View dividerBottom;
    public final View floatingTopView;
    public final View floatingBottomView;
    public final TextView urlView;
    public final ImageView adminIcon;
    public final View rootView;

    public FavForumViewHolder(View itemView, FavForumAdapter adapter, ItemClickHandler listener, TaskCallback presenter) {
        super(itemView);
        // Held weakly so a holder does not keep the adapter alive after the list is gone.
        this.adapterRef = new WeakReference<>(adapter);
        this.listener = listener;
        this.presenter = presenter;

        rootView = itemView;
        // Every id must exist in the inflated layout; the adapter builds this holder only on
        // fav_forum_item, using TagItemViewHolder for the grid layout.
        logoView = itemView.findViewById(ViewIds.favforum_forum_logo_iv);
        proBoardIcon = itemView.findViewById(ViewIds.favforum_pro_board_iv);
        titleView = itemView.findViewById(ViewIds.favforum_forum_title_tv);
        itemLayout = itemView.findViewById(ViewIds.favforum_item_layout);
        moreButton = itemView.findViewById(ViewIds.favforum_more_iv);
        floatingTopView = itemView.findViewById(ViewIds.favforum_floating_top_view);
        floatingBottomView = itemView.findViewById(ViewIds.favforum_floating_bottom_view);
        final ImageView forumIcon = itemView.findViewById(ViewIds.forum_icon);
        final ImageView blogIcon = itemView.findViewById(ViewIds.blog_icon);
        final ImageView chatroomIcon = itemView.findViewById(ViewIds.chatroom_icon);
        dividerTop = itemView.findViewById(ViewIds.favforum_item_divider_top);
        dividerBottom = itemView.findViewById(ViewIds.favforum_item_divider_bottom);
        urlView = itemView.findViewById(ViewIds.forum_url);
        adminIcon = itemView.findViewById(ViewIds.admin_icon);

        itemView.setOnClickListener(new ItemClickListener(this, 0));
        itemView.setOnLongClickListener(new OwnerLongClickListener(this, 0));
        moreButton.setOnClickListener(new ItemClickListener(this, 1));
        moreButton.setOnLongClickListener(new OwnerLongClickListener(this, 1));
    }
}
