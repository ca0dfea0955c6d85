/*
 * Lets the user pick a forum account or one of its subscribed subforums as the place to start a
 * new topic. onCreate wraps a SubforumExpandableAdapter in the RecyclerViewExpandableItemManager
 * and calls loadForums, which builds one group per account on an io thread and hands the list back
 * on the main thread. Child clicks reach onChildClick: for a lite-mode forum it stores
 * pendingForumId and queues a SubforumLoader, and the composer only opens later, when onEvent
 * receives the matching forum-info event. For other forums a Subforum child goes to openSubforum,
 * which first fetches the subforum's data unless subforumCache already holds it or the subforum is
 * protected. onEvent also reacts to a posted discussion with a Snackbar and a forum status
 * request.
 */
package com.syledor.tapatalkpro.directory.topic

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar2.ForumComposeAction
import app.base.BaseActivity
import app.compose.ComposeTopicLauncher
import app.compose.ForumSelectActionHandler
import app.compose.ForumSelectCallback
import app.compose.SubforumExpandableAdapter
import app.compose.ThreadOpenClickListener
import app.decor.MultiTypeItemDecoration
import app.dispatch2.DispatchHandler
import app.download.ThemeUtils
import app.feed2.FeedUserNames
import app.forum.action.MelvodexEngineCallback
import app.forum.browse.SubforumLoader
import app.forum.browse.ForumSelectionHandler
import app.resources2.LayoutResources
import app.resources2.ViewIds
import app.thread.ForumConfigCallback
import app.thread.ForumSubscribeHelper
import com.applovin.impl.ComposeWithoutRulesAction
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.GroupItem
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.util.DensityUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.ForumConfigHelper
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R
import com.google.android.material.snackbar.Snackbar
import com.melvodex.base.forum.TkAccountManager
import com.melvodex.base.util.SubforumHelper
import rx.functions.Action1
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TKSelectForumToComposeTopicActivity : BaseActivity() {
    lateinit var recyclerView: RecyclerView
    @JvmField var adapter: SubforumExpandableAdapter? = null
    /**
     * Built with no saved state; the adapter receives this manager, and loadForums calls expandAll
     * through it so every group shows its children.
     */
    @JvmField val expandableItemManager = RecyclerViewExpandableItemManager(null)

    // keyed by subforum id
    val subforumCache = HashMap<String, FeedUserNames>()
    /**
     * -1 means no lite-mode forum is waiting. onChildClick stores the tapped forum's id and
     * onEvent resets it, so only the last tapped forum can open the composer: after tapping forum
     * 1234, an event for 5678 is ignored and one for 1234 opens the composer.
     */
    var pendingForumId = -1
    /**
     * The same handler type is built with the arguments 2 and 3 and passed to the adapter as its
     * group and child click listeners.
     */
    val groupClickListener = ForumSelectActionHandler(this, 2)
    val childClickListener = ForumSelectActionHandler(this, 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // afterwards use it.
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.common_recycler_activity)
        setToolbar(findViewById(ViewIds.toolbar))
        val supportActionBar = supportActionBar
        supportActionBar?.setTitle(getString(R.string.common_select_forum))
        recyclerView = findViewById(ViewIds.recyclerview)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The list background uses the gray or the black color, depending on the current theme.
        recyclerView.setBackgroundColor(
            ResUtil.getColorByTheme(
                this,
                com.melvodex.base.R.color.gray_e8,
                com.melvodex.base.R.color.all_black
            )
        )
        recyclerView.addItemDecoration(MultiTypeItemDecoration(this, 10))
        adapter = SubforumExpandableAdapter(this, expandableItemManager, groupClickListener, childClickListener)
        // Stable ids are switched on before the adapter is wrapped and attached.
        adapter!!.setHasStableIds(true)
        adapter?.let {
            // The RecyclerView gets the wrapped adapter, not the original, so group and child rows
            // are shown through the expandable item manager.
            val wrappedAdapter = expandableItemManager.createWrappedAdapter(it)
            recyclerView.setAdapter(wrappedAdapter)
            loadForums()
        }
        loadForums()
    }

    override fun onEvent(eventBusItem: EventBusItem?) {
        super.onEvent(eventBusItem)
        if (eventBusItem == null) return

        // Forum info of the selected lite-mode forum has arrived: open the composer
        if ("event_name_get_forum_in_thread_success" == eventBusItem.eventName) {
            // A snapshot of the pending id is compared with the event's forum id, and the id is
            // cleared before the composer starts, so a repeated event does not open it twice.
            val forumId = pendingForumId
            val response = eventBusItem.optInt("melvodex_forumid")
            if (response != null && forumId == response.toInt()) {
                pendingForumId = -1
                hideProgress()
                val fid = eventBusItem.optInt("melvodex_forumid")
                val intent = Intent(this, CreateTopicActivity::class.java)
                intent.putExtra("melvodex_forum_id", fid.toInt())
                intent.putExtra("compose_channel", 0)
                intent.putExtra("trackevent_value", 100)
                startActivity(intent)
                // Returning here keeps a single event from also being checked as a new-discussion
                // event.
                return
            }
        }

        // A new discussion was posted
        if ("com.syledor.tapatalkpro.activity|global_newdiscussion" == eventBusItem.eventName) {
            val params = eventBusItem.getParameters()
            // Only events whose parameters hold a MelvodexForum under "tapatalkforum" are handled,
            // so the cast below cannot fail.
            if (params.containsKey("tapatalkforum")
                && params["tapatalkforum"] is MelvodexForum
            ) {
                val forumId = eventBusItem.optString("subforumid")
                val topicId = eventBusItem.optString("topicid")
                val topicTitle = eventBusItem.optString("topictitle")
                val needApproval = eventBusItem.optBoolean("need_approval")
                val melvodexForum = params["tapatalkforum"] as MelvodexForum
                // When the topic needs approval, the bar shows the approval tip with an "ok"
                // action; otherwise it shows the topic title with a "view" action that goes to
                // ThreadOpenClickListener.
                val text = if (needApproval) getString(R.string.global_new_discussion_needapproval_tip_message) else topicTitle
                val messageBar = Snackbar.make(recyclerView, text, Snackbar.LENGTH_LONG)
                messageBar.setAction(getString(if (needApproval) R.string.ok else R.string.view), ThreadOpenClickListener(needApproval, topicId, topicTitle, melvodexForum, this))
                // Padding is 5 dp left and right and -5 dp top and bottom, converted to pixels.
                messageBar.view.setPadding(
                        DensityUtil.dip2px(this, 5f),
                        DensityUtil.dip2px(this, -5f),
                        DensityUtil.dip2px(this, 5f),
                        DensityUtil.dip2px(this, -5f)
                )
                // This replaces the LENGTH_LONG given to make with a fixed 15000 ms.
                messageBar.duration=15000
                messageBar.show()

                val followHelper = ForumSubscribeHelper()
                followHelper.activity = this
                // The forum status is fetched only when the event carries a non-empty subforum id;
                // ForumConfigCallback then gets the subscribe helper and that id.
                if (!StringUtil.isEmpty(forumId)) {
                    ForumConfigHelper(this, melvodexForum).getForumStatusAndTryLogin(false, ForumConfigCallback(followHelper, forumId))
                    return
                }
            }
        }
    }

    fun openSubforum(forumStatus: ForumStatus, subforum: Subforum) {
        // request the subforum's data unless it is cached or protected
        val existedSubforum = subforumCache[subforum.subforumId]
        // The fetch runs only when both hold: no cache entry and not protected. Otherwise the
        // method falls through and launches the composer with whatever the cache holds, which is
        // null for a protected subforum that was never cached.
        if (existedSubforum == null && !subforum.isProtected) {
            val callback = MelvodexEngineCallback(forumStatus, this)
            // DispatchHandler.emit runs on an io thread, results arrive on the main thread, and
            // the activity's bindToLifecycle transformer is applied to the stream.
            val observable =
                Observable.create<Any?>(DispatchHandler(callback, 9, subforum.subforumId, false)::emit, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle<Any?>())
            // A result goes to ForumComposeAction and an error goes to ComposeWithoutRulesAction.
            // The return keeps the direct launch below from also running.
            observable.subscribe(
                { ForumComposeAction(this, 2, forumStatus, subforum).invoke(it) },
                ComposeWithoutRulesAction(this, 18, forumStatus, subforum)
            )
            return
        }
        hideProgress()
        val activity = this
        ComposeTopicLauncher.launchComposeWithPermission(
            0,
            activity,
            subforum,
            forumStatus,
            subforumCache[subforum.subforumId],
            false
        )
    }

    /**
     * The list is first reset to a single placeholder group and expanded, so the placeholder shows
     * while the real groups load.
     */
    fun loadForums() {
        val adapter = this.adapter
        if (adapter != null) {
            val groups = adapter.groups
            groups.clear()
            groups.add(adapter.placeholderGroup)
            adapter.notifyDataSetChanged()
            adapter.expandableItemManager.expandAll()
        }
        // One group per forum account: its subscribed subforums that take new topics, then the
        // "view all" card (any non-Subforum child).
        val observable = Observable.create<Any?>({ emitter ->
            val groups = ArrayList<Any>()
            // Groups follow the order getAllAccount returns, one group per account.
            for (forum in TkAccountManager.getInstance().getAllAccount(applicationContext)) {
                val group = GroupItem<Any>()
                group.setMelvodexForum(forum)
                // Lite-mode accounts get a group with no children. Other accounts list their
                // subscribed subforums, looked up by the numeric forum id, then the "view_all"
                // string as the last child.
                if (!forum.isLiteMode) {
                    group.childList.addAll(SubforumHelper.getSubscribeNonSubOnlySubforums(forum.getId().toInt()))
                    group.childList.add("view_all")
                }
                groups.add(group)
            }
            // The whole list is emitted once, then the stream completes.
            emitter.onNext(groups)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Any?>())
        // The group list goes to ForumSelectCallback; errors go to a ForumSelectActionHandler
        // built with 1 and cast to Action1<Throwable>.
        observable.subscribe({ ForumSelectCallback(this, 0).invoke(it) },
            ForumSelectActionHandler(this, 1) as Action1<Throwable>)
    }

    fun onChildClick(forumStatus: ForumStatus, groupPosition: Int, childPosition: Int) {
        val adapter = this.adapter
        if (adapter != null) {
            val groups = adapter.groups
            // The row at groupPosition is cast to GroupItem, so the position must point to a real
            // group.
            val group = groups[groupPosition] as GroupItem<*>
            val melvodexForum = group.getMelvodexForum()
            if (melvodexForum != null) {
                if (melvodexForum.isLiteMode) {
                    // Stored so onEvent can tell that the forum-info event belongs to this tap.
                    pendingForumId = melvodexForum.getId().toInt()
                    applicationContext
                    ForumSelectionHandler(true)
                    if (forumStatus != null) {
                        val executor = ForumSelectionHandler(true)
                        // The loader searches by the forum's name as keyword, with category mode
                        // off and links excluded. It is enqueued and the queue drained at once.
                        val loader = SubforumLoader(this, forumStatus, false, true)
                        loader.keyword = forumStatus.melvodexForum.name
                        loader.categoryMode = false
                        loader.excludeLinks = true
                        executor.enqueue(loader)
                        executor.drainQueue()
                    }
                } else {
                    // Only Subforum children open anything; the "view_all" string and other child
                    // types do nothing here.
                    val child = (groups[groupPosition] as GroupItem<*>).childList[childPosition]
                    if (child is Subforum) {
                        openSubforum(forumStatus, child)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
