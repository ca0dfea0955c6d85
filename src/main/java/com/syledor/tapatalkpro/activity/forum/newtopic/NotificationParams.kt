package com.syledor.tapatalkpro.activity.forum.newtopic

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.widget.e2_2
import androidx.core.view.k1_2
import androidx.fragment.app.Fragment
import androidx.work.n_2

import accountsearch.AccountSearchPresenter
import attachment.UploadTaskHolder
import callbacks.RefreshListener
import callbacks.ResultMapper
import camera.CameraCapture
import com.google.android.gms.tasks.OnSuccessListener
import com.syledor.tapatalkpro.R
import com.syledor.tapatalkpro.bean.Participant
import com.syledor.tapatalkpro.dialog.DialogActionListener
import com.syledor.tapatalkpro.directory.follow.FollowListType
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName
import com.syledor.tapatalkpro.forum.conversation.ParticipantsHolder
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity
import com.syledor.tapatalkpro.link.LinkRedirector
import com.syledor.tapatalkpro.link.RedirectSubscribe
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tapatalkpro.view.OnItemViewClickListener
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.forum.TkAccountManager
import com.melvodex.base.model.GroupItem
import com.melvodex.base.model.RedirectBean
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.UpdateProfileAction
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.iap.ResultAction
import com.melvodex.postlib.action.FollowRelationHelper
import com.melvodex.postlib.model.Topic
import common.HeaderPositionChecker
import common.LocationFetcher
import common.PageLoadListener
import common.PagedListPresenter
import adapter.UuidHolder
import follow.FollowStatePresenter
import follow.TopicsLoadedListener
import followlist.FollowListQuery
import forumavatar.ForumAvatarPresenter
import forumavatarview.ForumAvatarView
import forumfeed.ForumFeedFragment
import host.HostActivity
import host.HostContext
import j.c_2
import j.d_2
import j.j_2
import j.l_2
import app.onboarding.OnboardingClickListener
import onboardingflow.OnboardingTracker
import paging.PageResult
import rxactions.ActionWrapper
import rxerrors.ErrorAction
import searchpages.ForumResultPage
import searchpages.MentionCandidates
import searchpages.RecentSearchPage
import searchpages.SearchResultPage
import searchpages.UserResultPage
import tasks.TaskAction
import topicfeed.TopicFeedPage
import topicfeed.TopicFeedPresenter
import app.forum.request.TopicListResult
import useravatar.AvatarErrorAction
import useravatar.AvatarRemovedAction
import useravatar.UserAvatarPresenter
import useravatarview.UserAvatarView
import z3.i_2

import java.io.File
import java.io.InputStream
import java.util.Collections
import java.util.MissingFormatArgumentException

import org.json.JSONArray
import org.json.JSONException

