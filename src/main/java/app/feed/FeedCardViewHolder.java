/*
 * RecyclerView view holder that exposes a feed card's views and bound state as public mutable
 * fields. The constructor only passes the item view to the base class and assigns none of these
 * fields, so the code that creates the card must fill them in before they are read.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.TaggedDispatcher;
import app.notification.NotificationAdapter;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public final class FeedCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView titleView;
    public TextView timeView;
    public TextView countView;
    public RecyclerView recyclerView;
    public View bodyContainer;
    public View actionContainer;
    public View footerView;
    public View divider;
    public View moreView;
    public View viewAllView;
    public View centerLayout;
    public NotificationAdapter cardModel;
    public CardActionName primaryAction;
    public CardActionName secondaryAction;
    public View root;
    public TaggedDispatcher adapterBinder;
    public FeedCardViewHolder(View nameplate) {
        super(nameplate);
    }
}
