/*
 * Supplies rows for the forum picker's expandable list from groups, whose entries are GroupItem
 * objects that each hold a childList. Each group becomes a loading row, a no-data row or a forum
 * title row. Each child becomes a subforum row or a view-all card. Taps never toggle groups, so
 * expansion comes only from expandableItemManager.expandAll, which ForumSelectCallback calls after
 * refilling groups.
 */
package app.compose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.forum.browse.SubforumViewHolder
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.model.GroupItem
import com.melvodex.localization.R
import app.feed.FooterViewHolder
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.search.TopicCardHolder
import app.search.TrendingGroupViewHolder
import widget.NoDataViewHolder

class SubforumExpandableAdapter(
    val activity: TKSelectForumToComposeTopicActivity,
    val expandableItemManager: RecyclerViewExpandableItemManager,
    val trendingNestedItemClickListener: ForumSelectActionHandler,
    val footMoreCardActionClickListener: ForumSelectActionHandler
) : AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    val layoutInflater: LayoutInflater = activity.layoutInflater
    /**
     * This instance is compared against entries in groups, so putting it into groups shows the
     * loading row.
     */
    val placeholderGroup = GroupItem<Any>()
    /**
     * The list is typed Any, but every lookup casts to GroupItem, so any other element throws
     * ClassCastException.
     */
    val groups = ArrayList<Any>()

    override fun getGroupCount(): Int = groups.size

    override fun getChildCount(groupPosition: Int): Int =
        (groups[groupPosition] as GroupItem<*>).childList.size

    /**
     * Ids are positions, so they shift when groups is reordered or refilled.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        childPosition.toLong()

    // 4: loading placeholder, 8: empty result group, 9: forum group
    override fun getGroupItemViewType(groupPosition: Int): Int =
        when {
            // Cases are checked in order: the placeholder first, then type 7, then all others. For
            // example, the type 7 GroupItem added by ForumSelectCallback gives 8.
            groups[groupPosition] == placeholderGroup ->
                4
            (groups[groupPosition] as GroupItem<*>).type == 7 ->
                8
            else ->
                9
        }

    /**
     * Only Subforum children get 9. Any other child gets 7, which onCreateChildViewHolder turns
     * into the view-all card.
     */
    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int =
        when ((groups[groupPosition] as GroupItem<*>).childList[childPosition]) {
            is Subforum -> 9
            else -> 7
        }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // View type 4 uses the shared big_loading layout in a FooterViewHolder.
            4 ->
                FooterViewHolder(
                    layoutInflater
                        .inflate(com.melvodex.base.R.layout.big_loading, parent, false)
                )
            // View type 8 shows the no-data layout, which is filled in onBindGroupViewHolder.
            8 ->
                NoDataViewHolder(
                    layoutInflater
                    .inflate(LayoutResources.no_data_view, parent, false))
            else ->
                TrendingGroupViewHolder(
                    layoutInflater.inflate(
                        LayoutResources.layout_group_title,
                        parent,
                        false
                    ),
                    trendingNestedItemClickListener
                )
        }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // View type 9 builds a subforum row using the trending listener. The view-all card
            // uses the footer listener and the upper-case search forum label.
            9 ->
                SubforumViewHolder(
                    layoutInflater.inflate(
                        LayoutResources.subforum_itemview,
                        parent,
                        false
                    ),
                    trendingNestedItemClickListener,
                    0
                )
            else ->
                TopicCardHolder(
                    layoutInflater.inflate(
                        LayoutResources.layout_view_all,
                        parent,
                        false
                    ),
                    footMoreCardActionClickListener,
                    activity.getString(R.string.common_search_forum_upper_case)
                )
        }

    /**
     * Returning false stops taps from expanding or collapsing a group.
     */
    override fun onCheckCanExpandOrCollapseGroup(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean = false

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        val child = (groups[groupPosition] as GroupItem<*>)
            .childList[childPosition]
        // Only subforum rows are bound, and the view-all card gets no data here.
        if (holder is SubforumViewHolder && child is Subforum) {
            // showParent is set before bindForum, which receives the group's melvodexForum as the
            // parent.
            holder.showParent = true
            holder.bindForum(
                (groups[groupPosition] as GroupItem<*>)
                .melvodexForum, child)
        }
    }

    override fun onBindGroupViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        viewType: Int
    ) {
        // A forum group without a melvodexForum stays unbound. The loading row needs no binding.
        if (holder is TrendingGroupViewHolder &&
            (groups[groupPosition] as GroupItem<*>).melvodexForum != null
        ) {
            holder.bindItem(groups[groupPosition] as GroupItem<*>, true)
        } else if (holder is NoDataViewHolder) {
            // The no-data row gets its icon and tip text at bind time.
            holder.icon.setImageResource(DrawableIds.empty_group)
            holder.message.setText(R.string.tk_select_member_nodata_tip)
        }
    }
}
