/*
 * Shows subforum search results and search history as a flat list on top of the expandable-list
 * adapter: no entry has children, so only group rows appear. Entries in items are the
 * "type_clear_history" footer marker, other Strings for history rows, or Subforum objects, mapped
 * to view types 0, 1 and 2. Row clicks become SearchRowClickListener objects that call
 * historyListener from the history-mode icon and listener for everything else.
 * SubforumSearchFragment edits items directly and then notifies.
 */
package app.forum.search;

import app.base.BaseForumActivity;
import app.download.ThemeUtils;
import app.feed.FooterViewHolder;
import app.forum.browse.SubforumViewHolder;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.SearchEntryViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class SubforumAdapter extends AbstractExpandableItemAdapter {
    public BaseForumActivity context;
    public ForumStatus forumStatus;
    public ArrayList items;
    public NotificationParams historyListener;
    public LayoutInflater inflater;
    public MultiRoleCallback listener;
    /**
     * Set by the fragment to pick the delete icon and historyListener for String rows instead of
     * the arrow and listener.
     */
    public boolean showingHistory = false;

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // No group has children, so the child create and bind methods have no rows to serve.
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; with stable ids turned on by the fragment, an id follows a slot, not
        // the entry in it.
        return (long) groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // Type 0 is the footer marker, type 1 any other String and type 2 a Subforum.
        if (this.items.get(groupPosition) instanceof String) {
            if (((String) this.items.get(groupPosition)).equals("type_clear_history")) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View v = this.inflater.inflate(LayoutResources.clear_history_layout, parent, false);
            // The footer and history holders get listener; historyListener is reached only through
            // the icon click set in the bind method.
            vh = new FooterViewHolder(v, this.listener,this.context);
        } else if (viewType == 1) {
            View v = this.inflater.inflate(LayoutResources.searchlist_search_interestitem, parent, false);
            vh = new SearchEntryViewHolder(v, this.listener);
        } else {
            View v = this.inflater.inflate(LayoutResources.subforum_itemview, parent, false);
            vh = new SubforumViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, final int groupPosition, int viewType) {
        if (viewType == 1) {
            // True when the next entry is a subforum, or when this row ends the list at a position
            // below 5; in ["a", "b", sub] only row 1 passes true.
            if ((groupPosition + 1 < items.size() && getGroupItemViewType(groupPosition + 1) == 2) ||
                    (groupPosition == items.size() - 1 &&
                            groupPosition < 5)) {
                ((SearchEntryViewHolder) holder).bindTitle((String) items.get(groupPosition), true);
            } else {
                ((SearchEntryViewHolder) holder).bindTitle((String) items.get(groupPosition), false);
            }
            ImageView searchHistoryIcon = holder.itemView
                    .findViewById(ViewIds.searchlist_search_arrowicon);
            // The delete icon is the same drawable in both themes; click type 0 routes to
            // historyListener and type 1 to listener.
            if (showingHistory) {
                searchHistoryIcon.setImageResource(ThemeUtils.pickByTheme(
                        MelvodexApp.instance.getApplicationContext(),
                        DrawableIds.history_delete, DrawableIds.history_delete));
                searchHistoryIcon.setOnClickListener(new SearchRowClickListener(this, groupPosition,0));
            } else {
                searchHistoryIcon.setImageResource(ThemeUtils.pickByTheme(
                        MelvodexApp.instance.getApplicationContext(),
                        DrawableIds.icon_arrow, DrawableIds.icon_arrow_dark));
                searchHistoryIcon.setOnClickListener(new SearchRowClickListener(this, groupPosition,1));
            }
        } else if (viewType == 2) {
            ViewGroup.LayoutParams lp;
            // sub forum card
            View itemView = ((SubforumViewHolder) holder).itemView;
            // A subforum row gets a 12dp top margin at position 0, or at positions 2 to 5 when the
            // entry before it is a String; in ["a", "b", sub] the subforum gets it, while one at
            // position 1 after a single String does not.
            if ((groupPosition < 6 && groupPosition > 1 &&
                    ((items.get(groupPosition - 1) instanceof String))) || groupPosition == 0) {
                lp = itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtil.dip2px(this.context, 12.0f);
                }
            } else {
                // The margin is reset to 0 here because a recycled holder may still carry the 12dp
                // from an earlier row.
                lp = itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                }
            }
            ((SubforumViewHolder) holder).bindStatus(this.forumStatus,
                    (Subforum) this.items.get(groupPosition));
            // Click type 2 sends the bound position to listener.
            itemView.setOnClickListener(new SearchRowClickListener(this, groupPosition,2));
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }
    /**
     * Removes every String entry, history rows and footer marker alike, and keeps subforums; a
     * null list is left alone.
     */
    public void clearHistoryItems() {
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof String) {
                    it.remove();
                }
            }
            notifyDataSetChanged();
        }
    }
}
