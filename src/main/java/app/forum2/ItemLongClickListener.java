/*
 * Long-click handler for two kinds of rows, chosen by the type given at construction. Type 0
 * treats the holder as a TagItemViewHolder and passes the group position to its long-click
 * handler's onDragEvent. Any other type treats the holder as a SubforumViewHolder and offers a
 * confirmation dialog for unsubscribing the pressed subforum. In both cases, a long press while
 * draggingPosition is not -1 only calls refreshGroupItem(-1) and consumes the event.
 */
package app.forum2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.forum.action.AlertDialogClickListener;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;

import java.lang.ref.Reference;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder target;
    public final int type;

    public ItemLongClickListener(RecyclerView.ViewHolder holder, int i) {
        type = i;
        target = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0: {
                // The cast relies on type 0 being paired only with a TagItemViewHolder, as that
                // holder's constructor does.
                TagItemViewHolder holder = (TagItemViewHolder) target;
                if (holder.longClickHandler != null && holder.adapterRef != null && holder.adapterRef.get() != null) {
                    // adapterRef is a raw WeakReference in TagItemViewHolder, so each use casts to
                    // FavForumAdapter.
                    if (((FavForumAdapter) holder.adapterRef.get()).draggingPosition != -1) {
                        ((FavForumAdapter) holder.adapterRef.get()).refreshGroupItem(-1);
                        return true;
                    }
                    int groupPosition = ((FavForumAdapter) holder.adapterRef.get()).getGroupPositionOf(v);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        int type = ((FavForumAdapter) holder.adapterRef.get()).getGroupItemViewType(groupPosition);
                        // The handler's result decides whether the long press is consumed.
                        return holder.longClickHandler.onDragEvent(groupPosition, v, type);
                    }
                }
                // Falls through to return false when a reference is missing or the view has no
                // group position.
                break;
            }
            default: {
                SubforumViewHolder holder = (SubforumViewHolder) target;
                // iconLoader must be set, because its feedRef is how this branch reaches the
                // fragment.
                if (holder.iconLoader != null && holder.adapterRef != null && holder.adapterRef.get() != null) {
                    if (holder.adapterRef.get().draggingPosition != -1) {
                        holder.adapterRef.get().refreshGroupItem(-1);
                        return true;
                    }
                    int groupPosition = holder.adapterRef.get().getGroupPositionOf(v);
                    FavForumAdapter adapter = holder.adapterRef.get();
                    // getExpandablePosition returns a packed group and child value for the
                    // holder's adapter position, and getPackedPositionChild takes out the child
                    // part. A view without a holder or adapter position gives NO_POSITION, which
                    // skips the dialog.
                    RecyclerView.ViewHolder viewHolder = RecyclerViewAdapterUtils.getViewHolder(v);
                    int childPosition;
                    int adapterPosition;
                    if (viewHolder != null && (adapterPosition = viewHolder.getAdapterPosition()) != RecyclerView.NO_POSITION) {
                        childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(
                                adapter.expandableManager.getExpandablePosition(adapterPosition));
                    } else {
                        childPosition = RecyclerView.NO_POSITION;
                    }
                    if (groupPosition != RecyclerView.NO_POSITION && childPosition != RecyclerView.NO_POSITION) {
                        int type = holder.adapterRef.get().getChildItemViewType(groupPosition, childPosition);
                        Reference fragmentRef = holder.iconLoader.feedRef;
                        if (fragmentRef != null) {
                            FavoriteForumFragment fragment = (FavoriteForumFragment) fragmentRef.get();
                            // Only child view types 1 and 8 get the dialog. A fragment reference
                            // that has been cleared also skips it.
                            if (fragment != null && (type == 1 || type == 8)) {
                                // The group and child are read from the fragment's sectionAdapter,
                                // the same data the adapter displays, and the group is cast to
                                // MelvodexForum.
                                MelvodexForum melvodexForum = (MelvodexForum) fragment.sectionAdapter.getGroup(
                                        groupPosition);
                                Subforum subforum = fragment.sectionAdapter.getChild(groupPosition, childPosition);
                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
                                String title = "" + subforum.getName();
                                alertDialogBuilder.setTitle(title);
                                alertDialogBuilder.setMessage(
                                        fragment.activity.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe)
                                                + "?");
                                alertDialogBuilder.setNegativeButton(R.string.no, null);
                                // Yes passes fragment, forum and subforum to
                                // AlertDialogClickListener with action 8. No has no listener and
                                // just closes the dialog.
                                alertDialogBuilder.setPositiveButton(R.string.yes,
                                                                            new AlertDialogClickListener(fragment,
                                                                                                         8,
                                                                                                         melvodexForum,
                                                                                                         subforum));
                                alertDialogBuilder.create().show();
                            }
                        }
                    }
                }
                break;
            }
        }
        // The subforum branch always ends here, so its long press reports not consumed even when
        // the dialog was shown.
        return false;
    }
}
