package app.notification.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a row of the subscription tab (notification_subscriptiontab_layout). Its views are public
 * fields that the adapter fills right after building it.
 */
public final class SubscriptionTabHolder extends NotificationViewHolder {
   public ImageView avatarView;
   public TextView titleView;
   public TextView timeView;
   public View pointView;
   public TextView forumNameView;
   public View unreadIconView;
   public View userInfoLayout;
   public ViewGroup displayItemLayout;
   public ImageView userIcon1;
   public ImageView userIcon2;
   public ImageView userIcon3;
   public ImageView userIcon4;
   public ImageView userIcon5;
   public ImageView userIcon6;
   public TextView userNumberView;

   public SubscriptionTabHolder(View view) {
      super(view);
   }
}
