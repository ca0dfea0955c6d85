/*
 * Routes many unrelated screen and notification callbacks through one class. Each instance keeps a
 * kind number and a target object, and most methods cast target to the type that kind expects, so
 * a kind paired with the wrong target fails with ClassCastException at the first call. The Bundle
 * accessors all read through getParamValue, and getLocalizedParam chains it with a string-resource
 * lookup and JSON format arguments. The avatar callbacks branch on kind 15 against every other
 * kind, reading the presenter's view and host before opening a picker or camera or starting a
 * removal. The list callbacks copy results into the target screen's lists, then let its adapter or
 * presenter redraw or finish loading.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import app.search.SearchDiscussionsFragment
import pm.AttachmentMenuListener
import callbacks.RefreshListener
import onboarding2.BindTidFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.syledor.tapatalkpro.bean.Participant
import com.syledor.tapatalkpro.dialog.DialogActionListener
import com.syledor.tapatalkpro.directory.follow.FollowListType
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName
import com.syledor.tapatalkpro.forum.conversation.ParticipantsHolder
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity
import com.syledor.tapatalkpro.link.LinkOpenPipeline
import com.syledor.tapatalkpro.link.OpenModeFilter
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tapatalkpro.view.CardSpacingRule
import app.download.ItemActionListener
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.forum.TkAccountManager
import com.melvodex.base.model.GroupItem
import com.melvodex.base.model.RedirectBean
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.Profile
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.UpdateProfileAction
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.postlib.action.FollowRelationHelper
import common.LocationFetcher
import common.PageLoadListener
import common.PagedListPresenter
import adapter.TopicListListener
import adapter.UuidHolder
import ads2.ThreadPageInfo
import app.avatar.AvatarPresenter
import app.avatar2.SettingsPresenter
import app.base.BaseForumActivity
import app.dispatch3.MultiTaskHandler
import app.forum.browse.SubforumBrowseFragment
import app.forum.search.ForumSearchPresenter
import app.forum.search.SearchFragment
import app.forum.search.SubforumSearchFragment
import app.forum.search.SearchResultParser
import app.forum.search.UserPickerFragment
import app.mvp.FragmentContract
import app.mvp2.AppMvpView
import app.onboarding.OnboardingClickListener
import app.resources2.DrawableIds
import app.base.BaseActivity
import app.download.ForumFollowPresenter
import follow.FollowListFragment
import paging.PageResult
import profile.ProfileFragment
import profile.UserRepliesFragment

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
class NotificationParams(@JvmField var target: Any?, @JvmField val kind: Int) : RemoveCallback,
    Func1<Any?, Any?>, TopicListListener, ItemActionListener, CardSpacingRule,
    RefreshListener, DialogActionListener, OnboardingClickListener,
    OnSuccessListener<Any?>, PageLoadListener {

    /**
     * Kind 24 leaves target null. Every other kind gets a fresh ModelCache of 500 entries, so
     * instances made this way never share that object.
     */
    constructor(kind: Int) : this(if (kind == 24) null else com.bumptech.glide.load.model.ModelCache<Any, Any>(500L), kind)

    /**
     * Copies the given Bundle with kind 14, so later edits to the caller's Bundle do not change
     * what these accessors read.
     */
    constructor(bundle: Bundle) : this(Bundle(bundle), 14)

    /**
     * A null or missing value is false. Otherwise "1" is true, and Boolean.parseBoolean accepts
     * "true" in any letter case: "TRUE" gives true, while "yes" or "0" give false.
     */
    fun getBooleanParam(key: String): Boolean {
        val `val` = getParamValue(key)
        return "1" == `val` || java.lang.Boolean.parseBoolean(`val`)
    }

    /**
     * Returns null for a missing or empty value and for text that is not an int. For example, "12"
     * gives 12, while "12a" logs a warning with the gcm.n. prefix stripped from the key and gives
     * null. toInt does not trim, so " 5" also fails.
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
     * Same pattern as getIntegerParam: a missing or empty value gives null, and so does text that
     * JSONArray cannot parse, after a warning.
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
     * Resolves a display string in three steps. A direct value for key wins. Otherwise the value
     * under key + "_loc_key" names a string resource in packageName, formatted with the JSON array
     * under key + "_loc_args" when one parses. For key "gcm.n.title", the lookups are
     * "gcm.n.title", then "gcm.n.title_loc_key" and "gcm.n.title_loc_args", each with the
     * legacy-prefix fallback of getParamValue.
     */
    fun getLocalizedParam(packageName: String, resources: Resources, key: String): String? {
        val millis = getParamValue(key)
        if (!TextUtils.isEmpty(millis)) {
            return millis
        }
        // Reached only when the key has no non-empty value of its own.
        val locKey = key + "_loc_key"
        val locKeyString = getParamValue(locKey)
        if (!TextUtils.isEmpty(locKeyString)) {
            @SuppressLint("DiscouragedApi") val resourceId = resources.getIdentifier(
                locKeyString,
                "string",
                packageName
            )
            // getIdentifier answers 0 when no string resource has that name, so a bad name yields
            // null rather than a crash.
            if (resourceId == 0) {
                Log.w(TAG,
                    stripGcmPrefix(locKey) + " resource not found: "
                            + key + " Default value will be used.")
                return null
            }
            // A missing or malformed args array gives null here, and the resource is then read
            // without format arguments.
            val formatArgs = getJsonArrayParam(key + "_loc_args")
            // Copies each JSON entry as a String by index, so placeholders are filled in array
            // order.
            val formatArgs_ = formatArgs?.let { argsArray ->

                Array<String?>(argsArray.length()) { i ->
                    argsArray.optString(i)
                }
            }
            if (formatArgs_ == null) {
                return resources.getString(resourceId)
            } else {
                try {
                    // Thrown when the resource has more placeholders than the array supplies.
                    // Extra arguments are accepted, as String formatting ignores them.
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
     * Requires target to be a Bundle. When the exact key is absent and starts with gcm.n., the
     * same key under the gcm.notification. prefix is tried. For example, a missing "gcm.n.body"
     * falls back to "gcm.notification.body" if present. If neither is present, the original key is
     * read and gives null.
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
        // Bundle.getString also returns null when the stored value is not a String.
        return bundle.getString(key)
    }

    /** Gets a copy of these parameters that keeps only the analytics keys and "from". */
    fun stripNonEssentialKeys(): Bundle {
        // Removes keys from this copy while looping over the original's key set, so the set being
        // iterated is never changed during the loop.
        val essentialParams =
            Bundle(
                target as Bundle
            )
        for (key in (target as Bundle).keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                essentialParams.remove(key)
            }
        }
        return essentialParams
    }

    fun openUserProfile(participant: Participant) {
        // Opens the forum profile of the participant on the holder's activity, with the forum id
        // converted to Int and no config fetch requested.
        OpenForumProfileBuilder((target as ParticipantsHolder).activity, (target as ParticipantsHolder).forum.getId().toInt())
            .setForumUserName(participant.getUserName())
            .setForumUserId(participant.getUserId())
            .setUserIconUrl(participant.getIcon_url())
            .setNeedGetConfig(false)
            .create()
    }

    companion object {
        private const val TAG = "NotificationParams"

        // The photo picker for one image, without the camera tile.
        @JvmStatic
        fun pickOneImage(context: Context, crop: Boolean): Intent {
            val intent = Intent(context, PhotoSelectorActivity::class.java)
            intent.putExtra("select_count_mode", 0)
            intent.putExtra("max_select_count", 1)
            intent.putExtra("show_camera", false)
            intent.putExtra("crop", crop)
            return intent
        }

        /**
         * Drops the six characters of "gcm.n.", so "gcm.n.title" becomes "title". Keys without
         * that prefix come back unchanged. Only the log messages above use it.
         */
        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            return if (key.startsWith("gcm.n.")) {
                key.substring(6)
            } else key
        }

        /** Returns whether the bundle has an "e" flag with value "1". */
        @JvmStatic
        fun isGcmFlagSet(bundle: Bundle): Boolean {
            // Checks "gcm.n.e" first, then the same flag under the gcm.notification. prefix. Any
            // other value, including "true", counts as not set.
            return ("1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))
        }
    }

    /**
     * A non-empty uploadAid asks the forum to remove that attachment; its code is then taken out
     * of the post text in either case.
     */
    override fun onAttachmentRemoved(uploadAid: String?, bbcode: String?) {
        // This local shadows the target field for the rest of the method.
        var target = target as AttachmentMenuListener
        if (!StringUtil.isEmpty(uploadAid)) {
            val activity = target.activity as CreateTopicActivity
            @Suppress("UNCHECKED_CAST")
            MultiTaskHandler(uploadAid!!, activity.subforumId ?: "0", activity.attachGroupId,
                activity.attachIds as ArrayList<String>, activity, activity.forumStatus, activity.postId)
        }
        val input = (target.activity as CreateTopicActivity).contentInput
        // replace removes every occurrence of the code, not only the first.
        if (!StringUtil.isEmpty(bbcode)) input.setText(input.text.toString().replace(bbcode!!, ""))
    }

    override fun onCancel() {
        // In both branches a null view, fragment or host context leaves the call doing nothing.
        when (kind) {
            15 -> {
                val higher = target as AvatarPresenter
                val higher_ = higher.getView() as FragmentContract?
                if (higher_ != null) {
                    val fragment = higher_.getFragment() as SyledorFragment?
                    if (fragment != null) {
                        // Gallery: one image, no camera tile; the pick comes back to the fragment.
                        fragment.startActivityForResult(pickOneImage(fragment.activity!!, false), higher.pickImageRequestCode)
                    }
                }
            }
            else -> {
                // Every kind other than 15 treats target as a SettingsPresenter.
                val higher = target as SettingsPresenter
                val higher_ = higher.getView() as AppMvpView?
                if (higher_ != null) {
                    val hostContext = higher_.getHostContext() as Context?
                    if (hostContext != null) {
                        // Fragment views open the picker with the fragment. Other views use the
                        // host activity and ask for the crop.
                        if (higher_ is Fragment) {
                            (higher_ as Fragment).startActivityForResult(pickOneImage(hostContext, false), higher.requestCode)
                        } else {
                            (hostContext as Activity).startActivityForResult(pickOneImage(hostContext, true), higher.requestCode)
                        }
                    }
                }
            }
        }

    }

    override fun remove() {
        when (kind) {
            15 -> {
                val higherTarget = target as AvatarPresenter
                val higher_ = higherTarget.getView() as FragmentContract?
                if (higher_ != null) {
                    val hostActivity = higher_.getHostActivity() as BaseForumActivity?
                    if (hostActivity != null) {
                        // The dialog opens before the request starts. The success and error
                        // handlers both close it, but only success shows a toast.
                        higherTarget.progressDialog?.showProgressDialog()
                        val dto = UuidHolder().apply { context = hostActivity.getApplicationContext() }
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread. bindToLifecycle ties the subscription to the host
                        // activity's lifecycle.
                        val removeTask = MultiTaskHandler(6, higherTarget.forumStatus, dto)
                        // The result says whether the forum removed the avatar; the dialog closes
                        // either way.
                        Observable.create<Any?>({ removeTask.emit(it) }, Emitter.BackpressureMode.BUFFER)
                            .map { (it as EngineResponse<*>).isSuccess }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(hostActivity.bindToLifecycle<Boolean>())
                            .subscribe({ removed ->
                                higherTarget.progressDialog?.closeProgressDialog()
                                // The toast reports the mapped isSuccess flag: the success string
                                // for true, the failure string for false.
                                ToastUtil.showToast(hostActivity.getString(if (removed)
                                    com.melvodex.localization.R.string.remove_avatar_success
                                    else com.melvodex.localization.R.string.remove_avatar_failed))
                            }, { higherTarget.progressDialog?.closeProgressDialog() })
                    }
                }
            }
            else -> {
                val higherTarget = target as SettingsPresenter
                // The account id is read at call time and checked again when the result arrives.
                val id = MelvodexId.getInstance().getAuid()
                val higher_ = higherTarget.getView() as AppMvpView?
                if (higher_ != null) {
                    val hostContext = higher_.getHostContext() as BaseActivity?
                    if (hostContext != null) {
                        // As in the kind 15 branch, the dialog closes on success or error, and an
                        // error shows no toast.
                        higherTarget.progressDialog?.showProgressDialog()
                        UpdateProfileAction(hostContext).rxRemoveAvatar()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(hostContext.bindToLifecycle<Boolean>())
                            .subscribe({ removed ->
                                higherTarget.progressDialog?.closeProgressDialog()
                                // Skipped when the signed-in account changed meanwhile.
                                if (MelvodexId.getInstance().getAuid() == id) {
                                    // Only a successful removal changes the stored profile avatar.
                                    // The toast then reports either outcome.
                                    if (removed) Profile.getInstance(hostContext).setAvatarWithPref("")
                                    ToastUtil.showToast(hostContext.getString(if (removed)
                                        com.melvodex.localization.R.string.remove_avatar_success
                                        else com.melvodex.localization.R.string.remove_avatar_failed))
                                }
                            }, { higherTarget.progressDialog?.closeProgressDialog() })
                    }
                }
            }
        }
    }

    override fun onTopicList(result: ThreadPageInfo) {
        val targetHigher = target as UserRepliesFragment
        // The loading flag is cleared before the list updates, even when the result holds no
        // topics.
        targetHigher.loading = false
        // get_user_reply_post answers the member's whole list, unpaged: it replaces the shown
        // rows, and no later page is asked for.
        targetHigher.hasMore = false
        // A null adapter skips the clear. New topics go to the fragment's items list, not to the
        // adapter directly.
        targetHigher.adapter?.topics?.clear()
        val topics = result.topics
        // A null or empty topic list adds nothing.
        if (topics != null && topics.size > 0) {
            for (item in topics) {
                targetHigher.items.add(item)
            }
        }
        // applyReplies runs even on an empty or null result.
        UserRepliesFragment.applyReplies(targetHigher)
    }

    override fun onConfirm() {
        when (kind) {
            15 -> {
                val higherTarget = target as AvatarPresenter
                val higher = higherTarget.getView() as FragmentContract?
                if (higher != null) {
                    val fragment: Fragment? = higher.getFragment() as SyledorFragment?
                    if (fragment != null) {
                        // The camera opens with the fragment as caller and the permission request
                        // code. The returned path, which may be null, is kept for when the photo
                        // comes back.
                        val photofile = TkImageUtil.openCamera(fragment.activity, fragment, higherTarget.permissionRequestCode)
                        higherTarget.pendingImagePath = photofile
                    }
                }
            }
            else -> {
                val higherTarget = target as SettingsPresenter
                val higher = higherTarget.getView() as AppMvpView?
                if (higher != null) {
                    val hostContext = higher.getHostContext() as Activity?
                    if (hostContext != null) {
                        // A Fragment view passes itself to openCamera so the fragment receives the
                        // result. Otherwise only the activity is used. Both calls use
                        // takeAvatarCode.
                        if (higher is Fragment) {
                            val photofile = TkImageUtil.openCamera(hostContext, higher as Fragment, higherTarget.takeAvatarCode)
                            higherTarget.imagePath = photofile!!
                        } else {
                            val photofile = TkImageUtil.openCamera(hostContext, higherTarget.takeAvatarCode)
                            higherTarget.imagePath = photofile!!
                        }
                    }
                }
            }
        }
    }


    /**
     * Models one event at time 0. A time of 0 or later has no next event (-1), and a negative time
     * gives index 0. For example, -5 gives 0 and 3 gives -1.
     */
    fun getNextEventTimeIndex(time: Long): Int = if (time >= 0) -1 else 0
    /**
     * From time 0 on, the whole target list is returned. Before it, an empty list is returned.
     */
    fun getCues(time: Long): List<Any?> = if (time >= 0) target as List<Any?> else Collections.emptyList()

    fun getEventTimeCount(): Int = 1

    override fun needsTopSpacing(position: Int): Boolean {
        return (target as ProfileFragment).profileAdapter.isLastInfoItem(position)
    }

    /**
     * Only index 0 is accepted. checkArgument throws IllegalArgumentException for any other index,
     * which matches getEventTimeCount of 1.
     */
    fun getEventTime(index: Int): Long {
        androidx.media3.common.util.Assertions.checkArgument(index == 0)
        return 0
    }

    /**
     * Uses the same rule as needsTopSpacing, so the item that gets top spacing is also the one
     * that is elevated.
     */
    override fun needsElevation(position: Int): Boolean {
        return (target as ProfileFragment).profileAdapter.isLastInfoItem(position)
    }

    /**
     * New items are appended to the presenter's list, and the adapter then receives the whole
     * accumulated list, not just the new page.
     */
    override fun onPageLoaded(result: PageResult) {
        val items = result.items
        val presenter = target as PagedListPresenter
        if (items != null && items.size > 0) {
            presenter.items.addAll(items)
            presenter.adapter.setItems(presenter.items)
        }
        // Runs even when the page is null or empty, so the loading state always ends.
        presenter.onLoadFinished()
    }

    override fun onSuccess(p0: Any?) {
        // A null location leaves the host's previous lastLocation in place.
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
        // The event is tracked on every forum click, before the selection changes.
        MelvodexTracker.getInstance().trackEvent("ob_search_click", "Type", "Forum")
        // Clicking toggles the forum. contains and remove use equals, so a second click on an
        // equal forum unselects it. For example, with [A] selected, clicking A leaves an empty
        // list and disables the bottom view.
        if (activity.forumList.contains(data)) {
            activity.forumList.remove(data)
        } else {
            activity.forumList.add(forum)
        }
        // The bottom view is enabled exactly when at least one forum is selected.
        if (activity.forumList.size == 0) {
            activity.setBottomViewEnabled(false)
            return
        }
        activity.setBottomViewEnabled(true)
    }

    /**
     * Delegates to onSearchItemClick.
     */
    override fun onItemAction(position: Int, view: View?) {
        onSearchItemClick(position, view)
    }

    fun onSearchItemClick(position: Int, view: View?) {
        when (kind) {
            // View type 0 clears all history in the activity and the adapter. Type 1 runs a search
            // for that row's keyword and sets the static preset-keyword flag. Any other type does
            // nothing.
            5 -> {
                val page = target as SearchFragment
                if (page.adapter.getGroupItemViewType(position) == 0) {
                    page.activity.clearHistory()
                    page.adapter.clearHistoryItems()
                    page.adapter.notifyDataSetChanged()
                } else if (page.adapter.getGroupItemViewType(position) == 1) {
                    val keyword = page.adapter.items.get(position) as String
                    page.keyword = keyword
                    page.activity.performSearch(keyword)
                    ForumSearchActivity.hasPresetKeyword = true
                }
            }
            // Kind 6 and every kind other than 5 only remove the history row at that position,
            // through different target types.
            6 -> (target as SubforumSearchFragment).activity.removeHistoryItem(position)
            else -> (target as ForumSearchPresenter).activity.removeHistoryItem(position)
        }
    }

    // The Observable.create side (kinds 3, 26 and the camera photo); Java callers pass
    // params::emit.
    fun emit(p0: Any?) {
        // Each branch signals once: either one onNext followed by onCompleted, or a single
        // onError.
        when (kind) {
            3 -> {
                val e = p0 as Emitter<Any>
                val result: MutableList<Any?> = ArrayList()
                val hdata: FollowListFragment = target as FollowListFragment
                // The list type selects the source. A type other than these four emits an empty
                // list.
                if (hdata.listType == FollowListType.FORUM_PROFILE_FOLLOWING) {
                    result.addAll(FollowRelationHelper.getForumFollowing(hdata.melvodexForum, hdata.uid))
                } else if (hdata.listType == FollowListType.FORUM_PROFILE_FOLLOWERS) {
                    result.addAll(FollowRelationHelper.getForumFollower(hdata.melvodexForum, hdata.uid))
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
                val allAccount = TkAccountManager.getInstance().getAllAccount((target as SearchDiscussionsFragment).context)
                val result: MutableList<Any?> = ArrayList()
                // Accounts with site type 3 are skipped. Each remaining forum becomes a type 3
                // group holding one placeholder child.
                if (CollectionUtil.notEmpty(allAccount)) {
                    for (forum in allAccount as List<MelvodexForum>) {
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
                // One more group with a null forum is always appended, so the result is never
                // empty. For example, accounts A (site type 1) and B (site type 3) give [A group,
                // null-forum group].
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
                // cameraPath names the file the camera wrote. The Image is stamped with the
                // current time, not the file's own time.
                val file = File((target as BindTidFragment).cameraPath)
                // to check if file exists
                if (file.exists()) {
                    val type = TkImageUtil.getMimeType(file)
                    e.onNext(Image(file.path, file.name, System.currentTimeMillis(), type))
                    e.onCompleted()
                } else {
                    e.onError(RuntimeException("File not found!"))
                }
            }
        }
    }

    /**
     * Kind 2 wraps an OpenModeFilter in an Observable. Kinds 4 and 6 parse a search result map.
     * Kind 8 filters users. All other kinds run the follow check on a MelvodexForum. Here kind 6
     * expects a SearchResultParser target, unlike kind 6 in onSearchItemClick.
     */
    override fun call(p0: Any?): Any? {
        return when (kind) {
            2 -> {
                val bean = p0 as RedirectBean
                Observable.create(OpenModeFilter(target as LinkOpenPipeline, bean))
            }
            4, 6 -> {
                SearchResultParser.parseSearchResult(target as SearchResultParser, p0 as HashMap<*, *>?)
            }
            8 -> {
                // The same list comes back when it is null or empty or when no names are excluded.
                var userBeans = p0 as MutableList<UserBean?>?
                if (!CollectionUtil.isEmpty(userBeans)) {
                    val candidates = target as UserPickerFragment
                    if (!CollectionUtil.isEmpty(candidates.excludeNameList)) {
                        // Users are matched by forumUserDisplayNameOrUserName against the exclude
                        // list, and a filtered copy replaces the list.
                        val temp = ArrayList<UserBean?>()
                        for (user in userBeans!!) {
                            if (!candidates.excludeNameList.contains(user!!.forumUserDisplayNameOrUserName)) {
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
                val presenter = target as ForumFollowPresenter
                // needFollow is overwritten on every call, so the presenter always holds the
                // latest decision.
                presenter.needFollow = presenter.accountManager.isNeedToFollow(forum.id)
                // Follows only when the account manager reports it is needed, and returns that
                // decision.
                if (presenter.needFollow) {
                    presenter.showFollowStatus(false, false)
                    presenter.postFollowEvent(java.lang.String.valueOf(forum.id as Any?), true)
                }
                presenter.needFollow
            }
        }
    }

    override fun onRefresh() {

        val target = target as SubforumBrowseFragment
        // Type 1 (subscribed subforums) needs a login. Without one, show the lock empty view and
        // stop the refresh spinner instead of refreshing. Other types always refresh.
        if (!target.forumStatus.isLogin() && target.type == 1) {
            target.showNoDataRes(com.melvodex.localization.R.string.no_permission_feature, DrawableIds.empty_lock)
            target.hideLoadingView()
            target.refreshLayout.setRefreshing(false)
        } else {
            // Logged-in users, and every type other than 1, go straight to a data reload.
            target.refreshData()
        }
    }
}
