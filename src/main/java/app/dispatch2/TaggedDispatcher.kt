package app.dispatch2

import app.feed.FeedCardAdapter
import app.feed.ForumStatusDialogs
import app.feed.ItemKey
import app.feed.LogoutClickListener
import app.decor.CardActionCallback
import app.decor.CardActionListener3
import app.directory.feed.FollowStepMapper
import app.dispatch3.MultiTaskHandler
import app.forum.action.ActionCallback
import app.forum.action.AlertDialogClickListener
import app.forum.action.SubforumFragment
import app.pool.PoolFactory
import app.pool.TrackingPool
import app.versions.TaggedDelegate
import ads2.ViewItem
import executor.TaskExecutor
import menu.MenuCallback
import menu.MenuModel
import pm.AttachmentMenuListener
import reflection.ReflectionUtil
import toolbar.ToolbarItemClickListener
import v4.TaggedWrapper

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.appcompat.app.o0_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.h1_2
import androidx.appcompat.widget.w3_2
import androidx.core.os.o_2
import androidx.datastore.core.e0_2
import androidx.datastore.core.g0_2
import androidx.datastore.core.y_2
import androidx.media3.common.q0_2

import media.source.LoadingCallback
import media.source.LoadingSource
import media.source.TrackGroups

import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.engine.p_2
import com.bumptech.glide.load.engine.t_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.google.gson.internal.q_2
import com.syledor.tapatalkpro.activity.forum.newtopic.ComposeSubmitListener
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity
import com.syledor.tapatalkpro.cache.ProtectedForumCache
import com.syledor.tapatalkpro.directory.feed.CardActionName
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.cache.file.AppCacheManager
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.StringUtil

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashMap

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.flow.q2_2

