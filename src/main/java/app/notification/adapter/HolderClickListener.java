package app.notification.adapter;

import android.view.View;

/**
 * Action 0 reports a row tap through onTabChanged; any other action reports an icon tap through
 * onTabRefresh.
 */
public final class HolderClickListener implements View.OnClickListener {
   public final int action;
   public final DefaultNotificationHolder holder;

   public HolderClickListener(DefaultNotificationHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         DefaultNotificationHolder clickedHolder = this.holder;
         int position = clickedHolder.getAdapterPosition();
         // -1 means the holder has no adapter position, so the click is dropped.
         if (-1 != position) {
            clickedHolder.listener.onTabChanged(position);
         }

         return;
      default:
         DefaultNotificationHolder iconHolder = this.holder;
         int iconPosition = iconHolder.getAdapterPosition();
         if (-1 != iconPosition) {
            iconHolder.listener.onTabRefresh(iconPosition);
         }

      }
   }
}
