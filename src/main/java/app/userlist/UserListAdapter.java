/*
 * Lists members in a RecyclerView. It adds one user row type on top of the loading and other rows
 * from BaseLoadingAdapter. listMode picks how each row is bound and whether the follow button acts
 * as an approve button. Taps on rows and buttons go to listener, and forumStatus is handed to
 * every bound row.
 */
package app.userlist;

import app.feed.BaseLoadingAdapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutResources;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;

public final class UserListAdapter extends BaseLoadingAdapter {
    /**
     * When null, every tap on a row or button is ignored.
     */
    public UserFollowHelper listener;
    /**
     * 0, 1 and 2 map to bindUser modes 2, 1 and 3. Only 1 is the approval list.
     */
    public int listMode;
    /**
     * The constructor does not set this field, so it holds whatever was assigned later and is
     * passed straight to bindUser.
     */
    public ForumStatus forumStatus;

    public UserListAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    @Override
    public final int getItemViewType(int position) {
        // Each UserBean gets view type 3, and any other item keeps the base adapter's type.
        if (getItem(position) instanceof UserBean) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof UserViewHolder) {
            int mode = this.listMode;
            ForumStatus forumStatus = this.forumStatus;
            // For example, listMode 1 binds with mode 1 and isApproveList true, so the row shows
            // the email and the button shows the approval state.
            if (mode == 0) {
                ((UserViewHolder) viewHolder).bindUser((UserBean) getItems().get(position), forumStatus, 2, false);
                return;
            }
            if (mode == 1) {
                ((UserViewHolder) viewHolder).bindUser((UserBean) getItems().get(position), forumStatus, 1, true);
                return;
            } else {
                if (mode == 2) {
                    ((UserViewHolder) viewHolder).bindUser((UserBean) getItems().get(position), forumStatus, 3, false);
                    return;
                }
                // Any other listMode leaves the holder with the data from its previous binding.
                return;
            }
        }
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (3 != viewType) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
        UserViewHolder userViewHolder = new UserViewHolder(inflater.inflate(LayoutResources.layout_person_item, viewGroup, false));
        // The button is set up as an approve button once, at creation, so changing listMode later
        // does not affect holders that already exist.
        if (this.listMode == 1) {
            userViewHolder.followButton.updateShowIcon(false);
            userViewHolder.followButton.setIsApproveBtn();
        }
        // Mode 0 goes on the follow button and mode 1 on the whole row, so the two targets get
        // different handlers.
        userViewHolder.followButton.setOnClickListener(new UserItemClickListener(this, userViewHolder, 0));
        userViewHolder.itemView.setOnClickListener(new UserItemClickListener(this, userViewHolder, 1));
        return userViewHolder;
    }
}
