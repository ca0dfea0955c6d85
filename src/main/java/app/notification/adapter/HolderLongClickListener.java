/*
 * Long-press listener shared by default and avatar holders; it reads the target holder's adapter
 * position and forwards it to that holder's listener as onTabReset.
 */
package app.notification.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The action picks the target's type: 0 Default holder, 1 Avatar holder; other actions leave the
 * long press unconsumed. A mismatched target throws ClassCastException.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
   public final int action;
   public final Object target;

   public HolderLongClickListener(Object target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final boolean onLongClick(View view) {
      switch(this.action) {
      case 0:
         DefaultNotificationHolder defaultHolder = (DefaultNotificationHolder)this.target;
         int defaultPosition = defaultHolder.getAdapterPosition();
         if (RecyclerView.NO_POSITION != defaultPosition) {
            defaultHolder.listener.onTabReset(defaultPosition);
         }

         // Returning true consumes the long press even when the position is NO_POSITION, so no
         // ordinary click follows it.
         return true;
      case 1:
         AvatarNotificationHolder avatarHolder = (AvatarNotificationHolder)this.target;
         int avatarPosition = avatarHolder.getAdapterPosition();
         if (RecyclerView.NO_POSITION != avatarPosition) {
            avatarHolder.listener.onTabReset(avatarPosition);
         }

         return true;
      default:
         return false;
      }
   }
}
