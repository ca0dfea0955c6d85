/*
 * Shows the users who reacted to one post, loading them lazily the first time the fragment is both
 * visible and attached. onCreateView builds the binding, onActivityCreated reads the reaction type
 * and post from arguments and creates the presenter and adapter, and loadIfVisible then calls the
 * presenter's onAttach once. The presenter pushes results back through setItems, appendItems and
 * showEmptyState, while swipe refresh and the paging scroll listener drive further loads.
 */
package rallevan

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseForumActivity
import app.person.PersonListAdapter
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.mvp.view.BaseView
import com.melvodex.base.util.ResUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.postlib.model.PostData
import databinding.FragmentRecyclerBinding
import reaction.ReactionPresenter
import app.card.CardActionHost
import analytics.AnalyticsUtils

class ReactionUserListFragment : SyledorFragment(), CardActionHost, BaseView<BasePresenter<*>, BaseForumActivity> {

    lateinit var reactType: GaldeDexType
    lateinit var postData: PostData
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: PersonListAdapter
    var presenter: ReactionPresenter? = null
    /**
     * Becomes true once and stays so, so onAttach runs at most once per fragment instance.
     */
    private var loaded: Boolean = false
    private var binding: FragmentRecyclerBinding? = null

    override fun getHostContext(): BaseForumActivity {
        return activity as BaseForumActivity
    }

    /**
     * Called from both onActivityCreated and setUserVisibleHint because either can come last; a
     * hint of true before the activity exists loads nothing until onActivityCreated runs.
     */
    fun loadIfVisible() {
        if (userVisibleHint && !loaded && activity != null) {
            loaded = true
            presenter?.onAttach()
        }
    }

    override fun onRefresh() {
        presenter?.loadUsers(false)
    }

    fun getPost(): PostData {
        return postData
    }

    fun resetAdapter() {
        adapter.removeMelvodexLoading()
    }

    fun setItems(items: List<Any?>) {
        // Replaces the whole list and stops the refresh spinner.
        binding!!.swipeRefreshLayout?.isRefreshing = false
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    fun appendItems(items: List<Any?>) {
        adapter.items.addAll(items)
        // Must run after addAll: with 10 old rows and 5 new, size is 15 and the inserted range
        // starts at 10 with count 5.
        adapter.notifyItemRangeInserted(adapter.items.size - items.size, items.size)
    }

    fun showEmptyState() {
        binding!!.swipeRefreshLayout?.isRefreshing = false
        adapter.setEmptyStateMessage("empty_default")
    }

    fun setRefreshEnabled(enable: Boolean) {
        binding!!.swipeRefreshLayout?.isEnabled = enable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Both casts need their keys present; a missing react_type or post_data throws here.
            reactType = bundle.getSerializable("react_type") as GaldeDexType
            bundle.getString("melvodex_topic_id", "")
            postData = bundle.getSerializable("post_data") as PostData
            // Paging starts at page 1.
            presenter = ReactionPresenter(this).apply { page = 1 }
            adapter = PersonListAdapter(
                hostContext.forumStatus,
                reactType, activity!!, this
            )
            layoutManager =
                LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            // binding is set in onCreateView, which runs before this callback.
            binding!!.recyclerView.layoutManager = layoutManager
            binding!!.recyclerView.adapter = adapter
            loadIfVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v= inflater.inflate(
            LayoutResources.layout_fragment_refresh_recycler,
            container,
            false
        )
        val recyclerId = ViewIds.recyclerView
        // A layout without the recycler fails fast with the resource name of the missing id.
        val recycler = AnalyticsUtils.findChildViewById(recyclerId,v ) as RecyclerView? ?: throw NullPointerException(
            "Missing required view with ID: " + v.resources.getResourceName(
                recyclerId
            )
        )
        // The inflated root is the swipe layout itself
        val swipe = v as SwipeRefreshLayout
        binding = FragmentRecyclerBinding(swipe, recycler,swipe)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener instance that onViewCreated added.
        binding!!.recyclerView?.removeOnScrollListener(
            scrollListener
        )
    }

    private val scrollListener = PagingAndKeyboardScrollListener(this, 10)
    override fun onResume() {
        super.onResume()
        // adapter is only set when arguments were present; without them this access throws
        // UninitializedPropertyAccessException.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.swipeRefreshLayout.setColorSchemeResources(
            *ResUtil.getLoadingColors()
        )
        // Pull-to-refresh calls this fragment's onRefresh, which asks the presenter to reload
        // users.
        binding!!.swipeRefreshLayout.setOnRefreshListener(this)
        binding!!.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun setPresenter(basePresenter: BasePresenter<*>?) {
        // A presenter that is not a LoadablePresenter throws ClassCastException here. loadIfVisible
        // further requires a ReactionPresenter or null.
        presenter = basePresenter as ReactionPresenter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

}
