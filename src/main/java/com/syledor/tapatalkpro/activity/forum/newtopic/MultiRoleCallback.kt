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
import app.accessibility.NodeInfo
import app.accessibility.NodeProviderApi19
import app.accessibility.NodeProviderApi26
import app.base.BaseForumActivity
import app.cache.CachedLoader
import app.core.Callback
import app.defaults.DefaultTarget
import app.dispatch2.DispatchHandler
import app.download.ItemActionListener
import app.download.SyncController
import app.feed.ActionCallback
import app.feed2.FeedUserNames
import app.forum.search.ForumSearchPresenter
import app.forum.search.SearchFragment2
import app.forum.search.SearchResultParser
import app.forum.search.UserPickerFragment
import app.inject.LazyProvider
import app.loader.ContentUriLoader
import app.loader.DataLoader
import app.loader.DataLoaderFactory
import app.loader.DataLoaderRegistry
import app.loader.ResourceIdLoader
import app.loader.UriFetcherFactory
import app.module.InstanceHolder
import app.provider.QueryClient
import app.search.BaseGroupListFragment
import adapter.LoadState
import follow.FollowListFragment
import follow.FollowSubscriber
import follow.PersonActionListener
import observable.PropertyDelegate
import com.google.android.material.navigationrail.NavigationRailView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.renlarix.videoplayer.VideoPlayer
import com.syledor.tapatalkpro.directory.follow.FollowListType
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity
import com.syledor.tapatalkpro.link.LinkOpenPipeline
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.RedirectBean
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.postlib.action.ForumFollowUserActions
import com.melvodex.postlib.action.MultiCheckAction
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import kotlin.reflect.KProperty
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * One class serves many unrelated roles, chosen by type. Each method casts target to the class its
 * type expects, so a mismatched type and target pair throws ClassCastException when the method
 * runs.
 */
