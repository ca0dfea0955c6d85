/*
 * Handles taps on a user row. Mode 0 is the follow button, which hands the row's user to the
 * adapter's UserFollowHelper. Any other mode is the whole row, which opens the profile or, on the
 * approval list, asks for approval. Both modes read the user from the adapter at the holder's
 * current position, so they act on the row as it is shown now.
 */
package app.userlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.UserBean;

public final class UserItemClickListener implements View.OnClickListener {
    public final int mode;
    public final UserListAdapter adapter;
    public final UserViewHolder holder;

    public UserItemClickListener(UserListAdapter userListAdapter, UserViewHolder userViewHolder, int mode) {
        this.mode = mode;
        this.adapter = userListAdapter;
        this.holder = userViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                UserViewHolder holder = this.holder;
                // A negative position means the holder is detached or not yet laid out, so the tap
                // is dropped. A null listener also drops it.
                if (holder.getAdapterPosition() >= 0) {
                    UserListAdapter adapter = this.adapter;
                    if (adapter.listener != null) {
                        // On the approval list, a button already showing the approved state
                        // ignores taps, so approval happens only once from the button.
                        if (adapter.listMode == 1) {
                            if (!holder.followButton.isFollowing()) {
                                adapter.listener.follow((UserBean) adapter.getItem(holder.getAdapterPosition()));
                            }
                        } else {
                            adapter.listener.follow((UserBean) adapter.getItem(holder.getAdapterPosition()));
                        }
                    }
                }
                return;
            default:
                RecyclerView.ViewHolder itemHolder = this.holder;
                if (itemHolder.getAdapterPosition() >= 0) {
                    UserListAdapter listAdapter = this.adapter;
                    if (listAdapter.listener != null) {
                        UserBean bean = (UserBean) listAdapter.getItem(itemHolder.getAdapterPosition());
                        MemberListFragment memberListFragment = listAdapter.listener.fragment;
                        // Unapproved members on an approval-type fragment get the approve dialog
                        // instead of their profile.
                        if (memberListFragment.type == 1 && !bean.isApproved()) {
                            MemberListFragment.showApproveDialog(memberListFragment, bean);
                        } else {
                            MemberListFragment.openProfile(memberListFragment, bean);
                        }
                    }
                }
                return;
        }
    }
}