import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class TaggedDispatcher(val kind: Int) : CardActionCallback, Action1<Any?>, h1_2, MenuCallback, androidx.core.view.d_2,
    LoadingCallback<LoadingSource>, Continuation<Any?, Any?>, Func1<Any?, Any?>, ComposeSubmitListener,
    androidx.activity.result.a_2<Any?>, PoolFactory<Any>, com.google.android.material.internal.g_2,
    SuccessContinuation<Any?, Void>, com.google.gson.internal.i_2<Any>, ActionCallback {

    /**
     * What target holds depends on kind and on the constructor used. Each method casts it to the
     * type it expects, so a call meant for another kind throws ClassCastException.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) { this.target = target }
    /**
     * The initial value g0_2.b is one that updateState always replaces.
     */
    constructor() : this(9) {
        target = q2_2(g0_2.b)
    }
    constructor(group: ViewGroup) : this(23) {
        target = group.overlay
    }
    constructor(view: View) : this(8) {
        // On API 30 and above the wrapper keeps the view itself. Below that, TaggedWrapper is
        // used.
        target = if (Build.VERSION.SDK_INT >= 30) {
            androidx.core.view.g0_2(view, 7).apply { c = view }
        } else {
            TaggedWrapper(view, 7)
        }
    }
    constructor(window: WindowInsetsController) : this(8) {
        target = androidx.core.view.g0_2(null as View?, 7).apply { d = window }
    }
    constructor(targetEditText: EditText) : this(0) {
        target = DispatchHandler(targetEditText)
    }
    constructor(d: com.google.firebase.crashlytics.internal.common.i_2, s: String) : this(25) {
        target = d
    }
    constructor(data: ClipData, flags: Int) : this(7) {
        target = o_2.m(data, flags)
    }

    override fun create(): Any {
        val factory = target as w3_2
        return t_2(
            factory.a as TaskExecutor, factory.b as TaskExecutor,
            factory.c as TaskExecutor, factory.d as TaskExecutor,
            factory.e as p_2, factory.f as p_2, factory.g as TrackingPool
        )
    }

    override fun actionCallBack(response: EngineResponse?) {
        val listener = target as AlertDialogClickListener
        val subforum = listener.subforum as Subforum
        val fragment = listener.activity as CreateTopicActivity
        val forumStatus = fragment.forumStatus
        // A null response throws here. Only "login_forum" responses are handled, and all others
        // are ignored.
        val method = response!!.method
        val array = response.response
        val hashMap = array as HashMap<*, *>?
        if (method.equals("login_forum")) {
            if (response.isSuccess) {
                // A false result is a failed login: show a toast and do not open the subforum.
                if (!(hashMap!!["result"] as Boolean)) {
                    Toast.makeText(fragment.context, fragment.context.getString(com.melvodex.localization.R.string.login_forum_fail), 1).show()
                    return
                } else {
                    // Any failure while caching is swallowed, so openSubforum below still runs
                    // after a successful login.
                    try {
                        val forumSessionProtectedUrl = AppCacheManager.getForumSessionProtectedUrl(fragment.context, forumStatus.getUrl(), forumStatus.melvodexForum.userNameOrDisplayName)
                        if (AppCacheManager.checkFile(forumSessionProtectedUrl)) {
                            var protectedForumCache = ProtectedForumCache.getForumSessionProtected(forumSessionProtectedUrl)
                            if (protectedForumCache != null) {
                                // An existing entry for this subforum is left untouched. Only new
                                // ids are added.
                                if (!protectedForumCache.protects.containsKey(subforum.subforumId)) {
                                    protectedForumCache.protects[subforum.subforumId] = true
                                }
                            } else {
                                protectedForumCache = ProtectedForumCache()
                                // 1800000 ms is 30 minutes.
                                protectedForumCache.saveForTime = 1800000L
                                protectedForumCache.protects = HashMap()
                                protectedForumCache.protects.put(subforum.subforumId, true)
                            }
                            // writeTime is refreshed on every successful login, even when the
                            // entry already existed.
                            protectedForumCache.writeTime = System.currentTimeMillis()
                            AppCacheManager.cacheData(forumSessionProtectedUrl, protectedForumCache)
                        } else {
                            val protectedForumCache = ProtectedForumCache()
                            protectedForumCache.saveForTime = 1800000L
                            protectedForumCache.protects = HashMap()
                            protectedForumCache.protects.put(subforum.subforumId, true)
                            protectedForumCache.writeTime = System.currentTimeMillis()
                            AppCacheManager.cacheData(forumSessionProtectedUrl, protectedForumCache)
                        }
                    } catch (localException: Exception) {
                    }
                    fragment.openSubforum(subforum)
                }
            } else {
                Toast.makeText(fragment.context, if (StringUtil.isEmpty(response.errorMessage)) fragment.context.getString(com.melvodex.localization.R.string.login_forum_fail) else response.errorMessage, 1).show()
            }
        }
    }

    override fun b(content: Uri?) {
        o_2.z(target as ContentInfo.Builder, content)
    }

    override fun build(): androidx.core.view.g_2 = androidx.core.view.g_2(TaggedDelegate((target as ContentInfo.Builder).build()))

    override fun c(result: Any?) {
        val result2 = result as ActivityResult
        val any1 = target as ProxyBillingActivityV2
        val data = result2.b
        // The receiver gets the billing response code before the activity finishes.
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val receiver = any1.c
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = result2.a
        // -1 is RESULT_OK. Log when either the activity result or the billing code is not a
        // success. The activity finishes either way.
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        any1.finish()
    }

    override fun call(view: Any?) {
        val logoutClickListener = target as LogoutClickListener
        logoutClickListener.activity.closeLoginPrompt()
        val id = logoutClickListener.forumStatus.getId()
        id.toInt()
        // The forum id travels with the event under "forumid".
        val eventBusItem = EventBusItem("com.syledor.tapatalkpro.activity|continue_as_guest")
        eventBusItem.put("forumid", id)
        BaseEventBusUtil.post(eventBusItem)
    }

    override fun call_2(forums: Any?): Any? {
        when (kind) {
            14 -> {
                val nearbyGroup = forums as List<*>?
                val onlyForums = ArrayList<Any?>()
                if (CollectionUtil.notEmpty(nearbyGroup)) {
                    // At most five items are kept: 8 in gives the first 5. A null or empty list
                    // gives an empty ViewItem list. addAll copies the items, so the result does
                    // not share the subList view.
                    if (nearbyGroup!!.size > 5) {
                        onlyForums.addAll(nearbyGroup.subList(0, 5))
                    } else {
                        onlyForums.addAll(nearbyGroup)
                    }
                }
                return ViewItem(16, (target as FollowStepMapper).presenter.forumStatus.getId().toInt(), onlyForums)
            }
            else -> {
                // The Long index is narrowed to Int before indexing the list.
                val index = forums as Long
                return (target as ArrayList<*>)[index.toInt()] as Observable<*>
            }
        }
    }

    override fun construct(): Any {
        when (kind) {
            26 -> {
                val type = target as Class<*>
                try {
                    return q_2.a.a(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            27 -> {
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                } else {
                    // Only a parameterized type whose first argument is a Class is accepted.
                    // Anything else throws JsonIOException. The set returned is empty.
                    val any = type.getActualTypeArguments()[0]
                    if (any !is Class<*>) {
                        throw JsonIOException("Invalid EnumSet type: " + type.toString())
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        return EnumSet.noneOf<Enum<*>>(any as Class<Enum<*>>)
                    }
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describeConstructor(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The cause is rethrown so the error from the constructor's own body is
                    // reported, not the reflection wrapper.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describeConstructor(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    val accessChecker = ReflectionUtil.accessChecker
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    /**
     * Reads the raw field and maps the flow's null sentinel back to null.
     */
    fun getStateValue(): e0_2? {
        val q2 = target as q2_2<*>
        val nullSymbol = kotlinx.coroutines.flow.internal.b_2.b
        val obj = q2_2.f.get(q2)
        return (if (obj === nullSymbol) null else obj) as e0_2?
    }

    override fun onMenuModeChanged(menu: MenuModel?) {
        when (kind) {
            5 -> {
                val listener = (target as o0_2).a.a.p()
                val activity = (target as o0_2).b
                // When p() is true the panel is closed. Otherwise it is opened only if preparing
                // it returns true.
                if (listener) {
                    activity.onPanelClosed(108, menu)
                } else if (activity.onPreparePanel(0, null, menu)) {
                    activity.onMenuOpened(108, menu)
                }
            }
            else -> {
                val listener = (target as ActionMenuView).v
                if (listener != null) {
                    listener.onMenuModeChanged(menu)
                }
            }
        }
    }

    override fun onCardAction(action: CardActionName?, fragment: Any?, position: Int) {
        val activity = (target as FeedCardAdapter).fragment
        if (activity != null) {
            (activity as CardActionListener3).onCardEvent(action, fragment, position)
        }
    }

    override fun onContinueLoading(drawable: LoadingSource?) {
        val listener = target as androidx.media3.exoplayer.hls.l_2
        // The l_2 itself is passed on, not the source given to this method.
        listener.q.onContinueLoading(listener)
    }

    fun showNotLoginTab(action: Int, forum: String?, t: String?) {
        val listener = target as SubforumFragment
        // The error code and message are stored before handleStatusError, which reads them back
        // from the fragment.
        listener.errorMessage = forum
        listener.errorCode = action
        listener.pageToken = t
        listener.loaded = false
        listener.adapter.stopLoading()
        // Loading is stopped and pull-to-refresh is enabled again, so the tab can still be
        // refreshed after the error.
        listener.swipeRefreshLayout.setRefreshing(false)
        listener.swipeRefreshLayout.setEnabled(true)
        listener.adapter.showError(action, "subforum_tab_not_login", forum, t)
        ForumStatusDialogs.handleStatusError(ItemKey("subforum_tab_not_login", listener.errorCode, listener.errorMessage), listener.activity, listener.forumStatus)
    }

    override fun onComposeSubmit(boardId: String, extra: String) {
        val empty = StringUtil.isEmpty(boardId)
        val listener = target as AttachmentMenuListener
        // A message handler is created only for a non-empty boardId. allowedExtensions runs in
        // both cases.
        if (!empty) {
            val activity = listener.activity as CreateMessageActivity
            MultiTaskHandler(boardId, "0", activity.forumId,
                activity.userId, activity, activity.forumStatus,
                activity.draft.content as String?)
        }
        CreateMessageActivity.allowedExtensions(listener.activity as CreateMessageActivity, extra)
    }

    /**
     * Each caller lowers r by one, and only the call that brings r to zero collects track groups.
     * Earlier calls return and leave the state unchanged.
     */
    fun finishPreparing() {
        val listener = target as androidx.media3.exoplayer.hls.l_2
        listener.r--
        if (listener.r > 0) {
            return
        }
        var trackGroupCount = 0
        var maxRendererCount = listener.t
        // First pass only counts groups so the array can be sized exactly. s() runs before every
        // read of I.
        for (i1 in maxRendererCount!!.indices) {
            maxRendererCount[i1].s()
            trackGroupCount += maxRendererCount[i1].I!!.length
        }
        val trackGroups = arrayOfNulls<q0_2>(trackGroupCount)
        maxRendererCount = listener.t
        var groupIndex = 0
        // Second pass copies groups in wrapper order. With 2 and 3 groups, slots 0–1 come from the
        // first wrapper and 2–4 from the second.
        for (i2 in maxRendererCount!!.indices) {
            maxRendererCount[i2].s()
            val groupCount = maxRendererCount[i2].I!!.length
            for (j1 in 0 until groupCount) {
                val s = maxRendererCount[i2]
                s.s()
                trackGroups[groupIndex++] = s.I!!.get(j1)
            }
        }
        // s is set before onPrepared so the callback can read the groups.
        listener.s = TrackGroups(trackGroups)
        listener.q.onPrepared(listener)
    }

    fun updateState(list: e0_2) {
        var q2: q2_2<*>
        var expected: Any?
        var update: Any?
        do {
            q2 = target as q2_2<*>
            update = kotlinx.coroutines.flow.internal.b_2.b
            expected = q2_2.f.get(q2)
            if (expected === update) {
                expected = null
            }
            var state = expected as e0_2?
            if (if (state is y_2) false else state != g0_2.b) {
                if (state !is androidx.datastore.core.b_2) {
                    if (state !is androidx.datastore.core.q_2) {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    val version = state.a
                    if (list.a > version) {
                        state = list
                    }
                }
            } else {
                state = list
            }
            // the flow stores null as its null symbol
            if (expected == null) {
                expected = update
            }
            // If no state was chosen, the sentinel stays as the value to write.
            if (state != null) {
                update = state
            }
        } while (!q2.j(expected, update))
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (kind) {
            5 -> return false
            else -> {
                val listener = (target as ActionMenuView).A
                return if (listener == null) {
                    false
                } else {
                    val activity = (listener as ToolbarItemClickListener).toolbar as Toolbar
                    // The toolbar's own handler gets the item first. The callback is asked only if
                    // that handler declines, and false is returned when there is no listener or no
                    // callback.
                    if (activity.G.a(item)) {
                        true
                    } else {
                        val callback = activity.I
                        if (callback != null) {
                            ((callback as TaggedWrapper).target as o0_2).b.a.onMenuItemSelected(0, item)
                        } else {
                            false
                        }
                    }
                }
            }
        }
    }

    override fun setExtras(extras: Bundle?) {
        o_2.A(target as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        o_2.y(target as ContentInfo.Builder, flags)
    }

    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            // On failure the chain is not failed. It goes on with the fixed token "NO_RECAPTCHA",
            // as the log line says.
            Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + Preconditions.checkNotNull(task.exception).message + "\n\n Failing open with a fake token.")
            return (target as com.google.firebase.b_2).K("NO_RECAPTCHA")
        } else {
            return (target as com.google.firebase.b_2).K(task.result as String)
        }
    }

    override fun then(result: Any?): Task<Void> {
        // With null settings nothing is sent, and an already completed task is returned.
        if (result as com.google.firebase.crashlytics.internal.settings.a_2? == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Void>(null)
        }
        val l = (target as com.google.firebase.crashlytics.internal.common.i_2).e
        return Tasks.whenAll(com.google.firebase.crashlytics.internal.common.k_2.a(l), l.m.l(null, l.e_2.a))
    }
}
