/*
 * Handles long presses in the subforum list by resolving the pressed view to a group or child
 * subforum and opening the subforum menu for it through the host fragment of the owner's callback.
 * Each instance keeps a fixed mode chosen by the adapter and reads the owner's current data on
 * every press.
 */
package app.forum.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.cache.dao.entity.Subforum;

/**
 * Mode 0: group item, any other: child item.
 */
public final class SubforumLongClickListener implements View.OnLongClickListener {
    public final SubforumAdapter owner;
    public final int mode;

    public SubforumLongClickListener(SubforumAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                TaskDispatcher localCallback = owner.callback;
                MultiTask subforumData = owner.subforumData;
                // Resolves the group the same way a group tap does; an unbound view yields
                // NO_POSITION.
                int groupPosition = SubforumAdapter.groupPositionOf(owner, v);
                Subforum subforum = subforumData.getGroup(groupPosition);
                // The dispatcher's target must be a SubforumBrowseFragment, otherwise this cast throws.
                SubforumBrowseFragment host = (SubforumBrowseFragment) localCallback.target;
                host.subforumHelper.showSubforumMenu(host.host, subforum);
                break;
            }
            default: {
                TaskDispatcher localCallback = owner.callback;
                MultiTask subforumData = owner.subforumData;
                int groupPosition = SubforumAdapter.groupPositionOf(owner, v);
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
                // Stays -1 when the pressed view has no holder or its holder is unbound; otherwise
                // it is the child part of the packed position.
                int childPosition = -1;
                if (holder != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(
                                owner.expandableManager.getExpandablePosition(adapterPosition));
                    }
                }
                Subforum subforum = subforumData.getChild(groupPosition, childPosition);
                // Same cast as the group branch: the callback's target must be a
                // SubforumBrowseFragment.
                SubforumBrowseFragment host = (SubforumBrowseFragment) localCallback.target;
                host.subforumHelper.showSubforumMenu(host.host, subforum);
                break;
            }
        }
        // Returning false reports the long press to the framework as not consumed.
        return false;
    }

}
