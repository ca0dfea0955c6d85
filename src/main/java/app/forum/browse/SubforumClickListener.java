/*
 * Handles taps in the subforum list by resolving the tapped view to a group or child subforum and
 * handing it on. The adapter creates one instance per row holder with a fixed mode. Each event
 * reads the owner's current data and expandable manager, so the listener needs no refresh when the
 * list is rebuilt. Group and child taps go to the owner's callback, while the more-action icon
 * opens the subforum menu through the callback's host fragment.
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
 * Mode 0: group more-action icon, 1: group item, any other: child item.
 */
public final class SubforumClickListener implements View.OnClickListener {
    public final SubforumAdapter owner;
    public final int mode;

    public SubforumClickListener(SubforumAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                TaskDispatcher callback = owner.callback;
                MultiTask data = owner.subforumData;
                // Resolves the group from the clicked view's adapter position. When the holder is
                // missing or unbound, NO_POSITION is passed to getGroup.
                int groupPosition = SubforumAdapter.groupPositionOf(owner, v);
                Subforum subforum = data.getGroup(groupPosition);
                // The dispatcher's target must be a SubforumBrowseFragment, otherwise this cast throws.
                SubforumBrowseFragment host = (SubforumBrowseFragment) callback.target;
                host.subforumHelper.showSubforumMenu(host.host, subforum);
                break;
            }
            case 1:
                // A tap on a plain group row passes that group to the callback.
                owner.callback.onSubforumClick(
                        owner.subforumData.getGroup(
                                SubforumAdapter.groupPositionOf(owner, v)));
                break;
            default: {
                TaskDispatcher callback = owner.callback;
                MultiTask data = owner.subforumData;
                int groupPosition = SubforumAdapter.groupPositionOf(owner, v);
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
                // The child index stays -1 when the view has no holder or its holder is unbound.
                int childPosition = -1;
                if (holder != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // The packed position holds both parts; only the child part is taken here,
                        // while the group part comes from groupPositionOf.
                        childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(
                                owner.expandableManager.getExpandablePosition(adapterPosition));
                    }
                }
                callback.onSubforumClick(data.getChild(groupPosition, childPosition));
                break;
            }
        }
    }
}
