/*
 * Screen that lets the user search a forum's subforums and pick one to start a new topic in.
 * onCreate fetches the forum and runs GroupSearchSteps on a background thread, then delivers the
 * results on the main thread to fill a FeedCardAdapter. A forum-fetch event from the event bus
 * either triggers a further load or ends the screen with a toast. Picking a subforum either loads
 * extra data first or launches the compose screen at once. A successful compose result is passed
 * back to this screen's caller.
 */
package com.syledor.tapatalkpro.directory.topic

import app.avatar2.ForumComposeAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener
import app.base.BaseForumActivity
import com.applovin.impl.ComposeWithoutRulesAction
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.AppUtils
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.ForumColorManager
import com.melvodex.base.util.KeyBoardUtils
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import app.compose.ComposeTopicLauncher
import app.compose.GroupSearchCallback
import app.compose.GroupSearchSteps
import app.directory.feed.FeedCardAdapter
import app.dispatch2.DispatchHandler
import app.feed2.FeedUserNames
import app.forum.action.MelvodexEngineCallback
import app.resources2.LayoutResources
import app.resources2.ViewIds
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.download.ThemeUtils

class GroupSearchSubforumToComposeTopicActivity : BaseForumActivity() {

    private var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: FeedCardAdapter? = null
    @JvmField
    var searchEdit: EditText? = null
    /**
     * Read from the compose_channel extra and handed unchanged to ComposeTopicLauncher.
     */
    var composeChannel = DEFAULT_CHANNEL
    var isShare = false
    /**
     * Holds FeedUserNames per subforum, keyed by subforum id. An entry that is present lets
     * openSubforum skip the network request.
     */
    val cache: HashMap<String, FeedUserNames> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in force when the layout is
        // inflated.
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.common_actvitiy_layout_search_recycler)
        val toolbar = findViewById<View>(ViewIds.toolbar)
        setToolbar(toolbar)
        isShare = intent.getBooleanExtra("isShare", false)
        composeChannel = intent.getIntExtra("compose_channel", DEFAULT_CHANNEL)
        searchEdit = findViewById(ViewIds.search)
        val melvodexForum = melvodexForum
        melvodexForum?.run {
            searchEdit?.hint = getString(R.string.group_search_subforum_in, melvodexForum.name)
            // The hint color depends on both the forum's default-white color flag and the app
            // theme. Every other combination uses the standard search hint color.
            if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(forumActivity) && AppUtils.isLightTheme(this@GroupSearchSubforumToComposeTopicActivity)) {
                searchEdit?.setHintTextColor(ResUtil.getColor(this@GroupSearchSubforumToComposeTopicActivity, com.melvodex.base.R.color.text_gray_6e))
            } else {
                searchEdit?.setHintTextColor(ResUtil.getColor(this@GroupSearchSubforumToComposeTopicActivity, com.melvodex.base.R.color.forum_search_hint_text_color))
            }
            searchEdit?.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(this@GroupSearchSubforumToComposeTopicActivity))
        }
        recyclerView = findViewById(ViewIds.recyclerview)
        recyclerView?.layoutManager = LinearLayoutManager(this@GroupSearchSubforumToComposeTopicActivity)
        adapter = FeedCardAdapter(this, callback)
        recyclerView?.adapter = adapter
        // Shows a full-screen loading row while the fetch below runs.
        adapter?.addFullScreenLoading()
        // The forum is fetched and passed through step 3 on the io scheduler. On the main thread,
        // step 4 receives the results and GroupSearchCallback 4 receives errors. bindToLifecycle
        // ends the subscription with the activity.
        rxFetchForum(forumId)
                .flatMap { GroupSearchSteps(this, 3).invoke(it) as Observable<*> }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle<Any>())
                .subscribe(GroupSearchSteps(this, 4)::invoke, GroupSearchCallback(this, 4)::call)
        @Suppress("LeakingThis")
        this@GroupSearchSubforumToComposeTopicActivity.recyclerView?.addOnScrollListener(PagingAndKeyboardScrollListener(this@GroupSearchSubforumToComposeTopicActivity, 14))
    }

    override fun onEvent(event: EventBusItem?) {
        super.onEvent(event)
        event?.run {
            forumStatus?.run {
                // Only the forum-fetch event for this screen's forum id is handled here; every
                // other event goes only to the base class.
                if ("event_name_get_forum_in_thread_success" == event.eventName && id == event.optInt("melvodex_forumid")) {
                    // is_success must be a Boolean true. A missing or non-Boolean value goes to
                    // the error branch.
                    if (event.parameters["is_success"] is Boolean && event.parameters["is_success"] as Boolean == true) {
                        Observable.create<Any>(GroupSearchCallback(this@GroupSearchSubforumToComposeTopicActivity, 2)::call, Emitter.BackpressureMode.BUFFER)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(this@GroupSearchSubforumToComposeTopicActivity.bindToLifecycle<Any>())
                                .subscribe(GroupSearchSteps(this@GroupSearchSubforumToComposeTopicActivity, 2)::invoke, GroupSearchCallback(this@GroupSearchSubforumToComposeTopicActivity, 3)::call)
                    } else {
                        val errorMsg = event.parameters["err_msg"] as? String
                        // Falls back to the generic network error text when err_msg is missing, is
                        // not a String, or is empty.
                        var err = getString(R.string.network_error)
                        if (StringUtil.notEmpty(errorMsg)) {
                            err = errorMsg as String
                        }
                        ToastUtil.showToastForLong(this@GroupSearchSubforumToComposeTopicActivity, err)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Unprotected subforums with no cached entry are first loaded through DispatchHandler request
     * 9 on the io scheduler. The result goes to ForumComposeAction and errors go to
     * ComposeWithoutRulesAction. Otherwise compose is launched at once with the cached entry,
     * which is null for a protected subforum that is not yet cached.
     */
    fun openSubforum(forumStatus: ForumStatus?, subforum: Subforum) {
        showProgress(getString(R.string.processing))
        if (cache[subforum.subforumId] == null && !subforum.isProtected) {
            Observable.create<Any>(DispatchHandler(MelvodexEngineCallback(forumStatus, this), 9, subforum.subforumId, false)::emit, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this@GroupSearchSubforumToComposeTopicActivity.bindToLifecycle<Any>())
                    .subscribe(ForumComposeAction(this@GroupSearchSubforumToComposeTopicActivity, 1, forumStatus, subforum)::invoke, ComposeWithoutRulesAction(this@GroupSearchSubforumToComposeTopicActivity, 17, forumStatus, subforum))
        } else {
            // forumStatus!! throws if the caller passed null.
            ComposeTopicLauncher.launchComposeWithPermission(composeChannel, this@GroupSearchSubforumToComposeTopicActivity, subforum, forumStatus!!, cache[subforum.subforumId], isShare)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2002 returning OK forwards its data as this activity's result and closes the
        // screen.
        if (2002 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            // The keyboard is hidden before the base class handles the up navigation.
            KeyBoardUtils.hideSoftKeyb(this, searchEdit)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_CHANNEL = 0
    }

    /**
     * Property initializers run during construction, so this is set before onCreate passes it to
     * the adapter.
     */
    private val callback = GroupSearchCallback(this, 0)
}