class MultiRoleCallback: Func1<Any?, Any?>,
    Callback,
    PersonActionListener,
    ItemActionListener,
    com.google.android.material.internal.h0_2,
    LazyProvider,
    PropertyDelegate,
    QueryClient,
    DataLoaderFactory,
    UriFetcherFactory {

    @JvmField
    val type: Int
    @JvmField
    var target: Any? = null

    constructor(type: Int) {
        this.type = type

        when (type) {
            // Node provider class is chosen by API level, with 26 as the split.
            MODULE_FRESCO -> target = if (Build.VERSION.SDK_INT >= 26) {
                NodeProviderApi26(this)
            } else {
                NodeProviderApi19(this)
            }
            // This is the object that build passes to CachedLoader for unlisted types.
            MODULE_ONE_SIGNAL -> target = NotificationParams(20)
            MODULE_BACKWPORT -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = androidx.core.os.i_2.a(mainLooper)
                } else {
                    // Before API 28 the async Handler constructor is only reachable through reflection
                    handler = try {
                        // The final true argument requests an asynchronous Handler, matching the
                        // API 28 branch above.
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // Any other reflective failure falls back to a plain main-looper Handler,
                        // which is synchronous instead of async.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        val cause = e.cause
                        // Unwrap the constructor's own failure so unchecked exceptions and errors
                        // surface unchanged. Checked causes are wrapped because the surrounding
                        // code declares none.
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
            else -> target = DefaultTarget(1)
        }
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * isFromOnCreate is ignored and target stays null.
     */
    constructor(type: Int, isFromOnCreate: Boolean) {
        this.type = type
    }

    constructor(context: Context, uri: Uri) {
        this.type = MODULE_CONTENT
        // This returns null when no provider matches the uri; query and close both accept a null
        // target. The client holds the provider until close releases it.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    override fun call(p0: Any?): Any? {
        return when (type) {
            MODULE_FABRIC -> {
                // A null response or an unparsed name list yields false rather than an exception.
                val response = p0 as EngineResponse? ?: return false
                val feedUserNames : FeedUserNames? = response.getResponse(true) as FeedUserNames?
                if (feedUserNames != null) {
                    val pinned = feedUserNames.pinned
                    val editActivity = target as EditTitlePrefixActivity
                    // pinned must be set before onUsersLoaded reads the loaded users.
                    editActivity.pinned = pinned
                    return editActivity.onUsersLoaded(feedUserNames.users)
                }
                return false
            }
            MODULE_LAYOUT -> {
                val forum = p0 as MelvodexForum?
                (target as TkConversationActivity).resolveForum(forum)
            }
            MODULE_LEAKCANARY -> {
                val redirectBean = p0 as RedirectBean
                (target as LinkOpenPipeline).let { pipeline ->
                if ((redirectBean.linkOpenModeBean.openMode == 0 || redirectBean.linkOpenModeBean.openMode == 65536) &&
                    redirectBean.melvodexForum != null && redirectBean.melvodexForum.id != 0) {
                    Observable.just<MelvodexForum?>(redirectBean.getMelvodexForum()).flatMap<RedirectBean>(TaskDispatcher(pipeline, 1))
                        .flatMap(DispatchHandler(pipeline, 18, redirectBean, false))
                        .map { state ->
                            // The ids found from the url decide how the link opens.
                            val found = state as com.syledor.tapatalkpro.link.LinkTargetState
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
                val searchMap = p0 as HashMap<Any?, Any?>?
                SearchResultParser.parseSearchResult(target as SearchResultParser, searchMap)
            }
            MODULE_WORKMANAGER -> {
                val items = p0 as List<Any?>?
                val loadState = target as LoadState
                loadState.items = items
                loadState
            }
            MODULE_CONVERTER -> {
                val list = p0 as List<UserBean>?
                val fragment = target as UserPickerFragment
                MultiCheckAction(fragment.hostActivity).rxCheckFollowRelationship(
                    list,
                    fragment.forumStatus.forumId,
                    if (fragment.forumStatus.isLogin) fragment.forumStatus.userId else null
                )
            }
            MODULE_NAVIGATION -> {
                // A null argument throws here. The flag is returned as is, whether or not a sync
                // ran.
                val needSynchrony: Boolean = p0 as Boolean
                if (needSynchrony) {
                    (target as SyncController).callback.sync()
                }
                needSynchrony
            }
            else -> {
                // Every type without its own branch is treated as a forum activity.
                val forumStatus = p0 as ForumStatus?
                BaseForumActivity.observeForumStatus(target as BaseForumActivity, forumStatus)
            }
        }
    }

    override fun query(
        p0: Uri?,
        p1: Array<out String?>?,
        p2: Array<out String?>?
    ): Cursor? {
        val client = (target as ContentProviderClient?) ?: return null

        try {
            // The selection is fixed with one placeholder, so p2 supplies its single value. A null
            // uri throws here, and only RemoteException is caught.
            return client.query(
                p0!!,
                p1,
                "query = ?",
                p2,
                null,
                null
            )
        } catch (e: RemoteException) {
            // A failed remote call is logged and reported as a null cursor, the same result as
            // having no client.
            Log.w(TAG, "Unable to query the content provider", e)
        }
        return null
    }

    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun onAvatarClick(bean: UserBean) {
        // With both ids zero there is no profile to open.
        if (bean.fuid == 0 && bean.auid == 0) {
            return
        }
        val fragment = target as FollowListFragment
        if (fragment.listType == FollowListType.FORUM_PROFILE_FOLLOWERS ||
            fragment.listType == FollowListType.FORUM_PROFILE_FOLLOWING
        ) {
            OpenForumProfileBuilder(
                fragment.hostActivity,
                bean.fid
            )
                .setForumUserName(bean.forumUsername)
                .setForumUserId(bean.fuid.toString())
                .setUserIconUrl(bean.forumAvatarUrl)
                .setNeedGetConfig(true)
                .setRequestCode(OPEN_PROFILE_REQUEST_CODE)
                .create()
        } else {
            OpenForumProfileBuilder(fragment.hostActivity, bean.fid)
                .setForumUserName(bean.forumUsername)
                .setForumUserId(bean.fuid.toString())
                .setUserIconUrl(bean.forumAvatarUrl)
                .setNeedGetConfig(true)
                .setRequestCode(OPEN_PROFILE_REQUEST_CODE)
                .create()
        }
    }

    override fun onItemClick(bean: UserBean, view: View?, position: Int) {
        onAvatarClick(bean)
    }

    override fun onFollowClick(bean: UserBean?, isFollow: Boolean) {
        bean?.let { safeBean ->
            val fragment = target as FollowListFragment
            val forumStatus = fragment.forumStatus
            // Follow actions require a logged-in forum session; otherwise the click does nothing.
            if (forumStatus == null || !forumStatus.isLogin) return@let
            // isFollow means the user is already followed, so this click unfollows.
            if (isFollow) {
                if (FollowListType.FORUM_PROFILE_FOLLOWING == fragment.listType) {
                    // Counts change before the request completes, and only on the following list.
                    // itemCount is clamped so it never drops below zero.
                    fragment.followCount--
                    fragment.itemCount--
                    if (fragment.itemCount < 0) {
                        fragment.itemCount = 0
                    }
                    fragment.updateTitle()
                }
                ForumFollowUserActions(
                    fragment.hostActivity,
                    fragment.forumStatus.melvodexForum
                ).rxUnFollowForumUser(safeBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.hostActivity.bindToLifecycle<Any>())
                    .subscribe(FollowSubscriber(fragment, FOLLOR_UN_FOLLOW_FLAG))
            } else {
                if (FollowListType.FORUM_PROFILE_FOLLOWING == fragment.listType) {
                    fragment.followCount++
                    fragment.itemCount = fragment.itemCount + 1
                    fragment.updateTitle()
                }
                ForumFollowUserActions(
                    fragment.hostActivity,
                    fragment.forumStatus.melvodexForum
                ).rxFollowForumUser(safeBean, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.hostActivity.bindToLifecycle<Any>())
                    .subscribe(ActionCallback(6))
            }
        }
    }

    fun getEmptyStateView(position: Int): NodeInfo? {
        return null
    }

    fun getErrorStateView(position: Int): NodeInfo? {
        return null
    }

    fun performExtraAction(action: Int, position: Int, data: Bundle?): Boolean {
        return false
    }

    override fun onSearchItemClick(position: Int, view: View?) {
        when (type) {
            MODULE_WORK_EXECUTOR -> {
                val fragment = target as SearchFragment2
                // View type 2 opens a subforum, 0 clears history, and 1 reruns a stored search.
                if (fragment.resultAdapter.getGroupItemViewType(position) == TYPE_SUBFORUM) {
                    fragment.subforumListener.onSubforumClick(fragment.resultAdapter.items[position] as Subforum?)
                    MelvodexTracker.getInstance().trackEvent(
                        "Forum Search: Search Result Click",
                        "Type",
                        "Subforum"
                    )
                } else if (fragment.resultAdapter.getGroupItemViewType(position) == TYPE_CLEAR_HISTORY) {
                    fragment.searchHost.clearHistory()
                    fragment.resultAdapter.clearItems()
                    fragment.resultAdapter.notifyDataSetChanged()
                } else if (fragment.resultAdapter.getGroupItemViewType(position) == TYPE_SEARCH_CONTENT) {
                    fragment.searchHost.performSearch(fragment.resultAdapter.items[position] as String?)
                    ForumSearchActivity.hasPresetKeyword = true
                }
            }
            MODULE_BASE64 -> {
                // Position -1 marks a click with no adapter row and is ignored.
                if (position == -1) {
                    return
                }
                val fragment = target as ForumSearchPresenter
                if (fragment.adapter.getItemViewType(position) == 0) {
                    fragment.searchHost.clearHistory()
                    fragment.adapter.clearItems()
                    fragment.adapter.notifyDataSetChanged()
                } else if (fragment.adapter.getItemViewType(position) == 1) {
                    // The keyword is stored before the search, so the presenter holds the term
                    // being searched.
                    fragment.keyword = fragment.adapter.items[position] as String?

                    fragment.searchHost.performSearch(fragment.keyword)
                    ForumSearchActivity.hasPresetKeyword = true
                }
            }
            else -> {
                val fragment = target as BaseGroupListFragment
                var groupPos = -1
                // For position -1, groupPos stays -1 and the bounds check below rejects the click.
                if (position != -1) {
                    groupPos = RecyclerViewExpandableItemManager.getPackedPositionGroup(
                        fragment.expandableManager
                            .getExpandablePosition(position)
                    )
                }
                val childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(
                    fragment.expandableManager.getExpandablePosition(
                        position
                    )
                )
                // Only rows whose group and child indexes both fall inside the adapter's current
                // ranges reach onChildClicked. A negative child index fails here.
                if (groupPos >= 0
                    && groupPos <= fragment.groupAdapter.groups.size - 1
                    && childPos >= 0
                    && childPos <= fragment.groupAdapter.getChildCount(groupPos) - 1
                ) {
                    fragment.onChildClicked(groupPos, view, childPos)
                }
            }
        }
    }

    override fun get(): Any? {
        // target must hold a Context. A null package name throws instead of being returned.
        val packageName = ((target as InstanceHolder).instance as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun createFetcher(model: Uri): com.bumptech.glide.load.data.e {
        // target must be a ContentResolver for the fetchers created here.
        return com.bumptech.glide.load.data.a_2(target as ContentResolver?, model, 0)
    }

    override fun toString(): String {
        return when (type) {
            // The text reports the stored player, or says none has been set yet.
            MODULE_CLEVERTAP -> {
                "NotNullProperty(${if ((target as VideoPlayer?) != null) "value=$target" else "value not initialized yet"})"
            }
            else -> super.toString()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        // Reading before setValue has stored a player throws IllegalStateException.
        return (target as VideoPlayer?) ?:
        throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        // Any value that is not a VideoPlayer throws ClassCastException.
        target = value as VideoPlayer
    }

    override fun build(
        registry: DataLoaderRegistry
    ): DataLoader {
        return when(type) {
            MODULE_INSECURELY -> {
                // Resource ids are loaded by delegating to the registry's Uri to
                // ParcelFileDescriptor loader.
                val factory = registry.createLoader(Uri::class.java, ParcelFileDescriptor::class.java)
                ResourceIdLoader(target as Resources?, factory)
            }
            // This object also acts as the Uri fetcher factory for the loader.
            MODULE_ZITI -> ContentUriLoader(this)
            else -> CachedLoader(target as NotificationParams?)
        }
    }

    override fun m(
        v: View,
        insets: WindowInsetsCompat,
        initialPadding: com.google.android.material.internal.i0
    ): WindowInsetsCompat {
        // 519 is the inset type mask read from the compat insets
        val initialMargins = insets.a.f(519)
        val navigationRailView = target as NavigationRailView
        // Each side receives its inset only when the rail's own flag for that side is true. When
        // that flag is unset, fitsSystemWindows decides. End padding is never adjusted.
        if (if (navigationRailView.g != null) {
                navigationRailView.g!!
            } else navigationRailView.fitsSystemWindows
        ) {
            initialPadding.b += initialMargins.b
        }
        if (if (navigationRailView.h != null) {
                navigationRailView.h!!
            } else navigationRailView.fitsSystemWindows
        ) {
            initialPadding.d += initialMargins.d
        }
        // Start padding takes the right inset in RTL layouts and the left one otherwise
        if (if (navigationRailView.i != null) {
                navigationRailView.i!!
            } else navigationRailView.fitsSystemWindows
        ) {
            initialPadding.a += if (com.google.android.material.internal.f0_2.j(v)) {
                initialMargins.c
            } else {
                initialMargins.a
            }
        }
        // Per setPaddingRelative, the order is start, top, end, bottom. The sums are written back
        // into initialPadding before being applied.
        v.setPaddingRelative(
            initialPadding.a,
            initialPadding.b,
            initialPadding.c,
            initialPadding.d
        )
        // The insets are returned unconsumed, so views further down still receive them.
        return insets
    }

    companion object {
        /**
         * Type values must stay distinct from one another. The TYPE_ constants form a separate set
         * of adapter view types.
         */
        private const val MODULE_CONTENT = 20
        private const val MODULE_FRESCO = 24
        private const val MODULE_CLEVERTAP = 19
        private const val MODULE_ONE_SIGNAL = 25
        private const val MODULE_INSECURELY = 21
        private const val MODULE_ZITI = 22
        private const val FOLLOR_UN_FOLLOW_FLAG = 1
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
        private const val TYPE_CLEAR_HISTORY = 0
        private const val TYPE_SEARCH_CONTENT = 1
        private const val TYPE_SUBFORUM = 2
        private const val TAG = "FontsProvider"
    }
}
