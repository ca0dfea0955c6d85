/*
 * Recycler adapter for a category screen that mixes forum cards into the base loading adapter's
 * list. getItemViewType gives type 0 to each MelvodexForum item and defers to the base class
 * otherwise. For type 0, onCreateViewHolder inflates a GroupViewHolder using inflater4 and
 * activity4, and onBindViewHolder then fills that card. Stable ids come straight from the
 * position.
 */
package app.search;

import app.feed.BaseLoadingAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.search.CategoryActivity;
import com.syledor.tapatalkpro.directory.search.RecommendedGroupViewHolder;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;

import app.resources2.LayoutResources;

/**
 * Adds type 0 for MelvodexForum items on top of the base loading adapter's types.
 */
public final class CategoryAdapter extends BaseLoadingAdapter {
    /**
     * Must be assigned before onCreateViewHolder receives type 0, or inflating the group card
     * dereferences null; activity4 is passed to every GroupViewHolder created.
     */
    public LayoutInflater inflater4;
    public CategoryActivity activity4;

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item shifted by an insert or removal gets a new id.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
       return this.getItems().get(position) instanceof MelvodexForum ? 0 : super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first for every holder; forum cards are filled only for a
        // GroupViewHolder holding a MelvodexForum.
        super.onBindViewHolder(holder, position);
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            Object item = this.getItems().get(position);
            if (item instanceof MelvodexForum) {
                groupViewHolder.cardView.showForumInfo((MelvodexForum) item);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType != 0 ? super.onCreateViewHolder(parent, viewType) : new GroupViewHolder(this.inflater4.inflate(LayoutResources.layout_recommended_group, parent, false), this.activity4, RecommendedGroupViewHolder.GroupChannel.TK_CATEGORY);
    }

    public CategoryAdapter(Activity activity, ForumStatus fs) {
        super(activity, fs);
    }
}
