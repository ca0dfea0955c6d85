/*
 * Adapts a feed list that runs in one of two modes, fixed by the constructor used. Mode 0, built
 * with an activity, shows FeedGalleryVM items as view type 0 with gallery holders. Mode 1, built
 * for subforum search while composing a topic, shows Subforum items as view type 9. Every other
 * item falls back to BaseLoadingAdapter. Gallery holders get a ClickHandler of type 10 that calls
 * back into onCardAction, which opens the thread at the tapped post when the listener is a
 * FeedGalleryActivity.
 */
package app.directory.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.feed.BaseLoadingAdapter
import app.feed.CardActionListener
import app.decor.ClickHandler
import app.adapter.GalleryCallback

import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity
import com.syledor.tapatalkpro.directory.feed.CardActionName
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.postlib.util.OpenThreadBuilder

import app.decor.FeedGalleryHolder
import app.forum.browse.SubforumViewHolder
import app.compose.GroupSearchCallback
import app.resources2.LayoutResources

class FeedCardAdapter : BaseLoadingAdapter, GalleryCallback, CardActionListener {

    /**
     * Holds 0 or 1, set once by the constructor. getItemViewType, onCreateViewHolder and
     * onBindViewHolder all branch on it.
     */
    @JvmField
    val viewMode: Int

    /**
     * Each constructor sets this; unless it is a FeedGalleryActivity, onCardAction returns at once.
     */
    @JvmField
    var listener: Any? = null

    constructor(activity: Activity?, status: ForumStatus?) : super(activity, status) {
        viewMode = 0
        listener = activity
    }

    constructor(
        activity: GroupSearchSubforumToComposeTopicActivity,
        trendingNestedItemClickListener: GroupSearchCallback
    ) : super(activity, null) {
        viewMode = 1
        // Mode 1 relies on this being a GroupSearchCallback, because onCreateViewHolder casts it
        // back to one for subforum holders.
        listener = trendingNestedItemClickListener
    }

    private fun initDefault() {}

    override fun getItemViewType(position: Int): Int {
        return when (viewMode) {
            0 -> {
                return if (getItem(position) is FeedGalleryVM) 0 else super.getItemViewType(
                    position
                )
            }
            else -> {
                // The value 9 must match the check in onCreateViewHolder; any other item type
                // defers to the base adapter.
                if (getItems()[position] is Subforum) {
                    9
                } else {
                    super.getItemViewType(position)
                }
            }
        }
    }

    override fun onItem(item: Any?) {
        // Removing the last item adds the string "nodata_view_card", so the list is never left
        // empty. For example, items [vm] become ["nodata_view_card"] after onItem(vm).
        getItems().remove(item)
        if (getItems().size == 0) {
            getItems().add("nodata_view_card")
        }
        notifyDataSetChanged()
    }

    /**
     * Cancel needs no handling in either mode; the base adapter has none to pass it to.
     */
    override fun onCancel() {
    }

    override fun onCardAction(actionName: CardActionName, pos: Int) {
        val fl =
            listener as? FeedGalleryActivity ?: return
        // Positions outside 0 until itemCount, such as NO_POSITION (-1) from a detached holder,
        // give a null vm, so nothing opens.
        val vm: Any? = if (pos in 0 until itemCount) {
            getItem(pos)
        } else null
        when (actionName) {
            CardActionName.FeedGalleryCard_ItemClickAction -> {
                if (vm is FeedGalleryVM) {
                    val topic: com.melvodex.postlib.model.Topic =
                        com.melvodex.postlib.model.Topic()
                    topic.id = vm.topicId
                    topic.postId = vm.postId
                    // Opens the topic in jump-to-post mode, using both topicId and postId from the
                    // tapped item.
                    com.melvodex.postlib.util.OpenThreadBuilder(
                        fl,
                        fl.forumId,
                        OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST
                    ).setTopic(topic).create()
                }
            }
            else -> {
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewMode) {
            0 -> {
                if (getItemViewType(position) == 0) {
                    val th = holder as FeedGalleryHolder
                    th.bind(getItems()[position] as FeedGalleryVM)
                } else {
                    super.onBindViewHolder(holder, position)
                }
            }
            else -> {
                val item: Any? = getItems()[position]
                // Binding happens only when both holder and item match, and the base
                // onBindViewHolder still runs afterwards for every position in mode 1.
                if (holder is SubforumViewHolder) {
                    if (item is Subforum) {
                        holder.showParent = true
                        holder.bindForum(forumStatus.melvodexForum, item)
                    }
                }
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewMode) {
            0 -> {
                if (viewType == 0) {
                    val inflate: View = inflater.inflate(
                        LayoutResources.layout_feed_gallery_item,
                        parent,
                        false
                    )
                    val th = FeedGalleryHolder(inflate)
                    // The adapter goes in as mine and the holder as dest, the order ClickHandler
                    // type 10 expects.
                    th.itemView.setOnClickListener(ClickHandler(10, this, th))
                    th
                } else {
                    super.onCreateViewHolder(parent, viewType)
                }
            }
            else -> {
                if (9 == viewType) {
                    val inflate: View = inflater.inflate(
                        LayoutResources.subforum_itemview,
                        parent,
                        false
                    )
                    val viewHolder =
                        SubforumViewHolder(inflate, listener as GroupSearchCallback, 0)
                    viewHolder
                } else {
                    super.onCreateViewHolder(parent, viewType)
                }
            }
        }
    }
}
