/*
 * Implements several unrelated callback interfaces in one class: Gson instance construction, an Rx
 * mapping function, feed card actions, forum login responses and attachment removal. Each method
 * casts `target` to the type it expects, so an instance only works for the callbacks whose type
 * matches what was stored there. `kind` is fixed per instance and selects the branch taken in
 * `call` and `construct`; the other methods ignore it.
 */
package app.dispatch2

import app.feed.FeedCardAdapter
import app.feed.ForumStatusDialogs
import app.feed.ItemKey
import app.feed.LogoutClickListener
import app.decor.CardActionCallback
import app.decor.CardCellListener
import app.directory.feed.FollowStepMapper
import app.dispatch3.MultiTaskHandler
import app.forum.action.ActionCallback
import app.forum.action.AlertDialogClickListener
import app.forum.action.SubforumFragment
import ads2.ViewItem
import pm.AttachmentMenuListener

import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity
import com.syledor.tapatalkpro.activity.forum.newtopic.RemoveCallback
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

import rx.Observable
import rx.functions.Func1

/**
 * `kind` is read only by `call` and `construct`; any value other than the ones they test falls to
 * their default branches.
 */
class TaggedDispatcher(val kind: Int) : CardActionCallback, Func1<Any?, Any?>, RemoveCallback,
    ObjectConstructor<Any>, ActionCallback {

    /**
     * Starts null under the primary constructor and must be set to the matching object before a
     * callback fires, or the cast in that method fails.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) { this.target = target }
    constructor(group: ViewGroup) : this(23) {
        // Stores the group's overlay, not the group itself.
        target = group.overlay
    }
    constructor(targetEditText: EditText) : this(0) {
        target = DispatchHandler(targetEditText)
    }

    /**
     * Acts only on responses whose method is login_forum. The listener's extra must be the
     * Subforum and its source the CreateTopicActivity, and `response` must be non-null for the
     * `!!` to pass.
     */
    override fun actionCallBack(response: EngineResponse<*>?) {
        val listener = target as AlertDialogClickListener
        val subforum = listener.extra as Subforum
        val fragment = listener.source as CreateTopicActivity
        val forumStatus = fragment.forumStatus
        val method = response!!.method
        val array = response.response
        // On success the payload must be a map holding a Boolean under result, as the `!!` and
        // cast below require.
        val hashMap = array as HashMap<*, *>?
        if (method.equals("login_forum")) {
            if (response.isSuccess) {
                // A false result shows the failure toast and returns, so neither the cache write
                // nor the permission check runs.
                if (!(hashMap!!["result"] as Boolean)) {
                    Toast.makeText(fragment.context, fragment.context.getString(com.melvodex.localization.R.string.login_forum_fail), Toast.LENGTH_LONG).show()
                    return
                } else {
                    // Any failure while caching is swallowed, so checkPostPermission below still runs
                    // after a successful login.
                    try {
                        // The cache path is built from the forum URL and the user's name, so each
                        // account on a forum keeps its own record of unlocked subforums.
                        val forumSessionProtectedUrl = AppCacheManager.getForumSessionProtectedUrl(fragment.context, forumStatus.getUrl(), forumStatus.melvodexForum.userNameOrDisplayName)
                        if (AppCacheManager.checkFile(forumSessionProtectedUrl)) {
                            var protectedForumCache = ProtectedForumCache.getForumSessionProtected(forumSessionProtectedUrl)
                            if (protectedForumCache != null) {
                                // An id already present keeps its stored value; a new id is added
                                // as true.
                                if (!protectedForumCache.protects.containsKey(subforum.subforumId)) {
                                    protectedForumCache.protects[subforum.subforumId] = true
                                }
                            } else {
                                // The file exists but yields no cache object, so a fresh one is
                                // built the same way as in the missing-file branch.
                                protectedForumCache = ProtectedForumCache()
                                protectedForumCache.saveForTime = 1800000L
                                protectedForumCache.protects = HashMap()
                                protectedForumCache.protects.put(subforum.subforumId, true)
                            }
                            // The write time is refreshed on every successful login, even when the
                            // id was already present, and the whole object is written back.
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
                    // The subforum is unlocked now, so posting there is checked again.
                    fragment.checkPostPermission(subforum)
                }
            } else {
                // Shows the server's error message when it has one, otherwise the generic login
                // failure string.
                Toast.makeText(fragment.context, if (StringUtil.isEmpty(response.errorMessage)) fragment.context.getString(com.melvodex.localization.R.string.login_forum_fail) else response.errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Closes the progress view, then posts a continue_as_guest event that carries the forum id;
     * the view argument is not read.
     */
    fun emit(view: Any?) {
        val logoutClickListener = target as LogoutClickListener
        logoutClickListener.activity.closeProgress()
        val id = logoutClickListener.forumStatus.getId()
        id.toInt()
        val eventBusItem = EventBusItem("com.syledor.tapatalkpro.activity|continue_as_guest")
        eventBusItem.put("forumid", id)
        BaseEventBusUtil.post(eventBusItem)
    }

    /**
     * With kind 14 the input is a list trimmed to its first five entries: a list of 8 yields
     * entries 0 to 4, a list of 3 is copied whole, and a null or empty list yields an empty one.
     * These are wrapped in a ViewItem with the presenter's forum id. Any other kind reads the
     * input as a Long index into the target list and returns the Observable stored there.
     */
    override fun call(forums: Any?): Any? {
        when (kind) {
            14 -> {
                val nearbyGroup = forums as List<*>?
                val onlyForums = ArrayList<Any?>()
                if (CollectionUtil.notEmpty(nearbyGroup)) {
                    if (nearbyGroup!!.size > 5) {
                        // `subList` returns a view, so its entries are copied into the new list
                        // instead of keeping that view.
                        onlyForums.addAll(nearbyGroup.subList(0, 5))
                    } else {
                        onlyForums.addAll(nearbyGroup)
                    }
                }
                return ViewItem(16, (target as FollowStepMapper).presenter.forumStatus.getId().toInt(), onlyForums)
            }
            else -> {
                val index = forums as Long
                // The index is narrowed to Int; a value outside the list's range throws
                // IndexOutOfBoundsException.
                return (target as ArrayList<*>)[index.toInt()] as Observable<*>
            }
        }
    }

    /**
     * Kind 26 allocates the target Class without running any constructor. Kind 27 builds an empty
     * EnumSet for the target type. Every other kind calls the target Constructor with no
     * arguments.
     */
    override fun construct(): Any {
        when (kind) {
            26 -> {
                val type = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            27 -> {
                val type = target as Type
                // Only a parameterized type such as EnumSet<E> carries the element class, so a raw
                // type is rejected.
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                } else {
                    val any = type.getActualTypeArguments()[0]
                    // The first type argument must be a concrete Class; a wildcard or a type
                    // variable is rejected.
                    if (any !is Class<*>) {
                        throw JsonIOException("Invalid EnumSet type: " + type.toString())
                    } else {
                        // noneOf is called reflectively: the element type is known only at runtime.
                        return EnumSet::class.java.getMethod("noneOf", Class::class.java).invoke(null, any)
                    }
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The constructor's own exception becomes the cause, not the reflection
                    // wrapper around it.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    // Access failures are converted into Gson's own exception type through
                    // ReflectionHelper.
                    throw ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e)
                }
            }
        }
    }

    override fun onCardActionTriggered(actionName: CardActionName?, data: Any?, pos: Int) {
        // The data argument is passed through as `onCardAction`'s second parameter.
        onCardAction(actionName, data, pos)
    }

    fun onCardAction(action: CardActionName?, fragment: Any?, position: Int) {
        // The action is dropped when the adapter has no fragment; when it has one, that fragment
        // must implement CardCellListener.
        val activity = (target as FeedCardAdapter).fragment
        if (activity != null) {
            (activity as CardCellListener).onCardEvent(action, fragment, position)
        }
    }

    /**
     * Stores the error code, message and page token on the SubforumFragment, removes the loading
     * rows, stops the refresh spinner and re-enables pull to refresh. It then shows an empty state
     * and passes the same values to ForumStatusDialogs under the subforum_tab_not_login key.
     */
    fun showNotLoginTab(action: Int, forum: String?, t: String?) {
        val listener = target as SubforumFragment
        listener.errorMessage = forum
        listener.errorCode = action
        listener.pageToken = t
        listener.loaded = false
        listener.adapter.removeLoadingItems()
        listener.swipeRefreshLayout.setRefreshing(false)
        listener.swipeRefreshLayout.setEnabled(true)
        listener.adapter.setEmptyState(action, "subforum_tab_not_login", forum, t)
        // Reads the code and message back from the fragment fields set above, so they equal the
        // `action` and `forum` arguments.
        ForumStatusDialogs.handleStatusError(ItemKey("subforum_tab_not_login", listener.errorCode, listener.errorMessage), listener.activity, listener.forumStatus)
    }

    /**
     * A non-empty board id starts a MultiTaskHandler for the message's attachment group. In every
     * case the extra is then passed to `allowedExtensions`.
     */
    override fun onAttachmentRemoved(boardId: String?, extra: String?) {
        val empty = StringUtil.isEmpty(boardId)
        val listener = target as AttachmentMenuListener
        if (!empty) {
            val activity = listener.activity as CreateMessageActivity
            // The element type of `attachIds` is not checked at runtime, so a list holding
            // non-strings fails only when an element is used as a String.
            @Suppress("UNCHECKED_CAST")
            MultiTaskHandler(boardId!!, "0", activity.attachGroupId,
                activity.attachIds as ArrayList<String>, activity, activity.forumStatus, null)
        }
        CreateMessageActivity.allowedExtensions(listener.activity as CreateMessageActivity, extra)
    }
}
