/*
 * Click handler shared by the three click targets of a PersonViewHolder, which are told apart by
 * the action code fixed at construction. On a click it resolves the holder's current adapter
 * position and fetches that row's UserBean from the holder's PeopleAdapter. It then forwards the
 * user to the adapter's PersonActionListener. Nothing happens when the position is gone, the
 * listener is null or the row holds no user.
 */
package follow;

import android.view.View;

import ads2.ValueHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.UserBean;

public final class PersonItemClickListener implements android.view.View.OnClickListener {
   public final PersonViewHolder holder;
   // 0: whole row, 1: avatar, anything else: follow button
   public final int action;

   public PersonItemClickListener(PersonViewHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View v) {
      int action = this.action;
      PersonViewHolder holder = this.holder;

      switch (action) {
         case 0: {
            // The position is read at click time rather than captured at bind time, because rows
            // can move after binding. NO_POSITION means the holder no longer maps to a row.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
               PeopleAdapter adapter = holder.adapter;
               if (adapter.listener != null) {
                  ValueHolder item = (ValueHolder)adapter.getItem(position);
                  UserBean user = (UserBean)item.value;
                  // Row clicks skip users whose fuid is -1; avatar and follow clicks have no such
                  // check.
                  if (user != null && user.getFuid() != -1) {
                     adapter.listener.onItemClick(user, v, position);
                     return;
                  }
               }
            }
            break;
         }
         case 1: {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
               PeopleAdapter adapter = holder.adapter;
               if (adapter.listener != null) {
                  ValueHolder item = (ValueHolder)adapter.getItem(position);
                  UserBean user = (UserBean)item.value;
                  if (user != null) {
                     adapter.listener.onAvatarClick(user);
                     return;
                  }
               }
            }
            break;
         }
         default: {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
               PeopleAdapter adapter = holder.adapter;
               if (adapter.listener != null) {
                  ValueHolder item = (ValueHolder)adapter.getItem(position);
                  UserBean user = (UserBean)item.value;
                  if (user != null) {
                     // The listener receives the follow state the button shows from before the
                     // click. The bean flag is then set to the other state, and the whole list is
                     // redrawn.
                     boolean following = holder.followButton.isFollowing();
                     adapter.listener.onFollowClick(user, following);
                     user.setIsFollowing(following ^ true);
                     adapter.notifyDataSetChanged();
                     return;
                  }
               }
            }
         }
      }

   }
}
