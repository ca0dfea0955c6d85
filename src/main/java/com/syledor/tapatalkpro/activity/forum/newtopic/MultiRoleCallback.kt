/*
 * One class serves as several unrelated callbacks, picked by an integer type code fixed at
 * construction and a loosely typed target object. As an Rx Func1, call casts its input and the
 * target according to that code and either updates the target or returns a new value or
 * Observable. As list listeners, it forwards avatar, follow and search-item clicks to the fragment
 * held in target, and as a provider it returns the package name of a held Context. A separate
 * constructor wraps a ContentProviderClient that query reads and close releases. Each type code
 * must be paired with a target of the class its branch casts to, or the casts throw.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.os.HandlerCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.base.BaseForumActivity
import app.dispatch2.DispatchHandler
import app.download.ItemActionListener
import app.feed.ActionCallback
import app.feed2.FeedUserNames
import app.forum.search.ForumSearchPresenter
import app.forum.search.SubforumSearchFragment
import app.forum.search.SearchResultParser
import app.forum.search.UserPickerFragment
import app.inject.LazyProvider
import app.instance.InstanceHolder
import app.search.BaseGroupListFragment
import adapter.LoadState
import follow.FollowListFragment
import follow.FollowSubscriber
import follow.PersonActionListener
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syledor.tapatalkpro.directory.follow.FollowListType
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity
import com.syledor.tapatalkpro.link.LinkOpenPipeline
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.LinkOpenModeBean
import com.melvodex.base.model.RedirectBean
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.postlib.action.ForumFollowUserActions
import com.melvodex.postlib.action.MultiCheckAction
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * The type code picks the branch in call and onSearchItemClick, and nearly every branch hard-casts
 * target, so the two must agree.
 */