import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/*
 Shared callback implementation; [kind] selects the behaviour and [target]
 holds the object it works on (a notification Bundle for the param accessors).
*/
class NotificationParams(@JvmField var target: Any?, @JvmField val kind: Int) : AttachmentUploadListener,
    Func1<Any?, Any?>, Action1<Any?>, TopicsLoadedListener, OnItemViewClickListener, HeaderPositionChecker,
    RefreshListener, DialogActionListener, i_2, OnboardingClickListener, e2_2, k5.q_2<Any?, Any?>,
    k5.a_2<Any?>, k5.b0_2<Any?>, OnSuccessListener<Any?>, PageLoadListener {

    /**
     * Kind 24 leaves target null. Every other kind gets a fresh k5.m_2 built with 500L, so
     * instances made this way never share that object.
     */
    constructor(kind: Int) : this(if (kind == 24) null else k5.m_2<Any, Any>(500L), kind)

    /**
     * Copies the bundle and uses kind 14, which the param accessors below need because they cast
     * target to Bundle. Removals on the copy never reach the caller's Bundle.
     */
    constructor(bundle: Bundle) : this(Bundle(bundle), 14)

    fun getBooleanParam(key: String): Boolean {
        // True for "1" or a case-insensitive "true". A missing key gives null, and
        // parseBoolean(null) is false.
        val `val` = getParamValue(key)
        return "1" == `val` || java.lang.Boolean.parseBoolean(`val`)
    }

    /**
     * Returns null for a missing, empty or unparsable value. For example, "12" gives 12, while
     * "12.5" logs a warning and gives null.
     */
    fun getIntegerParam(key: String): Int? {
        val value = getParamValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return value!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(TAG, "Couldn't parse value of "
                        + stripGcmPrefix(key) + "(" + value + ") into an int")
            }
        }
        return null
    }

    /**
     * Returns null for a missing, empty or malformed value, so callers can fall back to a default.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val value = getParamValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w(TAG, "Malformed JSON for key " + stripGcmPrefix(key) + ": "
                        + value + ", falling back to default")
            }
        }
        return null
    }

    /**
     * The order matters. A literal value under key wins first. Otherwise, key + "_loc_key" names a
     * string resource in packageName, and key + "_loc_args" supplies its format arguments as a
     * JSON array. Null means the caller should use its default.
     */
    fun getLocalizedParam(packageName: String, resources: Resources, key: String): String? {
        val millis = getParamValue(key)
        if (!TextUtils.isEmpty(millis)) {
            return millis
        }
        val locKey = key + "_loc_key"
        val locKeyString = getParamValue(locKey)
        if (!TextUtils.isEmpty(locKeyString)) {
            @SuppressLint("DiscouragedApi") val resourceId = resources.getIdentifier(
                locKeyString,
                "string",
                packageName
            )
            // getIdentifier returns 0 when no such string exists. In that case return null rather
            // than the resource name.
            if (resourceId == 0) {
                Log.w(TAG,
                    stripGcmPrefix(locKey) + " resource not found: "
                            + key + " Default value will be used.")
                return null
            }
            val formatArgs = getJsonArrayParam(key + "_loc_args")
            // optString turns every array entry into a String, so non-string JSON values still
            // fill placeholders.
            val formatArgs_ = formatArgs?.let { argsArray ->

                Array<String?>(argsArray.length()) { i ->
                    argsArray.optString(i)
                }
            }
            // With no args array, the resource text comes back as stored, with any placeholders
            // left unfilled.
            if (formatArgs_ == null) {
                return resources.getString(resourceId)
            } else {
                // If there are fewer args than placeholders, the call throws and null is returned.
                // Extra args are ignored by the formatter.
                try {
                    return resources.getString(resourceId, *formatArgs_)
                } catch (e: MissingFormatArgumentException) {
                    Log.w(TAG, "Missing format argument for " +
                            stripGcmPrefix(key) + ": " + formatArgs_
                            .contentToString() + " Default value will be used.", e)
                    return null
                }
            }
        }
        return null
    }


    /**
     * A "gcm.n." key falls back to its "gcm.notification." form only when the new key is absent
     * and the legacy one is present. For example, "gcm.n.title" falls back to
     * "gcm.notification.title". Bundle.getString gives null for a missing key or a non-String
     * value.
     */
    fun getParamValue(key: String): String? {
        var key = key
        val bundle = target as Bundle
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val legacyKey: String = if (key.startsWith("gcm.n.")) {
                key.replace("gcm.n.", "gcm.notification.")
            } else {
                key
            }
            if (bundle.containsKey(legacyKey)) {
                key = legacyKey
            }
        }
        return bundle.getString(key)
    }

    /** Gets a copy of these parameters that keeps only the analytics keys and "from". */
    fun stripNonEssentialKeys(): Bundle {
        val essentialParams =
            Bundle(
                target as Bundle
            )
        // This loop iterates the original bundle's keys but removes them from the copy, so the key
        // set being iterated is never modified.
        for (key in (target as Bundle).keySet()) {
            // Only keys with the "google.c.a." prefix and the exact key "from" survive.
            if (!key.startsWith("google.c.a.") && key != "from") {
                essentialParams.remove(key)
            }
        }
        return essentialParams
    }

    fun openUserProfile(participant: Participant) {
        OpenForumProfileBuilder((target as ParticipantsHolder).activity, (target as ParticipantsHolder).forum.getId().toInt())
            .setForumUserName(participant.getUserName())
            .setForumUserId(participant.getUserId())
            .setUserIconUrl(participant.getIcon_url())
            .setNeedGetConfig(false)
            .create()
    }

    companion object {
        private const val TAG = "NotificationParams"

        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            // 6 is the length of "gcm.n.", so "gcm.n.title" is logged as "title". Other keys are
            // returned unchanged.
            return if (key.startsWith("gcm.n.")) {
                key.substring(6)
            } else key
        }

        /** Returns whether the bundle has an "e" flag with value "1". */
        @JvmStatic
        fun isGcmFlagSet(bundle: Bundle): Boolean {
            // Checks both the new and legacy key names. Only the exact string "1" counts, not
            // "true".
            return ("1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))
        }
    }

    /**
     * A non-empty failedAttachment increments the failure count. The TaskAction is built only for
     * its constructor's effect. The send button is updated in either case.
     */
    override fun onUploadResult(failedAttachment: String?, status: String?) {
        var target = target as UploadTaskHolder
        if (!StringUtil.isEmpty(failedAttachment)) {
            val activity = target.activity as CreateTopicActivity
            activity.isFilesFailed++
            TaskAction(
                failedAttachment,
                activity.files,
                activity.attachmentAdapter,
                activity.attachment_layout,
                activity.attachment_task_layout,
                activity.camera_layout,
                activity.but_edit_top)
        }
        CreateTopicActivity.onUpdateSendPostBtn(target.activity as CreateTopicActivity, status)
    }

    override fun onCancel() {
        when (kind) {
            15 -> {
                val higher = target as ForumAvatarPresenter
                val higher_ = higher.getView() as ForumAvatarView?
                if (higher_ != null) {
                    val fragment = higher_.getFragment() as SyledorFragment?
                    if (fragment != null) {
                        // The picker is created once with a = 9 and stored in the static n_2.c.
                        // Later calls reuse it, so these settings apply only on first creation.
                        if (n_2.c == null) {
                            val picker = n_2()
                            picker.a = 9
                            n_2.c = picker
                        }
                        n_2.c!!.g(fragment, higher.galleryRequestCode)
                    }
                }
            }
            else -> {
                val higher = target as UserAvatarPresenter
                val higher_ = higher.getView() as UserAvatarView?
                if (higher_ != null) {
                    val hostContext = higher_.getHostContext() as HostContext?
                    if (hostContext != null) {
                        // Fragment views open the picker through g with the fragment. Other views
                        // use f with the host context.
                        if (higher_ is Fragment) {
                            if (n_2.c == null) {
                                val picker = n_2()
                                picker.a = 9
                                n_2.c = picker
                            }
                            n_2.c!!.g(higher_ as Fragment, higher.galleryRequestCode)
                        } else {
                            if (n_2.c == null) {
                                val picker = n_2()
                                picker.a = 9
                                n_2.c = picker
                            }
                            n_2.c!!.f(
                                hostContext,
                                higher.galleryRequestCode,
                                false,
                                1,
                                true
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Kind 15 removes a forum avatar, and every other kind removes a user avatar. The progress
     * dialog is shown before the request starts. Work runs on the io scheduler, results arrive on
     * the main thread, and the subscription is bound to the host's lifecycle.
     */
    override fun remove() {
        when (kind) {
            15 -> {
                val higherTarget = target as ForumAvatarPresenter
                val higher_ = higherTarget.getView() as ForumAvatarView?
                if (higher_ != null) {
                    val hostActivity = higher_.getHostActivity() as HostActivity?
                    if (hostActivity != null) {
                        higherTarget.progressDialog?.showProgressDialog()
                        val dto = UuidHolder().apply { context = hostActivity.getApplicationContext() }
                        Observable.create(TaskAction(dto, 6, higherTarget.forumId, false), Emitter.BackpressureMode.BUFFER)
                            .map(ResultMapper(12))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(hostActivity.bindToLifecycle())
                            .subscribe(ActionWrapper(ResultAction(2, higherTarget, hostActivity), 9),
                                ErrorAction(25, hostActivity, higherTarget))
                    }
                }
            }
            else -> {
                val higherTarget = target as UserAvatarPresenter
                // The account id is read at call time and passed to the success action.
                val id = MelvodexId.getInstance().getAuid()
                val higher_ = higherTarget.getView() as UserAvatarView?
                if (higher_ != null) {
                    val hostContext = higher_.getHostContext() as HostContext?
                    if (hostContext != null) {
                        higherTarget.progressDialog?.showProgressDialog()
                        UpdateProfileAction(hostContext).rxRemoveAvatar()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(hostContext.bindToLifecycle())
                            .subscribe(
                                ActionWrapper(AvatarRemovedAction(id, hostContext, higherTarget), 28),
                                AvatarErrorAction(1, hostContext, higherTarget)
                            )
                    }
                }
            }
        }
    }

    override fun onTopicsLoaded(result: TopicListResult) {
        val targetHigher = target as TopicFeedPresenter
        // Both loading flags are cleared before the list updates, even when the result holds no
        // topics.
        targetHigher.isLoading = false
        targetHigher.isLoadingMore = false
        val topics = result.topics
        if (topics != null && topics.size > 0) {
            for (item in result.topics as ArrayList<Topic>) {
                targetHigher.topics.add(item)
            }
        }
        // updateList runs even on an empty or null result.
        TopicFeedPresenter.updateList(targetHigher)
    }

    /**
     * Kind 15 opens the camera from the fragment. The user-avatar branch stores the returned path
     * and asserts it is non-null.
     */
    override fun onConfirm() {
        when (kind) {
            15 -> {
                val higherTarget = target as ForumAvatarPresenter
                val higher = higherTarget.getView() as ForumAvatarView?
                if (higher != null) {
                    val fragment: Fragment? = higher.getFragment() as SyledorFragment?
                    if (fragment != null) {
                        val photofile = TkImageUtil.openCamera(fragment.activity, fragment, higherTarget.cameraRequestCode)
                        higherTarget.photoPath = photofile
                    }
                }
            }
            else -> {
                val higherTarget = target as UserAvatarPresenter
                val higher = higherTarget.getView() as UserAvatarView?
                if (higher != null) {
                    val hostContext = higher.getHostContext() as HostContext?
                    if (hostContext != null) {
                        if (higher is Fragment) {
                            val photofile = TkImageUtil.openCamera(hostContext, higher as Fragment, higherTarget.cameraRequestCode)
                            higherTarget.photoPath = photofile!!
                        } else {
                            val photofile = TkImageUtil.openCamera(hostContext, higherTarget.cameraRequestCode)
                            higherTarget.photoPath = photofile!!
                        }
                    }
                }
            }
        }
    }


    override fun f(time: Long): Int = if (time >= 0) -1 else 0
    /**
     * A negative time gives 0 and an empty list. Otherwise it gives -1 and the list held in
     * target.
     */
    override fun i(time: Long): List<Any?> = if (time >= 0) target as List<Any?> else Collections.emptyList()

    override fun u(): Int = 1

    override fun isPinnedHeader(position: Int): Boolean {
        return (target as TopicFeedPage).adapter.isHeader(position)
    }

    override fun o(i: Int): Long {
        o1.a_2.d(i == 0)
        return 0
    }

    override fun isHeader(position: Int): Boolean {
        return (target as TopicFeedPage).adapter.isHeader(position)
    }

    override fun d(uri: Uri): com.bumptech.glide.load.data.e<Any?> {
        val pa = target as ContentResolver
        return com.bumptech.glide.load.data.a_2(pa, uri, 1)
    }

    override fun m(manager: AssetManager, path: String): com.bumptech.glide.load.data.e<Any?> {
        return com.bumptech.glide.load.data.k_2(manager, path, 0)
    }

    override fun build(factory: k5.w_2): k5.p_2<Any?, Any?> {
        return when (kind) {
            // Kind 19 builds a loader over the AssetManager held in target. Kind 21 wraps a
            // Uri-to-InputStream loader taken from the factory. Other kinds use this object.
            19 -> k5.b_2(0, target as AssetManager, this)
            21 -> {
                val uriLoader = factory.c(Uri::class.java, InputStream::class.java)
                k5.b_2(target as Resources, uriLoader)
            }
            else -> k5.c0_2(this)
        }
    }

    /**
     * New items are appended, and the adapter receives the whole accumulated list. onLoadFinished
     * runs even when nothing arrived.
     */
    override fun onPageLoaded(result: PageResult) {
        val items = result.items
        val presenter = target as PagedListPresenter
        if (items != null && items.size > 0) {
            presenter.items.addAll(items)
            presenter.adapter.setItems(presenter.items)
        }
        presenter.onLoadFinished()
    }

    override fun onSuccess(p0: Any?) {
        // A null location leaves the previous lastLocation in place.
        val location = p0 as Location?
        if (location != null) {
            (target as LocationFetcher).host.lastLocation = location
        }
    }

    override fun onOnboardingClick(name: OnboardingClickName?, data: Any?, position: Int) {
        val activity = target as ObForumSearchActivity
        // The no-data click only reloads. Every other click must carry a MelvodexForum.
        if (OnboardingClickName.Interest_NetWork_No_data_Click == name) {
            activity.searchForums()
            return
        }
        val forum = data as MelvodexForum
        OnboardingTracker.trackForumClick(forum, activity)
        // Clicking toggles the selection, and tracking fires for both selecting and deselecting.
        if (activity.forumList.contains(data)) {
            activity.forumList.remove(data)
        } else {
            activity.forumList.add(forum)
        }
        // Next is enabled only while at least one forum is selected.
        if (activity.forumList.size == 0) {
            activity.setBottomViewEnabled(false)
            return
        }
        activity.setBottomViewEnabled(true)
    }

    override fun onItemViewClick(position: Int, view: View?) {
        when (kind) {
            5 -> {
                val page = target as RecentSearchPage
                // Row type 0 clears the history, and type 1 runs a search. Other row types are
                // ignored.
                if (page.adapter.getGroupItemViewType(position) == 0) {
                    page.searchHost.clearHistory()
                    page.adapter.clear()
                    page.adapter.notifyDataSetChanged()
                } else if (page.adapter.getGroupItemViewType(position) == 1) {
                    // position indexes the keywords list directly.
                    val keyword = page.adapter.keywords.get(position) as String
                    page.keyword = keyword
                    page.searchHost.search(keyword)
                    ForumSearchActivity.isSearched = true
                }
            }
            6 -> (target as ForumResultPage).searchHost.openResult(position)
            else -> (target as UserResultPage).searchHost.openResult(position)
        }
    }

    override operator fun call(p0: Any?) {
        when (kind) {
            3 -> {
                val e = p0 as Emitter<Any>
                val result: MutableList<Any?> = ArrayList()
                val hdata: FollowListQuery = target as FollowListQuery
                // An unmatched listType emits an empty list. Each branch emits exactly once, then
                // completes.
                if (hdata.listType == FollowListType.FORUM_PROFILE_FOLLOWING) {
                    result.addAll(FollowRelationHelper.getForumFollowing(hdata.forum, hdata.userId))
                } else if (hdata.listType == FollowListType.FORUM_PROFILE_FOLLOWERS) {
                    result.addAll(FollowRelationHelper.getForumFollower(hdata.forum, hdata.userId))
                } else if (hdata.listType == FollowListType.AUID_PROFILE_FOLLOWING) {
                    result.addAll(FollowRelationHelper.getSelfMelvodexFollowingCache())
                } else if (hdata.listType == FollowListType.AUID_PROFILE_FOLLOWERS) {
                    result.addAll(FollowRelationHelper.getSelfMelvodexFollowerCache())
                }
                e.onNext(result)
                e.onCompleted()
            }
            26 -> {
                val e = p0 as Emitter<Any>
                val allAccount = TkAccountManager.getInstance().getAllAccount((target as AccountSearchPresenter).context)
                val result: MutableList<Any?> = ArrayList()
                if (CollectionUtil.notEmpty(allAccount)) {
                    for (forum in allAccount as List<MelvodexForum>) {
                        // Forums with site type 3 are skipped.
                        if (forum.getSiteType() == 3) {
                            continue
                        }
                        val item = GroupItem<Any>()
                        item.setMelvodexForum(forum)
                        item.setType(3)
                        item.getChildList().add("search_fake_card")
                        result.add(item)
                    }
                }
                // A trailing group with a null forum is always appended, so the emitted list is
                // never empty.
                val item = GroupItem<Any>()
                item.setMelvodexForum(null)
                item.setType(3)
                item.getChildList().add("search_fake_card")
                result.add(item)
                e.onNext(result)
                e.onCompleted()
            }
            else -> {
                val e = p0 as Emitter<Any>
                val file = File((target as CameraCapture).photoPath)
                // to check if file exists
                if (file.exists()) {
                    val type = TkImageUtil.getMimeType(file)
                    // The image is stamped with the current time, not the file's modification
                    // time.
                    e.onNext(Image(file.path, file.name, System.currentTimeMillis(), type))
                    e.onCompleted()
                } else {
                    e.onError(RuntimeException("File not found!"))
                }
            }
        }
    }

    override fun call_2(p0: Any?): Any? {
        return when (kind) {
            2 -> {
                val bean = p0 as RedirectBean
                Observable.create(RedirectSubscribe(target as LinkRedirector, bean))
            }
            4 -> {
                SearchResultPage.handleResult(target as SearchResultPage, p0 as HashMap<*, *>)
            }
            8 -> {
                var userBeans = p0 as MutableList<UserBean?>?
                if (!CollectionUtil.isEmpty(userBeans)) {
                    val candidates = target as MentionCandidates
                    if (!CollectionUtil.isEmpty(candidates.excludedNames)) {
                        val temp = ArrayList<UserBean?>()
                        for (user in userBeans!!) {
                            // Matching uses the display name, falling back to the user name.
                            if (!candidates.excludedNames.contains(user!!.forumUserDisplayNameOrUserName)) {
                                temp.add(user)
                            }
                        }
                        userBeans = temp
                    }
                }
                userBeans
            }
            else -> {
                val forum = p0 as MelvodexForum
                val presenter = target as FollowStatePresenter
                presenter.needToFollow = presenter.followHelper.isNeedToFollow(forum.id)
                // Follows only when the helper reports it is needed, and returns that decision.
                if (presenter.needToFollow) {
                    presenter.refreshState(false, false)
                    presenter.changeFollow(java.lang.String.valueOf(forum.id as Any?), true)
                }
                presenter.needToFollow
            }
        }
    }

    override fun n(menu: j_2, item: l_2) {
        val target = (target as d_2)
        // Removes only callbacks posted with this menu as the token.
        target.f.removeCallbacksAndMessages(menu)
    }

    override fun l(menu: j_2, item: l_2) {
        // Cancels every pending callback, not just those for this menu, before scheduling the next
        // step.
        val target = (target as d_2)
        target.f.removeCallbacksAndMessages(null)
        val menus: ArrayList<c_2> = target.h
        val indexCurrent = menus.indexOfFirst { it.b === menu }
        // If the menu is not in h, nothing is scheduled.
        if (indexCurrent == -1) return
        val indexNext = indexCurrent + 1
        // The last menu has no successor, so next is null there.
        val next: c_2? = if (indexNext < menus.size) menus[indexNext] else null
        val nextRun = k1_2(this, next, item, menu, 1)
        // The step runs 200 ms after now on the uptime clock. For example, uptime 10_000 runs it
        // at 10_200.
        val when_: Long = (SystemClock.uptimeMillis() + 200L)

        // Posting with menu as the token lets n() cancel exactly this callback.
        target.f.postAtTime(nextRun, menu, when_)
    }

    override fun onRefresh() {

        val target = target as ForumFeedFragment
        // Feed type 1 needs a login. Without one, show the lock empty view and stop the refresh
        // spinner instead of refreshing. Other feed types always refresh.
        if (!target.forumStatus.isLogin() && target.feedType == 1) {
            target.showEmptyView(com.melvodex.localization.R.string.no_permission_feature, R.drawable.empty_lock)
            target.hideLoading()
            target.refreshLayout.setRefreshing(false)
        } else {
            target.refreshFeed()
        }
    }
}
