/*
 * Lists the award history of one forum post in a pull-to-refresh list, acting as the view that an
 * AwardHistoryPresenterImpl drives. onCreate wires the refresh and scroll listeners and builds the
 * adapter. It then creates the presenter from the forum id and post id in the launch intent and
 * asks it to load. The presenter pushes results back through setItems, addItems and the loading
 * and empty-state methods, which all change the shared adapter. onDestroy detaches the presenter.
 */
package com.syledor.tapatalkpro.forum.thread

import ads2.PostAward as AwardHistoryItem
import app.base.BaseActivity as BaseToolbarActivity
import app.person.PersonListAdapter
import app.pro.feature.thread.award.AwardHistoryPresenter
import app.pro.feature.thread.award.AwardHistoryPresenterImpl
import app.pro.feature.thread.award.AwardHistoryRefreshListener
import app.pro.feature.thread.award.AwardHistoryScrollListener
import app.pro.feature.thread.award.AwardHistoryView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvodex.base.util.ResUtil
import com.syledor.melvodexHD.R
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType

class PostTkAwardHistoryActivity : BaseToolbarActivity(), AwardHistoryView {
    lateinit var adapter: PersonListAdapter
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_refresh_recycler_toolbar_layout)
        setToolbar(findViewById(R.id.toolbar))
        setTitle(R.string.gold_points_and_awards)
        refreshLayout = findViewById(R.id.swipe_refresh_layout)
        refreshLayout.setColorSchemeResources(*ResUtil.getLoadingColors())
        refreshLayout.setOnRefreshListener(AwardHistoryRefreshListener(this))
        adapter = PersonListAdapter(null, GaldeDexType.AWARD, this, null)
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter
        recyclerview.addOnScrollListener(AwardHistoryScrollListener(this))
        val postId = intent.getStringExtra(TAG_POST_ID)
        // A missing forum id falls back to 0, and a missing post id reaches the presenter as null.
        val forumUid = intent.getIntExtra(FORUM_UID, 0)
        // The presenter is created and loaded only after the adapter and refresh layout exist. The
        // view methods it calls use these lateinit fields and would throw if they were unset.
        setPresenter(AwardHistoryPresenterImpl(this, forumUid, postId))

        (presenter as AwardHistoryPresenterImpl?)?.loadData()
    }

    companion object {
        private const val FORUM_UID = "forum_uid"
        private const val TAG_POST_ID = "tag_post_id"
        private const val MELVODEX_FORUM_ID = "melvodex_forum_id"

        /**
         * Gives Java callers the activity's layout manager; calling it before onCreate throws
         * because the field is lateinit.
         */
        @JvmStatic
        fun getLayoutManager(activity: PostTkAwardHistoryActivity) : LinearLayoutManager {
            return activity.layoutManager
        }

        fun start(context: Context, forumId: Int, postId: String, topicId: Int) {
            val intent = Intent(context, PostTkAwardHistoryActivity::class.java)
            intent.putExtra(FORUM_UID, forumId)
            intent.putExtra(TAG_POST_ID, postId)
            intent.putExtra(MELVODEX_FORUM_ID, topicId)
            context.startActivity(intent)
        }
    }

    @JvmField
    var presenter : AwardHistoryPresenter? = null

    /**
     * Appends before notifying, so the start index is the old size: with 10 items and 5 new ones,
     * size becomes 15 and the range starts at 10 with count 5.
     */
    override fun addItems(list: List<AwardHistoryItem>) {
        adapter.items.addAll(list)
        adapter.notifyItemRangeInserted(adapter.items.size - list.size, list.size)
    }

    override fun showLoadMore() {
        adapter.addMelvodexLoading()
    }

    override fun showEmpty() {
        adapter.setEmptyStateMessage("empty_default")
    }

    override fun setItems(list: List<AwardHistoryItem>) {
        // Stops the refresh spinner, then replaces the whole list and redraws it.
        refreshLayout.isRefreshing = false
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoadMore() {
        adapter.removeMelvodexLoading()
    }

    override fun showLoading() {
        adapter.addFullScreenLoading()
    }

    fun setPresenter(presenter: AwardHistoryPresenter) {
        this.presenter = presenter
    }

    override fun getContext(): BaseToolbarActivity {
        return this
    }

    /**
     * The cast requires the presenter to be null or an AwardHistoryPresenterImpl, otherwise it
     * throws ClassCastException.
     */
    override fun onDestroy() {
        super.onDestroy()
        (presenter as AwardHistoryPresenterImpl?)?.detach()
    }
}
