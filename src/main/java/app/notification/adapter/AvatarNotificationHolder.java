/*
 * Row holder for avatar-style notifications; outside code assigns its public view fields and tab
 * listener after construction, and the base constructor themes the background.
 */
package app.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodex.base.view.TKAvatarImageView;

import app.notification.NotificationTabListener;

public final class AvatarNotificationHolder extends NotificationViewHolder {
   public View root;
   public TKAvatarImageView avatar;
   public ImageView icon;
   public TextView title;
   public TextView time;
   public TextView subtitle;
   public NotificationTabListener listener;

   public AvatarNotificationHolder(View view) {
      super(view);
   }
}
