/*
 * Routes clicks from a DefaultNotificationHolder: action 0 reports a row tap through onTabChanged,
 * and any other action reports an icon tap through onTabRefresh, both with the holder's adapter
 * position.
 */
package app.notification.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
         // Read at click time, so the reported position follows item moves since binding.
         int position = clickedHolder.getAdapterPosition();
         // NO_POSITION means the holder has no adapter position, so the click is dropped.
         if (RecyclerView.NO_POSITION != position) {
            clickedHolder.listener.onTabChanged(position);
         }

         return;
      default:
         DefaultNotificationHolder iconHolder = this.holder;
         int iconPosition = iconHolder.getAdapterPosition();
         if (RecyclerView.NO_POSITION != iconPosition) {
            iconHolder.listener.onTabRefresh(iconPosition);
         }

      }
   }
}
