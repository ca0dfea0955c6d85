/*
 * Sets the spacing around each RecyclerView item for several screens, picking one layout rule by
 * the integer type given at construction. Each branch casts mAdapter to the class it expects and
 * uses it for resources, a context or adapter data, so a type paired with the wrong object fails
 * with a ClassCastException on the first offset query. Branches for expandable lists turn the flat
 * adapter position into a packed group/child position through RecyclerViewExpandableItemManager,
 * so they can add space above a list's first row or below a group's last child. Each branch writes
 * only the sides of outRect it needs.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.forum.browse.NestedListHolder
import app.forum.browse.SubforumBrowseFragment
import app.forum.search.SearchUserFragment
import app.onboarding.InterestViewHolder
import app.onboarding.ObSecondCategoryFragment
import app.resources2.DimenResources
import app.search.BaseGroupListFragment
import app.userlist.MemberListFragment
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity
import com.syledor.tapatalkpro.directory.search.CategoryActivity
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity
import com.melvodex.base.config.FunctionConfig
import com.melvodex.base.model.GroupItem
import com.melvodex.base.util.DensityUtil

/**
 * Item offsets shared by several lists; [type] tells which owner object [mAdapter] holds.
 */
class MultiTypeItemDecoration(val mAdapter: Any, val type: Int) :
    RecyclerView.ItemDecoration() {
    /**
     * RecyclerView calls this for each child when it measures the layout. getChildAdapterPosition
     * returns NO_POSITION (-1) for a view with no adapter position, so the first-item and
     * last-item checks do not match such a view.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (type) {
            // Horizontal edge spacing: the first item gets dimen_10 on its left and the last item
            // gets dimen_10 on its right. Every inner edge gets half of dimen_8, so two neighbours
            // together leave one full dimen_8 gap. For example, with dimen_8 at 8px each inner
            // side is 4px, which leaves 8px between cards.
            11 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view);
                when (itemPosition){
                    0 ->{
                        // In this branch mAdapter is treated as a View, and its context supplies
                        // the resources.
                        outRect.left = (mAdapter as View).context.resources.getDimensionPixelOffset(DimenResources.dimen_10)
                    }
                    else ->{
                        outRect.left = (mAdapter as View).context.resources.getDimensionPixelOffset(DimenResources.dimen_8) / 2
                    }
                }
                // This is a separate when from the left side, so a list with one item is both
                // first and last and gets dimen_10 on both sides.
                when (itemPosition){
                    parent.adapter?.itemCount!! - 1 ->{
                        outRect.right = (mAdapter as View).context.resources.getDimensionPixelOffset(DimenResources.dimen_10)
                    }
                    else ->{
                        outRect.right = (mAdapter as View).context.resources.getDimensionPixelOffset(DimenResources.dimen_8) / 2
                    }
                }
            }
            // This branch serves the expandable list of TKSelectForumToComposeTopicActivity. It
            // puts space above the very first row and below the last child of each group, so the
            // groups read as separate blocks.
            10 -> {
                val childPos = parent.getChildAdapterPosition(view)
                val topicActivity = mAdapter as TKSelectForumToComposeTopicActivity
                val manager = topicActivity.expandableItemManager
                // getExpandablePosition returns one packed long, and the group and child indexes
                // are unpacked from it. The child index is -1 for a group header row, which branch
                // 4 relies on.
                val groupPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionGroup(manager.getExpandablePosition(childPos))
                val childPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionChild(manager.getExpandablePosition(childPos))

                if (childPos == 0) {
                    outRect.top = topicActivity.resources.getDimensionPixelOffset(DimenResources.common_spacing_between_cards)
                }

                val adapter = topicActivity.adapter

                // The bounds check keeps getChildCount from being asked about a group that is not
                // in adapter.groups. A group with zero children gives itemCount - 1 = -1, which
                // matches its header's child index of -1, so an empty group gets the bottom space
                // under its header.
                if (adapter != null && groupPosition >= 0 && groupPosition < adapter.groups.size) {
                    val itemCount = adapter.getChildCount(groupPosition)
                    if (childPosition == itemCount - 1) {
                        outRect.bottom =
                            topicActivity.resources.getDimensionPixelOffset(DimenResources.common_spacing_between_cards)
                    }
                }
            }
            // This branch serves BaseGroupListFragment and chooses spacing by the group's view
            // type. groupPosition stays -1 for a row with no adapter position, which gives
            // viewType -1 and skips every case.
            9 -> {
                super.getItemOffsets(outRect, view, parent, state)
                var groupPosition: Int
                val childPosition: Int
                val childPos = parent.getChildAdapterPosition(view)
                val holder = mAdapter as BaseGroupListFragment
                groupPosition = -1
                if (childPos != RecyclerView.NO_POSITION) {
                    groupPosition =
                        RecyclerViewExpandableItemManager.getPackedPositionGroup(holder.expandableManager.getExpandablePosition(childPos))
                }
                childPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionChild(holder.expandableManager.getExpandablePosition(childPos))
                val viewType = if (groupPosition >= 0) holder.groupAdapter.getGroupItemViewType(groupPosition) else -1
                when (viewType) {
                    // View types 0 and 3 add space under the last child of a non-empty group. The
                    // size > 0 test stops an empty group (size - 1 = -1) from matching its header
                    // row, whose child index is -1.
                    0 -> {
                        if (childPosition == (holder.groupAdapter
                                .items[groupPosition] as GroupItem).childList.size - 1
                            && (holder.groupAdapter
                                .items[groupPosition] as GroupItem).childList.size > 0
                        ) {
                            outRect.bottom =
                                (holder.activity!!.resources
                                    .getDimensionPixelOffset(DimenResources.common_spacing_between_cards))
                        }
                    }
                    // View type 2 adds space above every child after the first, which separates
                    // children inside one group. Child 0 and the header row get none.
                    2 -> {
                        if (childPosition > 0) {
                            outRect.top =
                                (holder.activity!!.resources
                                    .getDimensionPixelOffset(DimenResources.common_spacing_between_cards))
                        }
                    }
                    3 -> {
                        if (childPosition == (holder.groupAdapter
                                .items[groupPosition] as GroupItem).childList.size - 1
                            && (holder.groupAdapter
                                .items[groupPosition] as GroupItem).childList.size > 0
                        ) {
                            outRect.bottom =
                                (holder.activity!!.resources
                                    .getDimensionPixelOffset(DimenResources.common_spacing_between_cards))
                        }
                    }
                }
                // This check comes after the view-type cases, so the first row always ends up with
                // the spacing on top.
                if (childPos == 0) {
                    outRect.top =
                        holder.activity!!.resources.getDimensionPixelOffset(DimenResources.common_spacing_between_cards)
                }
            }
            // This branch serves CategoryActivity. It puts 12 through DensityUtil.dip2px above the
            // first item and 12 below every item except the last, which gets 0, so the list ends
            // flush.
            8 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val childPos = parent.getChildAdapterPosition(view)
                val categoryActivity = mAdapter as CategoryActivity
                if (childPos == 0) {
                    outRect.top = DensityUtil.dip2px(categoryActivity, 12f)
                }
                if (childPos == parent.adapter!!
                        .itemCount - 1
                ) {
                    outRect.bottom = DensityUtil.dip2px(categoryActivity, 0f)
                } else {
                    outRect.bottom = DensityUtil.dip2px(categoryActivity, 12f)
                }
            }
            // This branch serves InterestViewHolder, and every item gets dimen_8 on its right.
            // When the onboarding config shows forums vertically, every item also gets dimen_8 on
            // its left. Otherwise only position 0 gets a left inset of 16, and the rest keep the
            // left side as super set it.
            7 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val interest = (mAdapter as InterestViewHolder)
                val context = interest.itemView.context
                outRect.right = interest.itemView.context.resources.getDimensionPixelOffset(DimenResources.dimen_8);
                val itemPostion = parent.getChildAdapterPosition(view)
                if (FunctionConfig.getFunctionConfig(context).isOnboardingShowForumsVerical) {
                    outRect.left = interest.itemView.context.resources.getDimensionPixelOffset(DimenResources.dimen_8);
                } else when(itemPostion){
                    0 -> {
                        outRect.left = DensityUtil.dip2px(
                            context,
                            16f)
                    }
                }

               }
            // This branch serves ObSecondCategoryFragment: only the last item gets a bottom gap of
            // 12, and the fragment's activity is used for the conversion.
            6 -> {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == parent.adapter!!
                        .itemCount - 1
                ) {
                    val span = (mAdapter as ObSecondCategoryFragment)
                    outRect.bottom = DensityUtil.dip2px(span.activity, 12f)
                }
            }
            // The search items of ObForumSearchActivity mix String entries with other items. A
            // String directly followed by a non-String gets 12 below it, and a first item that is
            // not a String gets 12 above it. For example, with items ["A", forum, forum], position
            // 0 gets a bottom of 12 and positions 1 and 2 get nothing.
            5 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val childPos = parent.getChildAdapterPosition(view)
                val obForumSearchActivity = mAdapter as ObForumSearchActivity

                val items = obForumSearchActivity.searchAdapter.getItems()

                // childPos >= 0 filters out NO_POSITION, and childPos + 1 < items.size keeps
                // items[childPos + 1] in range.
                if (childPos >= 0 && childPos + 1 < items.size &&
                    (items[childPos] is String) &&
                    (items[childPos + 1] !is String)
                ) {
                    outRect.bottom = DensityUtil.dip2px(obForumSearchActivity, 12f)
                }

                if (childPos == 0 && items[childPos] !is String) {
                    outRect.top = DensityUtil.dip2px(obForumSearchActivity, 12f)
                }
            }
            // This branch serves SubforumBrowseFragment. outRect.top is always overwritten with
            // top, so a row that matches no rule gets 0. With categories, only header rows (child
            // -1) of view type 0 get 12 above them. Without categories, every row of group 0 gets
            // 12 above it, both the header and its children.
            4 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val childIndex = parent.getChildAdapterPosition(view)
                val fragment = mAdapter as SubforumBrowseFragment
                val adapter = fragment.adapter
                var top = 0
                if (childIndex >= 0) {
                    val manager = adapter.expandableManager
                    val groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(
                        manager.getExpandablePosition(childIndex)
                    )
                    if (adapter.hasCategories) {
                        val childPositionChild =
                            RecyclerViewExpandableItemManager.getPackedPositionChild(
                                manager.getExpandablePosition(childIndex)
                            )
                        val viewType = adapter.getGroupItemViewType(groupPosition)
                        if (viewType == 0 && childPositionChild == -1) {
                            top = DensityUtil.dip2px(fragment.host, 12f)
                        }
                    } else {
                        if (groupPosition == 0) top =
                            DensityUtil.dip2px(fragment.host, 12f)
                    }
                }

                outRect.top = top
            }
            // Same horizontal edge scheme as type 11, with the dimensions taken from the
            // NestedListHolder's context.
            3 -> {
                super.getItemOffsets(outRect, view, parent, state)
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = (mAdapter as NestedListHolder).context.resources.getDimensionPixelOffset(DimenResources.dimen_10);
                } else {
                    outRect.left = (mAdapter as NestedListHolder).context.resources.getDimensionPixelOffset(DimenResources.dimen_8) / 2;
                }
                if(parent.getChildAdapterPosition(view) == parent.adapter!!
                    .itemCount - 1
                ) {
                    outRect.right = (mAdapter as NestedListHolder).context.resources.getDimensionPixelOffset(DimenResources.dimen_10);
                } else {
                    outRect.right = (mAdapter as NestedListHolder).context.resources.getDimensionPixelOffset(DimenResources.dimen_8) / 2;
                }
            }
            // This branch serves TKSelectMemberActivity with the same rule as type 10: space on
            // top of the first row and below each group's last child. groupPosition stays -1 for a
            // row without an adapter position, and the range check then rejects it.
            2 -> {
                var groupPosition: Int
                val childPos = parent.getChildAdapterPosition(view)
                val pmSelectMemberActivity = mAdapter as TKSelectMemberActivity
                groupPosition = -1
                if (childPos != RecyclerView.NO_POSITION) {
                    groupPosition =
                        RecyclerViewExpandableItemManager.getPackedPositionGroup(pmSelectMemberActivity.expandableItemManager.getExpandablePosition(childPos))
                }
                val childPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionChild(
                        pmSelectMemberActivity.expandableItemManager.getExpandablePosition(
                            childPos
                        )
                    )

                if (childPos == 0) {
                    outRect.top =
                        pmSelectMemberActivity.resources.getDimensionPixelOffset(DimenResources.common_spacing_between_cards)
                }

                if (groupPosition >= 0 && groupPosition < pmSelectMemberActivity.adapter.items.size) {
                    val itemCount =
                        pmSelectMemberActivity.adapter.getChildCount(groupPosition)
                    if (childPosition == itemCount - 1) {
                        outRect.bottom =
                            pmSelectMemberActivity.resources.getDimensionPixelOffset(
                                DimenResources.common_spacing_between_cards
                            )
                    }
                }
            }
            // This branch serves SearchUserFragment: only position 0 gets 12 above it, and the
            // other sides stay as super set them.
            1 -> {
                super.getItemOffsets(outRect, view, parent, state)
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DensityUtil.dip2px((mAdapter as SearchUserFragment).host2,
                        12f)
                }
            }
            // Here mAdapter is a ViewHolder, and its itemView context is used. The first item gets
            // 12 above it and every item except the last gets 12 below it, so neighbours are 12
            // apart and the last item ends flush.
            0 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val childPos = parent.getChildAdapterPosition(view)
                if (childPos == 0) {
                    outRect.top = DensityUtil.dip2px((mAdapter as RecyclerView.ViewHolder).itemView.context,
                        12f)
                } else {
                    outRect.top = 0
                }

                if (childPos == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = 0
                } else {
                    outRect.bottom = DensityUtil.dip2px((mAdapter as RecyclerView.ViewHolder).itemView.context,
                        12f)
                }
            }
            else -> {
                // Any other type value treats mAdapter as a MemberListFragment. The first row gets
                // 12 above it only while hasHeadSpace is set, and every other row has its top
                // reset to 0.
                super.getItemOffsets(outRect, view, parent, state)
                val childPos = parent.getChildAdapterPosition(view)
                if (childPos == 0 && (mAdapter as MemberListFragment).hasHeadSpace) {
                    outRect.top = DensityUtil.dip2px(
                        (mAdapter as MemberListFragment).host,
                        12f
                    )
                } else {
                    outRect.top = 0
                }
            }
        }

    }
}
