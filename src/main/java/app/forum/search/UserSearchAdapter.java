/*
 * Loading-list adapter for user search results. Rows holding a UserBean get view type 3 and a
 * person row without forum name or follow button, bound with the forum from the adapter's
 * ForumStatus. All other rows are left to BaseLoadingAdapter.
 */
package app.forum.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseLoadingAdapter;
import app.resources2.LayoutResources;
import app.search.PersonViewHolder;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;

public final class UserSearchAdapter extends BaseLoadingAdapter {

    public UserPickerFragment fragment;

    // 3: user row
    @Override
    public final int getItemViewType(int position) {
        // Type 3 is chosen by the item's class, so it must not clash with any type the base
        // adapter returns.
        if (getItem(position) instanceof UserBean) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (3 == viewType) {
            View item_person = inflater.inflate(LayoutResources.layout_person_item, parent, false);
            PersonViewHolder personViewHolder = new PersonViewHolder(item_person, fragment);
            personViewHolder.showForumName = false;
            personViewHolder.showFollowButton = false;
            return  personViewHolder;
        }else {
            return super.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder userHolder = (PersonViewHolder) holder;
            UserBean userBean = (UserBean) getItem(position);
            // bind receives false as its last argument; forumStatus must be non-null here because
            // it is dereferenced.
            userHolder.bind(forumStatus.melvodexForum, userBean, false);
        }
        // The base bind still runs for user rows after the person data has been set.
        super.onBindViewHolder(holder, position);
    }

    public UserSearchAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }
}
