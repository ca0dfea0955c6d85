/*
 * Feeds an expandable two-level list of subforums. setSubforums sorts its input into the MultiTask
 * holder: third is the ordered group list, second maps a group to its child list, and first
 * collects subforums that get no group of their own. The type methods read these collections to
 * choose between category titles, plain rows, child rows and an image strip. The create methods
 * attach listeners that map a tapped view back to a group and child through the expandable item
 * manager.
 */
package app.forum.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryCallback;
import app.decor.MultiTypeItemDecoration;
import listing.AdapterContract;
import app.pager.TkRecyclerWrapperAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SubforumAdapter extends AbstractExpandableItemAdapter implements GalleryCallback, AdapterContract {
    /**
     * Translates flat adapter positions into packed group and child positions; groupPositionOf and
     * both listener classes depend on it.
     */
    public RecyclerViewExpandableItemManager expandableManager;
    /**
     * Receives subforum clicks; the listeners also cast its target to SubforumBrowseFragment to
     * open the subforum menu.
     */
    public TaskDispatcher callback;
    public Context c;
    public LayoutInflater inflater;
    public ForumStatus forumStatus;
    /**
     * Listeners read it through the owner on every event, so they see whatever collections are
     * current.
     */
    public MultiTask subforumData;
    /**
     * Copied into each new plain group row holder as showParent at creation, so a later change
     * affects only rows inflated afterwards.
     */
    public boolean showMarks;
    /**
     * Copied into each new plain group row holder as showChildCount, following the same
     * creation-time rule as showMarks.
     */
    public boolean showIcons;
    public boolean useCardStyle;
    /**
     * Written by setSubforums; only while it is true can a group be drawn as a category title.
     */
    public boolean hasCategories;


    /**
     * showMarks is set for the subscribed list.
     */
    public SubforumAdapter(Context context, ForumStatus forumStatus,
                           RecyclerViewExpandableItemManager expandableManager, boolean showMarks) {
        this.c = context;
        this.inflater = LayoutInflater.from(context);
        this.forumStatus = forumStatus;
        this.expandableManager = expandableManager;
        this.showMarks = showMarks;
        this.subforumData = new MultiTask();
        // Ids are positions (see getGroupId and getChildId), so an item keeps its id only while
        // its index is unchanged.
        setHasStableIds(true);
    }

    public int getCategoryCount() {
        return ((ArrayList) subforumData.third).size();
    }

    public void expandAll() {
        expandableManager.expandAll();
    }

    /**
     * Empties all three collections but leaves hasCategories as it was.
     */
    public void clear() {
        ((ArrayList) subforumData.first).clear();
        ((LinkedHashMap) subforumData.second).clear();
        ((ArrayList) subforumData.third).clear();
    }

    /**
     * Maps any view inside a row to its group index. The view's holder gives a flat adapter
     * position, the manager turns that into a packed expandable position, and the group part is
     * extracted. Returns NO_POSITION when the view has no holder or the holder is not bound.
     */
    @SuppressWarnings("unchecked")
    public static int groupPositionOf(SubforumAdapter owner, View view) {
        RecyclerView.ViewHolder holder;
        int viewPosition;
        if (
                ((holder = RecyclerViewAdapterUtils.getViewHolder(view)) != null)
                        &&
                        ((viewPosition = holder.getAdapterPosition()) != RecyclerView.NO_POSITION)
        ) {
            return RecyclerViewExpandableItemManager.getPackedPositionGroup(
                    owner.expandableManager.getExpandablePosition(viewPosition)
            );
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getGroupCount() {
        return ((ArrayList) subforumData.third).size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Marks the row as last when it is the final child of its group, for card styling.
        setCardMargin(holder, childPosition == subforumData.getChildCount(groupPosition) - 1);
        if (holder instanceof SubforumViewHolder) {
            ((SubforumViewHolder) holder).bindStatus(forumStatus, subforumData.getChild(groupPosition, childPosition));
        } else if (holder instanceof NestedListHolder) {
            ArrayList<String> imageList;
            NestedListHolder viewHolder = (NestedListHolder) holder;
            MultiTask subforumData = this.subforumData;
            // An out-of-range group gets an empty strip instead of an exception.
            if (subforumData.isOutOfBounds(groupPosition)) {
                imageList = new ArrayList<>();
            } else {
                Subforum subforum = (Subforum) ((ArrayList) subforumData.third).get(groupPosition);
                imageList = subforum.getImageList();
            }
            TkRecyclerWrapperAdapter adapter = viewHolder.adapter;
            // The strip's adapter is built on first bind and reused afterwards. Its source list is
            // refilled in place, so the list object held by the adapter never changes.
            if (adapter == null) {
                adapter = new TkRecyclerWrapperAdapter();
                adapter.delegate = LayoutInflater.from(viewHolder.context);
                ArrayList arrayList = new ArrayList<>();
                adapter.source = arrayList;
                if (imageList != null) {
                    arrayList.addAll(imageList);
                }
                viewHolder.adapter = adapter;
                viewHolder.childList.setAdapter(adapter);
            } else {
                ArrayList arrayList = (ArrayList) adapter.source;
                arrayList.clear();
                if (imageList != null) {
                    arrayList.addAll(imageList);
                }
                // A freshly built adapter needs no notify because its list is filled before it is
                // attached; a reused one must be told that its contents changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindGroupViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        MultiTask goodData = subforumData;
        if (holder instanceof CategoryHolder) {
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            Subforum subforum = goodData.getGroup(groupPosition);
            categoryHolder.title.setText(subforum.getName());
            ImageView moreActionIcon = categoryHolder.moreActionIcon;
            // Groups without a subforum id hide the more-action icon. The early return also hides
            // the subscribe icon.
            if (StringUtil.isEmpty(subforum.getSubforumId())) {
                moreActionIcon.setVisibility(View.INVISIBLE);
                categoryHolder.icon.setVisibility(View.INVISIBLE);
                return;
            }
            moreActionIcon.setVisibility(View.VISIBLE);
            ImageView icon = categoryHolder.icon;
            // A subscribed group shows the unsubscribe drawable; an unsubscribed one hides the
            // icon instead of offering a subscribe action.
            if (subforum.isSubscribe()) {
                icon.setImageResource(DrawableIds.unsubscribe_action);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof SubforumViewHolder) {
            // A plain group row counts as last when it is the final group in the list.
            setCardMargin(holder, groupPosition == ((ArrayList) goodData.third).size() - 1);
            ((SubforumViewHolder) holder).bindStatus(forumStatus, goodData.getGroup(groupPosition));
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Taps never toggle a group, so groups open only through calls on the manager such as
        // expandAll.
        return false;
    }

    @Override
    public int getChildCount(int i) {
        return subforumData.getChildCount(i);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        // Type 0 is a category title whose more-action icon opens the subforum menu (click mode
        // 0).
        if (viewType == 0) {
            View view = inflater.inflate(LayoutResources.layout_category_title, parent, false);
            CategoryHolder holder = new CategoryHolder(view);
            holder.moreActionIcon.setOnClickListener(
                    new SubforumClickListener(this, 0));
            return holder;
        } else if (viewType == 1) {
            View view = inflater.inflate(LayoutResources.subforum_itemview, parent, false);
            SubforumViewHolder holder = new SubforumViewHolder(view);
            holder.showChildCount = showIcons;
            holder.showParent = showMarks;
            view.setOnLongClickListener(new SubforumLongClickListener(this, 0));
            view.setOnClickListener(new SubforumClickListener(this, 1));
            return holder;
        } else {
            // Any other type still gets a category title, but with no listeners attached.
            return new CategoryHolder(inflater.inflate(
                    LayoutResources.layout_category_title, parent, false));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = this.inflater;
        // Child rows use click mode 2 and long-click mode 1, and both take the child branch of
        // their listener.
        if (i == 0) {
            View view = inflater.inflate(LayoutResources.subforum_itemview, parent, false);
            SubforumViewHolder holder = new SubforumViewHolder(view);
            view.setOnClickListener(
                    new SubforumClickListener(this, 2));
            view.setOnLongClickListener(
                    new SubforumLongClickListener(this, 1));
            return holder;
        } else if (i == 1) {
            // The image strip scrolls horizontally inside the outer list without taking focus or
            // nested scrolling. Its adapter is attached later, in onBindChildViewHolder.
            View view = inflater.inflate(LayoutResources.layout_only_recyclerview, parent, false);
            NestedListHolder holder = new NestedListHolder(view);
            holder.context = view.getContext();
            LinearLayoutManager manager = new LinearLayoutManager(holder.context, RecyclerView.HORIZONTAL, false);
            RecyclerView recyclerView = view.findViewById(ViewIds.recyclerview);
            holder.childList = recyclerView;
            recyclerView.setLayoutManager(manager);
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new MultiTypeItemDecoration(holder, 3));
            return holder;
        } else {
            return null;
        }
    }

    // 0: category title with children, 1: plain subforum row
    @Override
    public int getGroupItemViewType(int i) {
        MultiTask multitaskdata = this.subforumData;
        // Returns 0 only when category mode is on and the group maps to a non-empty child list.
        // The lookup uses the same instance stored in the group list. An out-of-range index falls
        // through to 1.
        if (!multitaskdata.isOutOfBounds(i)) {
            Subforum sub = ((Subforum) ((ArrayList) multitaskdata.third).get(i));
            LinkedHashMap chld = (LinkedHashMap) multitaskdata.second;
            if ((chld.get(sub) != null) && ((List) chld.get(sub)).size() > 0 && hasCategories) {
                return 0;
            }
        }
        return 1;
    }

    // 0: subforum row, 1: image strip right after the last child, 2: anything else
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        MultiTask multitaskdata = this.subforumData;
        int childSize = 0;
        if (!multitaskdata.isOutOfBounds(groupPosition)) {
            Subforum sub = ((Subforum) ((ArrayList) multitaskdata.third).get(groupPosition));
            LinkedHashMap chld = (LinkedHashMap) multitaskdata.second;
            if (chld.get(sub) != null) {
                childSize = ((List) chld.get(sub)).size();
            }
        }

        // For a group with 3 children, positions 0 to 2 give 0, position 3 gives 1 and anything
        // else gives 2. An out-of-range group has a size of 0, so its position 0 gives 1.
        if (childPosition >= 0 && childPosition < childSize) {
            return 0;
        } else if (childPosition == childSize) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onCancel() {
        // Cancelling only redraws.
        notifyDataSetChanged();
    }

    @Override
    public void onItem(Object o) {

    }

    /**
     * Does nothing unless card style is on and the row's layout params carry margins. Rows that
     * are not last get margin and elevation reset to zero, because a recycled holder may still
     * carry last-row styling.
     */
    private void setCardMargin(RecyclerView.ViewHolder holder, boolean last) {
        if (!useCardStyle) return;
        ViewGroup.LayoutParams instance = holder.itemView.getLayoutParams();
        if (instance instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) instance;
            Context context = c;
            if (last) {
                params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 2));
                holder.itemView.setLayoutParams(instance);
                holder.itemView.setElevation(DensityUtil.dip2px(context, 2));
            } else {
                params.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(instance);
                holder.itemView.setElevation(0);
            }
        }
    }

    /**
     * Rebuilds the groups from subs. In category mode, the children of each subforum are fetched
     * from the cache by forum id and subforum id. A subforum that is sub-only and has children
     * becomes a group, and every other subforum goes into first. Without categories, subs become
     * the groups directly and no child lists remain. Null or empty subs leave the collections
     * untouched, but hasCategories is still updated.
     */
    public void setSubforums(ArrayList<Subforum> subs, boolean hascategory) {
        MultiTask multitaskdata = subforumData;
        if (!CollectionUtil.isEmpty(subs)) {
            if (hascategory) {
                ((LinkedHashMap) multitaskdata.second).clear();
                ((ArrayList) multitaskdata.third).clear();
                ((ArrayList) multitaskdata.first).clear();
                // For example, A (sub-only, two children), B (not sub-only) and C (sub-only, no
                // children) give groups [A, Forums], with A mapped to its children and Forums
                // mapped to [B, C].
                for (Subforum sub : subs) {
                    ArrayList<Subforum> children = TkForumDaoCore.getSubforumDao().fetchChildData(forumStatus.getForumId(), sub.getSubforumId());
                    if (!CollectionUtil.isEmpty(children) && sub.isSubOnly()) {
                        ((LinkedHashMap) multitaskdata.second).put(sub, children);
                        ((ArrayList) multitaskdata.third).add(sub);
                    } else {
                        ((ArrayList) multitaskdata.first).add(sub);
                    }
                }
                // The catch-all group uses the localized forums label, is appended after all real
                // groups, and is marked neither subscribable nor subscribed.
                String label = c.getString(R.string.forums);
                ArrayList<Subforum> standaloneSubs = (ArrayList) multitaskdata.first;
                if (!CollectionUtil.isEmpty(standaloneSubs)) {
                    Subforum sub = new Subforum();
                    sub.setName(label);
                    sub.setCanSubscribe(false);
                    sub.setSubscribe(false);
                    ((LinkedHashMap) multitaskdata.second).put(sub, standaloneSubs);
                    ((ArrayList) multitaskdata.third).add(sub);
                }
            } else if (subs != null) {
                ((LinkedHashMap) multitaskdata.second).clear();
                ArrayList groups = (ArrayList) multitaskdata.third;
                groups.clear();
                groups.addAll(subs);
            }
        }
        hasCategories = hascategory;
    }


}