class MultiRoleCallback: Func1<Any?, Any?>,
    PersonActionListener,
    ItemActionListener,
    LazyProvider {

    /**
     * Set once by every constructor and never changed.
     */
    @JvmField
    val type: Int
    /**
     * Holds whatever object the chosen branch expects; it is also the ContentProviderClient in
     * content mode and the Handler for type 27.
     */
    @JvmField
    var target: Any? = null

    /**
     * Only types 25 and 27 build their own target here; every other code leaves target null until
     * a caller assigns one.
     */
    constructor(type: Int) {
        this.type = type

        when (type) {
            // Type 25 holds a NotificationParams of kind 20, with its own ModelCache.
            MODULE_ONE_SIGNAL -> target = NotificationParams(20)
            MODULE_BACKWPORT -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28, HandlerCompat.createAsync gives a main-looper Handler whose
                // messages are posted as asynchronous.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = HandlerCompat.createAsync(mainLooper)
                } else {
                    // Before API 28 the async Handler constructor is only reachable through reflection
                    handler = try {
                        // Looks up the three-argument constructor; the trailing true asks for
                        // asynchronous messages, with no callback.
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // When the constructor cannot be found or invoked, the code logs and falls
                        // back to an ordinary synchronous main-looper Handler.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor itself is not swallowed:
                        // runtime exceptions and Errors are rethrown as they are, and any other
                        // cause is wrapped in a RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                target = handler
            }
            // Other types start without a target.
            else -> target = null
        }
    }

    /**
     * Most callback types are built this way, with the target supplied directly.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * The boolean is ignored and target stays null.
     */
    constructor(type: Int, isFromOnCreate: Boolean) {
        this.type = type
    }

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, in which
     * case query returns null and close does nothing.
     */
    constructor(context: Context, uri: Uri) {
        this.type = MODULE_CONTENT
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Codes without their own branch, including 20 to 27, fall into the last branch, which treats
     * the input as a ForumStatus and target as a BaseForumActivity.
     */
    override fun call(p0: Any?): Any? {
        return when (type) {
            MODULE_FABRIC -> {
                // A null response yields false instead of throwing.
                val response = p0 as EngineResponse<*>? ?: return false
                val feedUserNames : FeedUserNames? = response.getResponse(true) as FeedUserNames?
                if (feedUserNames != null) {
                    val pinned = feedUserNames.pinned
                    // The pinned value is stored on the activity before the users are handed over,
                    // and onUsersLoaded's result becomes the result of call.
                    val editActivity = target as EditTitlePrefixActivity
                    editActivity.pinned = pinned
                    return editActivity.onUsersLoaded(feedUserNames.users)
                }
                return false
            }
            MODULE_LAYOUT -> {
                // The forum may be null; it is passed on unchanged and resolveForum's result is
                // returned.
                val forum = p0 as MelvodexForum?
                (target as TkConversationActivity).resolveForum(forum)
            }
            MODULE_LEAKCANARY -> {
                // This cast does not allow null, so a null input throws here.
                val redirectBean = p0 as RedirectBean
                (target as LinkOpenPipeline).let { pipeline ->
                if ((redirectBean.linkOpenModeBean.openMode == LinkOpenModeBean.OPEN_MODE_DEFAULT || redirectBean.linkOpenModeBean.openMode == LinkOpenModeBean.OPEN_MODE_APP_BROWSER) &&
                    redirectBean.melvodexForum != null && redirectBean.melvodexForum.id != 0) {
                    // Only default or in-app-browser modes with a forum whose id is not 0 go
                    // through the two chained lookups; any other bean is emitted unchanged by the
                    // else branch.
                    @Suppress("UNCHECKED_CAST")
                    Observable.just<MelvodexForum?>(redirectBean.getMelvodexForum())
                        .flatMap(TaskDispatcher(pipeline, 1) as Func1<MelvodexForum?, Observable<Any?>>)
                        .flatMap(DispatchHandler(pipeline, 18, redirectBean, false) as Func1<Any?, Observable<Any?>>)
                        .map { state ->
                            // The ids found from the url decide how the link opens.
                            val found = state as com.syledor.tapatalkpro.link.LinkTargetState
                            // The mode object is changed in place, so the bean emitted downstream
                            // carries the new mode; a topic wins over a subforum, and if neither
                            // was found the mode stays as it was.
                            val mode = redirectBean.linkOpenModeBean
                            if (found.topic != null) {
                                mode.setOpenMode(com.melvodex.base.model.LinkOpenModeBean.OPEN_MODE_FORUM_TOPIC)
                                mode.setTopicId(found.topic.id)
                            } else if (found.subforum != null) {
                                mode.setOpenMode(com.melvodex.base.model.LinkOpenModeBean.OPEN_MODE_FORUM_SUBFORUM)
                                mode.setSubforumId(found.subforum.subforumId)
                            }
                            redirectBean
                        }
                } else {
                    Observable.just(redirectBean)
                }}
            }
            MODULE_SQLIFE -> {
                // The map and the target go to a static parser, and its result is returned.
                val searchMap = p0 as HashMap<Any?, Any?>?
                SearchResultParser.parseSearchResult(target as SearchResultParser, searchMap)
            }
            MODULE_WORKMANAGER -> {
                val items = p0 as List<Any?>?
                val loadState = target as LoadState
                // The new items are written onto the same LoadState, and that object is what gets
                // emitted.
                loadState.items = items
                loadState
            }
            MODULE_CONVERTER -> {
                val list = p0 as List<UserBean>?
                val fragment = target as UserPickerFragment
                // The user id is passed only for a logged-in forum status, otherwise null; the
                // returned value is whatever rxCheckFollowRelationship produces.
                MultiCheckAction(fragment.activity).rxCheckFollowRelationship(
                    list,
                    fragment.forumStatus.forumId,
                    if (fragment.forumStatus.isLogin) fragment.forumStatus.userId else null
                )
            }
            else -> {
                val forumStatus = p0 as ForumStatus?
                BaseForumActivity.observeForumStatus(target as BaseForumActivity, forumStatus)
            }
        }
    }

    /**
     * This only works for an instance built with the Context and Uri constructor. The selection is
     * fixed as "query = ?", so p2 supplies its value. p0 must not be null, and sort order and
     * cancellation are not used.
     */
    fun query(
        p0: Uri?,
        p1: Array<out String?>?,
        p2: Array<out String?>?
    ): Cursor? {
        val client = (target as ContentProviderClient?) ?: return null

        try {
            return client.query(
                p0!!,
                p1,
                "query = ?",
                p2,
                null,
                null
            )
        } catch (e: RemoteException) {
            // Only RemoteException is caught and turned into a null result; other exceptions
            // propagate.
            Log.w(TAG, "Unable to query the content provider", e)
        }
        return null
    }

    /**
     * Does nothing when no client was acquired.
     */
    fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun onAvatarClick(bean: UserBean) {
        // A user whose forum id and other id are both 0 is ignored; with fuid 0 and auid 5 the
        // profile still opens, with forum user id "0".
        if (bean.fuid == 0 && bean.auid == 0) {
            return
        }
        val fragment = target as FollowListFragment
        // Both branches open the forum profile with config loading and request code 2.
        if (fragment.listType == FollowListType.FORUM_PROFILE_FOLLOWERS ||
            fragment.listType == FollowListType.FORUM_PROFILE_FOLLOWING
        ) {
            OpenForumProfileBuilder(
                fragment.activity,
                bean.fid
            )
                .setForumUserName(bean.forumUsername)
                .setForumUserId(bean.fuid.toString())
                .setUserIconUrl(bean.forumAvatarUrl)
                .setNeedGetConfig(true)
                .setRequestCode(OPEN_PROFILE_REQUEST_CODE)
                .create()
        } else {
            OpenForumProfileBuilder(fragment.activity, bean.fid)
                .setForumUserName(bean.forumUsername)
                .setForumUserId(bean.fuid.toString())
                .setUserIconUrl(bean.forumAvatarUrl)
                .setNeedGetConfig(true)
                .setRequestCode(OPEN_PROFILE_REQUEST_CODE)
                .create()
        }
    }

    /**
     * An item click behaves exactly like an avatar click; the view and position are not used.
     */
    override fun onItemClick(bean: UserBean, view: View?, position: Int) {
        onAvatarClick(bean)
    }

    override fun onFollowClick(bean: UserBean?, isFollow: Boolean) {
        bean?.let { safeBean ->
            val fragment = target as FollowListFragment
            val forumStatus = fragment.forumStatus
            // A null bean or a forum status that is missing or logged out makes the click do
            // nothing.
            if (forumStatus == null || !forumStatus.isLogin) return@let
            // isFollow true means the user is currently followed, so the click unfollows.
            if (isFollow) {
                if (FollowListType.FORUM_PROFILE_FOLLOWING == fragment.listType) {
                    // On the following list the counts drop before the request is sent, and
                    // itemCount is kept from going below 0, e.g. 0 becomes -1 and is reset to 0.
                    fragment.followCount--
                    fragment.itemCount--
                    if (fragment.itemCount < 0) {
                        fragment.itemCount = 0
                    }
                    fragment.updateTitle()
                }
                // The request runs on the io scheduler, its result is delivered on the main
                // thread, it is bound to the activity lifecycle and is handled by FollowSubscriber
                // with flag 1.
                ForumFollowUserActions(
                    fragment.activity,
                    fragment.forumStatus.melvodexForum
                ).rxUnFollowForumUser(safeBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.activity.bindToLifecycle<Any>())
                    .subscribe(FollowSubscriber(fragment, FOLLOR_UN_FOLLOW_FLAG))
            } else {
                if (FollowListType.FORUM_PROFILE_FOLLOWING == fragment.listType) {
                    // Following raises both counts on the following list before the request is
                    // made.
                    fragment.followCount++
                    fragment.itemCount = fragment.itemCount + 1
                    fragment.updateTitle()
                }
                // The follow result goes to ActionCallback(6) instead of FollowSubscriber.
                ForumFollowUserActions(
                    fragment.activity,
                    fragment.forumStatus.melvodexForum
                ).rxFollowForumUser(safeBean, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.activity.bindToLifecycle<Any>())
                    .subscribe(ActionCallback(6))
            }
        }
    }

    /**
     * Always returns null.
     */
    fun getEmptyStateView(position: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Always returns null.
     */
    fun getErrorStateView(position: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Always reports the action as not handled.
     */
    fun performExtraAction(action: Int, position: Int, data: Bundle?): Boolean {
        return false
    }

    /**
     * Item actions run the same code as search-item clicks.
     */
    override fun onItemAction(position: Int, view: View?) {
        onSearchItemClick(position, view)
    }

    fun onSearchItemClick(position: Int, view: View?) {
        when (type) {
            MODULE_WORK_EXECUTOR -> {
                val fragment = target as SubforumSearchFragment
                // The view type at the position decides the action; the item there is cast to
                // Subforum, opened, and a tracking event is sent.
                if (fragment.adapter.getGroupItemViewType(position) == TYPE_SUBFORUM) {
                    fragment.searchHelper.openSubforum(fragment.adapter.items[position] as Subforum?)
                    MelvodexTracker.getInstance().trackEvent(
                        "Forum Search: Search Result Click",
                        "Type",
                        "Subforum"
                    )
                } else if (fragment.adapter.getGroupItemViewType(position) == TYPE_CLEAR_HISTORY) {
                    // History is cleared both in the activity and in the adapter, and then the
                    // whole list is redrawn.
                    fragment.activity.clearHistory()
                    fragment.adapter.clearHistoryItems()
                    fragment.adapter.notifyDataSetChanged()
                } else if (fragment.adapter.getGroupItemViewType(position) == TYPE_SEARCH_CONTENT) {
                    // The item text becomes the search query, after which the static
                    // preset-keyword flag is set.
                    fragment.activity.performSearch(fragment.adapter.items[position] as String?)
                    ForumSearchActivity.hasPresetKeyword = true
                }
            }
            MODULE_BASE64 -> {
                // A position of -1 is ignored in this branch.
                if (position == -1) {
                    return
                }
                val fragment = target as ForumSearchPresenter
                // View type 0 clears the history and type 1 searches; any other type does nothing.
                if (fragment.adapter.getItemViewType(position) == 0) {
                    fragment.activity.clearHistory()
                    fragment.adapter.clearHistory()
                    fragment.adapter.notifyDataSetChanged()
                } else if (fragment.adapter.getItemViewType(position) == 1) {
                    // The keyword is stored on the presenter before the search runs with it.
                    fragment.keyword = fragment.adapter.items[position] as String?

                    fragment.activity.performSearch(fragment.keyword)
                    ForumSearchActivity.hasPresetKeyword = true
                }
            }
            else -> {
                val fragment = target as BaseGroupListFragment
                // groupPos stays -1 for position -1, so the range check below rejects that click.
                var groupPos = -1
                if (position != -1) {
                    groupPos = RecyclerViewExpandableItemManager.getPackedPositionGroup(
                        fragment.expandableManager
                            .getExpandablePosition(position)
                    )
                }
                // The child index is computed even for position -1; only the range check keeps it
                // from being used.
                val childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(
                    fragment.expandableManager.getExpandablePosition(
                        position
                    )
                )
                // The click is forwarded only when both indexes lie inside the adapter; for
                // example, child 4 of a group with 4 children (indexes 0 to 3) is rejected.
                if (groupPos >= 0
                    && groupPos <= fragment.groupAdapter.items.size - 1
                    && childPos >= 0
                    && childPos <= fragment.groupAdapter.getChildCount(groupPos) - 1
                ) {
                    fragment.onChildClicked(groupPos, view, childPos)
                }
            }
        }
    }

    override fun get(): Any? {
        // target must be an InstanceHolder whose instance is a Context; the package name of that
        // Context is returned.
        val packageName = ((target as InstanceHolder).instance as Context).packageName
        if (packageName == null) {
            // A null package name is not returned but raises NullPointerException with this
            // message.
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    companion object {
        /**
         * Type codes compared against type in the constructor, call and onSearchItemClick.
         */
        private const val MODULE_CONTENT = 20
        private const val MODULE_FRESCO = 24
        private const val MODULE_CLEVERTAP = 19
        private const val MODULE_ONE_SIGNAL = 25
        private const val MODULE_INSECURELY = 21
        private const val MODULE_ZITI = 22
        /**
         * Flag passed to FollowSubscriber when unfollowing.
         */
        private const val FOLLOR_UN_FOLLOW_FLAG = 1
        /**
         * Request code used when opening a forum profile from the follow list.
         */
        private const val OPEN_PROFILE_REQUEST_CODE = 2
        private const val MODULE_FABRIC = 0
        private const val MODULE_LAYOUT = 1
        private const val MODULE_LEAKCANARY = 2
        private const val MODULE_SQLIFE = 6
        private const val MODULE_WORKMANAGER = 7
        private const val MODULE_CONVERTER = 10
        private const val MODULE_NAVIGATION = 11
        private const val MODULE_WORK_EXECUTOR = 8
        private const val MODULE_BASE64 = 9
        private const val MODULE_BACKWPORT = 27
        /**
         * View-type codes compared only in the type 8 branch of onSearchItemClick.
         */
        private const val TYPE_CLEAR_HISTORY = 0
        private const val TYPE_SEARCH_CONTENT = 1
        private const val TYPE_SUBFORUM = 2
        /**
         * Log tag used only for the failed content-provider query.
         */
        private const val TAG = "FontsProvider"
    }
}
