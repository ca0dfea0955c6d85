/*
 * Turns a row click into a card action reported back to the feed adapter, or into opening a
 * notification directly, depending on the type fixed at construction. The two constructors fill
 * separate sets of fields: the three-argument one leaves textHelper and notification null, and the
 * other leaves holder and adapter null. For type -1, onClick reads only textHelper and
 * notification.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.FeedAdapter;
import app.notification.NotificationTabHelper;
import app.notification.StyledTextHelper;
import app.notification.adapter.NotificationViewHolder;
import app.search.InterestTagViewHolder;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Clicks on FeedAdapter rows. Type 8 reports the interest tag of an InterestTagViewHolder, type 3
 * the notification of a NotificationViewHolder, both to the adapter as card actions. Type -1 (the
 * avatar constructor) opens the notification directly. A holder without a position drops the click.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object holder;
    public final FeedAdapter adapter;
    public final StyledTextHelper textHelper;
    public final NotificationData notification;
    public final int position;

    /**
     * Used for feed adapter rows. position stays -1 because types 3 and 8 read the adapter
     * position from the holder at click time instead.
     */
    public ItemClickListener(int type, Object holder, FeedAdapter adapter) {
        this.type = type;
        this.holder = holder;
        this.adapter = adapter;
        this.textHelper = null;
        this.notification = null;
        this.position = -1;
    }

    public ItemClickListener(StyledTextHelper textHelper, NotificationData notification, int position) {
        // Type -1 is never 8 or 3, so every click from this constructor goes to the default
        // branch.
        this.type = -1;
        this.holder = null;
        this.adapter = null;
        this.textHelper = textHelper;
        this.notification = notification;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 8: {
                InterestTagViewHolder tagHolder = (InterestTagViewHolder) holder;
                // The position is read when the click happens, not when the row is bound, so a row
                // moved since binding reports where it is now. NO_POSITION means the holder is
                // detached or its item is being removed.
                int tagPosition = tagHolder.getAdapterPosition();
                if (tagPosition != RecyclerView.NO_POSITION) {
                    adapter.onCardActionTriggered(CardActionName.FeedRecommendCategoryCard_ItemClickAction, tagHolder.tagBean, tagPosition);
                }
                break;
            }
            case 3: {
                NotificationViewHolder notificationHolder = (NotificationViewHolder) holder;
                int itemPosition = notificationHolder.getAdapterPosition();
                if (itemPosition != RecyclerView.NO_POSITION) {
                    adapter.onCardActionTriggered(CardActionName.TrendingCard_ForumFeed_Notification_Item_Click, notificationHolder.notificationData, itemPosition);
                }
                break;
            }
            default:
                // A new NotificationTabHelper is built on each click from the activity of the
                // StyledTextHelper.
                new NotificationTabHelper(textHelper.activity).onNotificationClicked(notification);
                break;
        }
    }
}
