/*
 * Click listener tied to one AvatarNotificationHolder; it forwards that holder's adapter position
 * to the holder's NotificationTabListener.
 */
package app.notification.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Action 0 reports a row tap through onTabChanged; any other action reports an icon tap through
 * onTabRefresh. NO_POSITION drops the click.
 */
public final class AvatarHolderClickListener implements View.OnClickListener {
   public final int action;
   public final AvatarNotificationHolder holder;

   public AvatarHolderClickListener(AvatarNotificationHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         AvatarNotificationHolder clickedHolder = this.holder;
         // The position is read at click time, so it follows any moves since the row was bound.
         int position = clickedHolder.getAdapterPosition();
         if (RecyclerView.NO_POSITION != position) {
            // The listener field is read on each click, so it must be assigned before the first
            // click.
            clickedHolder.listener.onTabChanged(position);
         }

         return;
      default:
         AvatarNotificationHolder iconHolder = this.holder;
         int iconPosition = iconHolder.getAdapterPosition();
         if (RecyclerView.NO_POSITION != iconPosition) {
            iconHolder.listener.onTabRefresh(iconPosition);
         }

      }
   }
}
