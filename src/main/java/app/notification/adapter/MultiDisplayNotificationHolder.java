/*
 * Row holder for notifications with up to five display items, acting as its own click and
 * long-click listener. onClick maps the clicked view's id to a callback: the forum icon gives
 * onTabRefresh, each of the five display item layouts gives onTabScroll with its slot index 0 to
 * 4, and any other id gives onTabChanged. displayItemLayoutIds and displayItemTitleIds are
 * parallel static tables indexed by slot.
 */
package app.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationTabListener;
import app.resources2.ViewIds;

public final class MultiDisplayNotificationHolder extends NotificationViewHolder implements View.OnClickListener, View.OnLongClickListener {
   public NotificationTabListener listener;
   public View rootView;
   public ImageView forumIcon;
   public TextView titleView;
   public TextView timeView;
   public RelativeLayout contentLayout;
   public ImageView actionIcon;
   public TextView subtitleView;
   public View[] displayLayouts;
   public ImageView avatarIcon;
   public ImageView iconOne;
   public ImageView iconTwo;
   public ImageView iconThree;
   public ImageView iconFour;
   public ImageView iconFive;
   public TextView footerText;
   public TextView[] displayTitles;
   public static final int[] displayItemLayoutIds;
   public static final int[] displayItemTitleIds;

   public MultiDisplayNotificationHolder(View view) {
      super(view);
   }

   @Override
   public final void onClick(View view) {
      int position = this.getAdapterPosition();
      // A click is dropped when the holder has no adapter position or no listener is set.
      if (RecyclerView.NO_POSITION != position) {
         NotificationTabListener listener = this.listener;
         if (listener != null) {
            int id = view.getId();
            if (id == ViewIds.notificationsubscription_forumicon) {
               listener.onTabRefresh(position);
            } else if (id == displayItemLayoutIds[0]) {
               listener.onTabScroll(position, 0);
            } else if (id == displayItemLayoutIds[1]) {
               listener.onTabScroll(position, 1);
            } else if (id == displayItemLayoutIds[2]) {
               listener.onTabScroll(position, 2);
            } else if (id == displayItemLayoutIds[3]) {
               listener.onTabScroll(position, 3);
            } else if (id == displayItemLayoutIds[4]) {
               listener.onTabScroll(position, 4);
            } else {
               // Any id not matched above counts as a row tap.
               listener.onTabChanged(position);
            }
         }

      }
   }

   @Override
   public final boolean onLongClick(View view) {
      int position = this.getAdapterPosition();
      // Both branches return true, so every long press is consumed.
      if (RecyclerView.NO_POSITION == position) {
         return true;
      } else {
         this.listener.onTabReset(position);
         return true;
      }
   }

   static {
      // The order matters: index i is the slot number passed to onTabScroll, and the same index
      // selects the title id.
      displayItemLayoutIds = new int[]{ViewIds.display_item_layout_0, ViewIds.display_item_layout_1, ViewIds.display_item_layout_2, ViewIds.display_item_layout_3, ViewIds.display_item_layout_4};
      displayItemTitleIds = new int[]{ViewIds.displayitem_title_0, ViewIds.displayitem_title_1, ViewIds.displayitem_title_2, ViewIds.displayitem_title_3, ViewIds.displayitem_title_4};
   }
}
