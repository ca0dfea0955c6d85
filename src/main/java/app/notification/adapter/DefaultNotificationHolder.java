/*
 * Row holder for default notifications; outside code assigns the icon, action icon, text views and
 * tab listener after construction.
 */
package app.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.notification.NotificationTabListener;

public final class DefaultNotificationHolder extends NotificationViewHolder {
   public View root;
   public ImageView icon;
   public ImageView actionIcon;
   public TextView title;
   public TextView time;
   public TextView subtitle;
   public NotificationTabListener listener;

   public DefaultNotificationHolder(View view) {
      super(view);
   }
}
