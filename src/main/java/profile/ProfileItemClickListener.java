/*
 * Opens a screen when an info row in the profile list is tapped, choosing it by the row's "name"
 * entry compared against localized titles. The Following title calls openForumFollowing and the
 * Posts title calls openUserProfile on the adapter's newTopicListener, while any other row or
 * non-map item does nothing.
 */
package profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.localization.R;

import java.util.HashMap;

public final class ProfileItemClickListener implements View.OnClickListener {

    public final UserProfileAdapter adapter;
    public final TextItemViewHolder holder;

    public ProfileItemClickListener(UserProfileAdapter userProfileAdapter, TextItemViewHolder textItemViewHolder) {
        this.adapter = userProfileAdapter;
        this.holder = textItemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A holder that was removed or invalidated by a full data change reports NO_POSITION, so
        // the tap is dropped instead of indexing the adapter with -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION){
            return;
        }
        int ui = holder.getAdapterPosition();
        if (adapter.getItem(ui) instanceof HashMap) {
            HashMap item = (HashMap) adapter.getItem(holder.getAdapterPosition());
            if (adapter.activity.getString(R.string.following).equals(item.get("name"))) {
                adapter.newTopicListener.openForumFollowing();
                return;
            }
            if (adapter.activity.getString(R.string.posts).equals(item.get("name"))) {
                adapter.newTopicListener.openUserProfile();
            }
        }
    }
}
