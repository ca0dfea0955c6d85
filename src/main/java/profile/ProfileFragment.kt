/*
 * Shows one forum member's profile in a RecyclerView, with actions that depend on who is viewing:
 * follow, message, ignore, ban or lift a ban, approve, and for one's own profile edit, password
 * and email screens. onActivityCreated reads the arguments, builds UserProfileAdapter with this
 * fragment as host, and calls loadForumData, which fetches the forum's ForumStatus off the main
 * thread. The adapter, ProfileClickListener and the subscribers read and write this fragment's
 * public fields, so userBean, forumUser and forumStatus fill in over time. reloadProfile repeats
 * the load after a ban or a login or refresh event.
 */
package profile

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarPresenter
import app.avatar.AvatarUploadCallback
import app.base.BaseActivity
import app.base.BaseForumActivity
import app.di.ListenerDispatcher
import app.download.ForumEventPoster
import app.mvp.LoadablePresenter
import app.mvp.FragmentContract
import app.resources2.ColorResIds
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.resources2.ViewIds
import app.subscribe.MemberListRequest
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity
import com.syledor.tapatalkpro.activity.forum.profile.ManagePasswordAndEmailActivity
import com.syledor.tapatalkpro.activity.forum.profile.ProfilesActivity
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager
import com.syledor.tapatalkpro.view.CardItemDecoration
import com.syledor.tapatalkpro.view.CardSpacingRule
import com.syledor.tools.uploadservice.UploadPreparer
import com.syledor.tools.uploadservice.UploadResultSubscriber
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.CustomRegisterField
import com.melvodex.base.model.ForumUser
import com.melvodex.base.model.UserBean
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.network.action.ForumUserAction
import com.melvodex.base.network.action.GetMelvodexForumsAction
import com.melvodex.base.util.DensityUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.ForumStatusFactory
import com.melvodex.base.util.NumberUtil
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.base.view.MelvoDexLoading
import com.melvodex.iap.IAPActionDispatcher
import com.melvodex.localization.R
import com.melvodex.postlib.action.ForumFollowUserActions
import com.trello.rxlifecycle.android.FragmentEvent
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileFragment : SyledorFragment(), FragmentContract {
    /**
     * Assigned in onActivityCreated. Methods that can run earlier check
     * ::baseActivity.isInitialized first.
     */
    lateinit var baseActivity: BaseActivity
    /** The same host as baseActivity, as the Java helpers of this screen read it. */
    @JvmField var activity: BaseActivity? = null
    /**
     * Set here only when the host is ProfilesActivity. onEvent replaces it on login and refresh
     * events for the same forum.
     */
    @JvmField var forumStatus : ForumStatus? = null
    /**
     * Read from the melvodex_forum_id argument, and 0 when that key is missing. loadForumData
     * fetches the forum by this id.
     */
    @JvmField var forumId = 0
    lateinit var  profileAdapter: UserProfileAdapter
    /**
     * The viewed user's follow data. The follow, message and follower-list actions do nothing
     * while it is null. followUser edits it in place before the server answers.
     */
    @JvmField var userBean: UserBean? = null

    /** Profile data of the viewed forum user. */
    @JvmField var forumUser: ForumUser? = null

    /** The forum user's username. */
    @JvmField var username: String? = null

    /** The forum user's id. */
    @JvmField var userId: String? = null
    /**
     * Fallback image for the avatar preview when forumUser has no icon URL.
     */
    @JvmField var avatarUrl: String? = null
    /**
     * Only ever set to true, in onActivityCreated. It stays false when there are no arguments.
     */
    @JvmField var isOwnProfile = false
    /**
     * When arguments exist, getBoolean yields false for a missing is_approved key, so the default
     * of true holds only without arguments.
     */
    @JvmField var isApproved = true
    lateinit var actionBar: ActionBar
    lateinit var layoutManager: CustomizeLinearLayoutManager
    lateinit var recyclerView: RecyclerView
    /**
     * Set through setPresenter. onActivityResult and onDestroy cast it to AvatarPresenter.
     */
    @JvmField var presenter: LoadablePresenter? = null
    lateinit var loadingView: MelvoDexLoading

    /**
     * Only looks up the list and the loading view. All other setup waits for onActivityCreated,
     * when the host activity is known.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(LayoutResources.profilesview, container, false)
        recyclerView = rootView.findViewById<RecyclerView>(ViewIds.profile_topic)
        loadingView = rootView.findViewById<MelvoDexLoading>(ViewIds.progress)
        return rootView
    }

    /**
     * Does nothing before onActivityCreated has run. Adds 2dp of elevation only when the bar has
     * none, so an elevation that is already set is kept.
     */
    fun updateActionBarTitle(title: String?) {
        if (::baseActivity.isInitialized) {
            actionBar.setTitle(title)
            if (actionBar.elevation == 0f) actionBar.setElevation(
                DensityUtil.dip2px(
                    baseActivity, 2f
                ).toFloat()
            )
        }
    }

    /**
     * The order matters: forumStatus and the arguments must be read before the adapter and the
     * isOwnProfile checks use them, and the adapter must exist before loadForumData sets its
     * listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        baseActivity = getActivity() as BaseActivity
        activity = baseActivity
        // With any other host, forumStatus stays null here, so the userId check below cannot mark
        // the profile as the viewer's own.
        if (baseActivity is ProfilesActivity) {
            forumStatus = (baseActivity as ProfilesActivity).forumStatus
        }
        val b = getArguments()
        if (b != null) {
            forumId = b.getInt("melvodex_forum_id")
            username = b.getString("username")
            userId = b.getString("userId")
            avatarUrl = b.getString("avatar_url")
            // The viewer owns the profile if either the userId argument equals the logged-in forum
            // user id, or the melvodex_userId argument equals the Melvodex account id. Nothing
            // here clears the flag once set.
            if (!StringUtil.isEmpty(userId) && forumStatus != null && userId == forumStatus!!.getUserId()
                    .toString()
            ) isOwnProfile = true
            if (b.getInt("melvodex_userId") == MelvodexId.getInstance()
                    .getAuid()
            ) isOwnProfile = true
            isApproved = b.getBoolean("is_approved")
        }
        // Throws if the host activity has no support action bar.
        actionBar = baseActivity.supportActionBar!!
        updateActionBarTitle(username)
        loadingView.setVisibility(View.VISIBLE)
        // The adapter gets forumStatus as it is right now, which may still be null.
        profileAdapter = UserProfileAdapter(getActivity(), forumStatus).apply {
            host = this@ProfileFragment
        }
        layoutManager = CustomizeLinearLayoutManager(1)
        recyclerView.setBackgroundColor(
            ResUtil.getColorByTheme(
                baseActivity,
                ColorResIds.glay_e8e8e8,
                com.melvodex.base.R.color.all_black
            )
        )
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(profileAdapter)
        recyclerView.addItemDecoration(CardItemDecoration(0).apply {
            // Gaps go under the header and under the last row of each run of info rows.
            positionRule = object : CardSpacingRule {
                // Example: a row of view type 3003 gets a gap only when isLastInfoItem marks it as
                // the end of its run. A row of any other type always gets one.
                override fun needsTopSpacing(position: Int) =
                    profileAdapter.getItemViewType(position) != 3003 || profileAdapter.isLastInfoItem(position)
                // Elevation follows the same rule as the gaps.
                override fun needsElevation(position: Int) = needsTopSpacing(position)
            }
            topSpacing = false
            elevationEnabled = false
        })
        val mProgress = ProgressDialog(baseActivity)
        // Runs last, because it sets listeners on profileAdapter.
        loadForumData()
        MelvodexTracker.getInstance().trackEvent("Forum Profile: View")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before onCreateView there is no list to pad, so the margin is skipped.
        if (::recyclerView.isInitialized) {
            val padding = resources.getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin).toInt()
            recyclerView.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * Fetches the forum by forumId on the io scheduler, maps it to a ForumStatus with retry,
     * delivers the result on the main thread to FollowUserSubscriber (mode 2), and stops at
     * DESTROY. Each call also replaces the adapter's two new-topic listeners.
     */
    fun loadForumData() {
        GetMelvodexForumsAction(baseActivity).rxFetchMelvodexForum(forumId)
            .flatMap { forum -> com.melvodex.base.util.ForumStatusFactory.getInstance().getForumStatusWithRetry(baseActivity, forum) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<Any?>(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(FollowUserSubscriber(this, 2))
        profileAdapter.newTopicListener = TaskDispatcher(this, 10)
        profileAdapter.newTopicHelper = MultiRoleCallback(this, 14)
    }

    fun reloadProfile() {
        // Clearing forumUser drops the user-specific menu items until the reload refills it.
        // userBean is kept.
        forumUser = null
        profileAdapter.getItems().clear()
        profileAdapter.notifyDataSetChanged()
        loadingView.setVisibility(View.VISIBLE)
        loadForumData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment may lose the title, so showing it again restores the username.
        if (!hidden) updateActionBarTitle(username)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Every item here goes into group 0. Removing that group first keeps repeated prepares
        // from adding duplicates.
        menu.removeGroup(0)
        // Before setup or before forumStatus exists, the menu stays empty.
        if (!::baseActivity.isInitialized || forumStatus == null) return
        if (forumStatus!!.isNormalLoginUser) {
            // Viewing another member, once forumUser has loaded. The id comparison ignores case.
            if (!userId.equals(forumStatus!!.getUserId(), ignoreCase = true) && forumUser != null) {
                // Approve (id 59) appears only for an admin viewer on a member whose identity is
                // "unapproved".
                if ("admin" == forumStatus!!.getUserType() && forumUser!!.userIdentity == "unapproved") menu.add(
                    0,
                    59,
                    0,
                    baseActivity.getString(R.string.ForumMenuAdapter_topic_menu_approve)
                ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                // A banned member can be unbanned from this menu only on XF or Ttg forums.
                // Elsewhere no ban item shows.
                if (forumUser!!.isCanBan) {
                    if (!forumUser!!.isBan) {
                        val mi = menu.add(0, 54, 0, baseActivity.getString(R.string.ban))
                        mi.setIcon(DrawableIds.bubble_ban_dark)
                        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    } else if (forumStatus!!.isXF || forumStatus!!.melvodexForum.isTtg) {
                        val mi = menu.add(
                            0,
                            55,
                            0,
                            baseActivity.getString(R.string.profiles_lift_dialog_lift_ban)
                        )
                        mi.setIcon(DrawableIds.bubble_unban_dark)
                        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    }
                }
                if (forumStatus!!.isSupportIgnoreUser) {
                    // Both labels share id 57. onOptionsItemSelected reads isIgnoreUser at tap
                    // time to pick the direction.
                    if (forumUser!!.isIgnoreUser) {
                        val mi =
                            menu.add(0, 57, 0, baseActivity.getString(R.string.profile_unignore_user))
                        mi.setIcon(DrawableIds.bubble_unban_dark)
                        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    } else {
                        val mi = menu.add(0, 57, 0, baseActivity.getString(R.string.profile_ignore_user))
                        mi.setIcon(DrawableIds.bubble_ban_dark)
                        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    }
                }
            } else {
                // Own-profile items need the current user name to match the profile's username,
                // ignoring case. Otherwise the menu stays empty even when the ids matched.
                if (forumStatus!!.getCurrentUserName() == null || !forumStatus!!.getCurrentUserName()
                        .equals(username, ignoreCase = true)
                ) return
                if (forumUser != null) {
                    // Edit profile appears only when the server sent at least one editable field,
                    // which gotoEditView passes on.
                    if (forumUser!!.editFields != null && forumUser!!.editFields.size > 0) menu.add(
                        0,
                        4,
                        0,
                        baseActivity.getString(R.string.edit_profile)
                    ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
                // The third argument of menu.add sets the order: reset password (1), change
                // password (2), update email (3).
                if (!forumStatus!!.isHasBindTid && (forumStatus!!.isSsoLogin || forumStatus!!.isRegister)) {
                    menu.add(0, 2, 1, baseActivity.getString(R.string.melvodex_resetpassword))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                    menu.add(0, 0, 2, baseActivity.getString(R.string.change_password))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
                if (!forumStatus!!.isHasBindTid) menu.add(
                    0,
                    1,
                    3,
                    baseActivity.getString(R.string.update_email)
                ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
        } else {
            // Viewers who are not normal login users get at most the update-email item, and only
            // on their own profile.
            if (forumStatus!!.getCurrentUserName() == null || !forumStatus!!.getCurrentUserName()
                    .equals(username, ignoreCase = true)
            ) return
            // && binds tighter than ||. Update email is shown when the SSO stage is disabled, or
            // on a stage-1 forum with no bound Melvodex id.
            if (!forumStatus!!.isSsoStageEnable || forumStatus!!.isTtgStage1 && !forumStatus!!.isHasBindTid) {
                menu.add(0, 1, 3, baseActivity.getString(R.string.update_email)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
        }
    }

    /**
     * Asks the user to confirm lifting the ban of this forum user.
     */
    fun showLiftBanDialog() {
        // The positive button's work is done by ProfileDialogClickListener mode 0. Cancel has a
        // null listener, so it only closes the dialog.
        val dlg: Dialog = AlertDialog.Builder(baseActivity)
            .setTitle(baseActivity.resources.getString(R.string.profiles_lift_dialog_title))
            .setMessage(baseActivity.resources.getString(R.string.profiles_lift_dialog_message))
            .setPositiveButton(
                baseActivity.resources.getString(R.string.profiles_lift_dialog_lift_ban),
                ProfileDialogClickListener(this, 0)
            )
            .setNegativeButton(baseActivity.resources.getString(R.string.cancel), null)
            .create()
        dlg.show()
    }

    fun banUser(bean: ForumUser) {
        // Prefers the userId argument, then the loaded forumUser's id, then an empty string, which
        // parserInt then converts.
        val uid = if (!StringUtil.isEmpty(userId)) userId else if (forumUser != null) forumUser!!.id else ""
        // Looks up the member by id and name off the main thread. UserIdentityCallback gets the
        // result, bound to baseActivity's lifecycle.
        MemberListRequest(baseActivity, forumStatus)
            .loadMembers(NumberUtil.parserInt(uid), bean.getName())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(baseActivity.bindToLifecycle())
            .subscribe(UserIdentityCallback(this, bean))
    }

    /** Start the private message activity.  */
    fun startPrivateMessage(version: Int) {
        // Requires forumUser to be loaded. Falls back to the username argument when the forum name
        // is null.
        val userName =
            if (forumUser!!.getName() != null) forumUser!!.getName() else username
        val builder: AlertDialog.Builder = AlertDialog.Builder(baseActivity)
        builder.setTitle(baseActivity.getString(R.string.profiles_chat_select))
        // Version 1 opens a conversation and version 2 a classic PM draft, both with this member
        // prefilled. Other values open nothing.
        when (version) {
            1, 2 -> {
                MelvodexTracker.getInstance().trackEvent("Forum Profile: New PM")
                val userBean = UserBean().apply {
                    setForumUsername(userName)
                    setForumAvatarUrl(forumUser!!.getIconUrl())
                }
                if (version == 1) {
                    CreateMessageActivity.recipients(
                        baseActivity,
                        forumStatus!!.getId(),
                        userBean,
                        null
                    )
                } else {
                    CreateMessageActivity.messageDraft(
                        baseActivity,
                        forumStatus!!.getId(),
                        userBean,
                        null
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Avatar results are handled only when a presenter was set, and it must be an
        // AvatarPresenter. Each step down the chain from its view to the fragment or host activity
        // stops quietly on null.
        if (presenter != null) {
            val avatarPresenter = presenter as AvatarPresenter
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == avatarPresenter.permissionRequestCode) {
                    val contractView = avatarPresenter.getView() as FragmentContract?
                    if (contractView != null) {
                        val fragment = contractView.getFragment() as SyledorFragment?
                        if (fragment != null) {
                            val fragmentActivity = fragment.getActivity()
                            if (fragmentActivity != null) {
                                // After the permission grant, ListenerDispatcher runs on io and
                                // its images go to IAPActionDispatcher on the main thread. BUFFER
                                // keeps images that arrive faster than they are handled, and
                                // errors are only printed.
                                val observable = Observable.create(
                                    ListenerDispatcher(24, avatarPresenter, fragmentActivity) as Action1<Emitter<Image>>,
                                    Emitter.BackpressureMode.BUFFER
                                ).subscribeOn(Schedulers.io())
                                    .compose(fragment.bindToLifecycle<Image>())
                                    .observeOn(AndroidSchedulers.mainThread())
                                val dispatcher = IAPActionDispatcher(1, fragment, avatarPresenter)
                                observable.subscribe({ dispatcher.invoke(it) }, { it.printStackTrace() })
                            }
                        }
                    }
                } else if (requestCode == avatarPresenter.pickImageRequestCode && data != null) {
                    val contractView = avatarPresenter.getView() as FragmentContract?
                    if (contractView != null) {
                        val hostActivity = contractView.getHostActivity() as BaseForumActivity?
                        if (hostActivity != null) {
                            // A picked image arrives as the serializable "image" extra. It is
                            // prepared and uploaded on io, and UploadResultSubscriber reports the
                            // outcome to AvatarUploadCallback.
                            val image = data.getSerializableExtra("image") as Image
                            val uploadPreparer = UploadPreparer(
                                hostActivity.applicationContext,
                                avatarPresenter.forumStatus
                            )
                            val uploadCallback = AvatarUploadCallback(avatarPresenter)
                            Observable.create(ListenerDispatcher(7, uploadPreparer, image) as Action1<Emitter<Any?>>, Emitter.BackpressureMode.BUFFER)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(UploadResultSubscriber(uploadPreparer, uploadCallback, image))
                        }
                    }
                }
            }
        }
        // 500 is the request code of the ban screen started from menu id 54. It is checked whether
        // or not there is a presenter.
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            reloadProfile()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission result, granted or denied, makes the presenter load again.
        presenter?.loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (::baseActivity.isInitialized) {
            // Ids 0, 1 and 2 open ManagePasswordAndEmailActivity with the same number as its mode:
            // change password, update email and reset password, matching the labels added in
            // onPrepareOptionsMenu.
            when (item.itemId) {
                1 -> {
                    ManagePasswordAndEmailActivity.start(
                        baseActivity,
                        forumStatus!!.getId(),
                        1
                    )
                    return true
                }
                2 -> {
                    ManagePasswordAndEmailActivity.start(
                        baseActivity,
                        forumStatus!!.getId(),
                        2
                    )
                    return true
                }
                0 -> {
                    ManagePasswordAndEmailActivity.start(
                        baseActivity,
                        forumStatus!!.getId(),
                        0
                    )
                    return true
                }
                // Items 4, home, 57, 59 and 60 don't return true here, so they also reach
                // super.onOptionsItemSelected.
                4 -> {
                    MelvodexTracker.getInstance().trackEvent(
                        "edit_forum_profile",
                        MelvodexTracker.TrackerType.ALL
                    )
                    gotoEditView()
                }
                android.R.id.home -> {
                    baseActivity.finish()
                }
                57 -> {
                    val userAction = ForumUserAction(baseActivity, forumStatus!!)
                    // Sends 0 to unignore a member already ignored and 1 to ignore one. Each call
                    // gets its own subscriber, bound to this fragment's lifecycle.
                    if (forumUser!!.isIgnoreUser) {
                        userAction.ignoreUser(userId, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribe(UnignoreUserSubscriber(this))
                    } else {
                        userAction.ignoreUser(userId, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribe(IgnoreUserSubscriber(this))
                    }
                }
                59, 60 -> banUser(forumUser!!)
                // The screen gets the username, forum id and isBan=false. On RESULT_OK,
                // onActivityResult reloads the profile.
                54 -> {
                    val intent = Intent(baseActivity, BanUserActivity::class.java)
                    intent.putExtra("username", username)
                    intent.putExtra("melvodex_forum_id", forumStatus!!.getId())
                    intent.putExtra("isBan", false)
                    // Request code 500 is checked in this fragment's onActivityResult.
                    startActivityForResult(intent, 500)
                    return true
                }
                55 -> {
                    showLiftBanDialog()
                    return true
                }
            }
            // Requires forumUser. Prefers a conversation when the forum supports one and otherwise
            // opens a PM draft.
            if (item.itemId == 1060) {
                val userBean = UserBean().apply {
                    setForumUsername(forumUser!!.getName())
                    setForumAvatarUrl(forumUser!!.getIconUrl())
                }
                if (forumStatus!!.isSupportConversation) {
                    CreateMessageActivity.recipients(
                        baseActivity,
                        forumStatus!!.getId(),
                        userBean,
                        null
                    )
                } else {
                    CreateMessageActivity.messageDraft(baseActivity, forumStatus!!.getId(), userBean, null)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun gotoEditView() {
        // Passes the server's editable fields to EditProfileFragment as "customFields". The host
        // must be ProfilesActivity, or the cast throws.
        val customRegisterFields: ArrayList<CustomRegisterField?>? =
            forumUser!!.editFields
        val editFragment: Fragment = EditProfileFragment()
        val bundle = Bundle()
        bundle.putSerializable(
            "customFields",
            customRegisterFields
        )
        editFragment.setArguments(bundle)
        val act = baseActivity as ProfilesActivity
        act.showFragment(editFragment)
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // A presenter that is not a LoadablePresenter makes this cast throw.
        this.presenter = presenter as LoadablePresenter?
    }

    /**
     * onActivityResult reaches this method through the presenter's view, and casts the result to
     * BaseForumActivity.
     */
    override fun getHostActivity(): Activity? {
        return getActivity() as BaseForumActivity?
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun onEvent(event: EventBusItem?) {
        // A login request or profile refresh reloads only when its forumid matches the current
        // forumStatus. Example: an event for forum 12 while showing forum 12 swaps in the
        // factory's fresh ForumStatus and reloads; an event for forum 13 returns.
        if ("com.syledor.tapatalkpro.activity|login_request"
                .equals(event!!.eventName) ||
            "event_name_profile_refresh"
                .equals(event!!.getEventName())
        ) {
            val id = event.optInt("forumid")
            if (forumStatus == null || !forumStatus!!.getId().equals(id)) {
                return
            }
            forumStatus = ForumStatusFactory.getInstance().getForumStatus(id)
            reloadProfile()
        }

        // continue as guest, show the profile of guest
        if ("com.syledor.tapatalkpro.activity|continue_as_guest"
                .equals(event!!.eventName) && forumStatus != null && event.parameters["forumid"] ==
                forumStatus!!.getId()
            )
            reloadProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's dialog reference, so it no longer points into this destroyed
        // screen.
        if (presenter != null) (presenter as AvatarPresenter).progressDialog =
            null
    }

    companion object {
        @JvmStatic
        fun followUser(f: ProfileFragment) {
            if (f.userBean == null) {
                return
            }
            if (f.userBean!!.isFollowing) {
                val builder = AlertDialog.Builder(f.baseActivity)
                builder.setMessage(f.getString(R.string.unfollow_confirm_text))
                builder.setPositiveButton(
                    f.getString(R.string.ok),
                    ProfileDialogClickListener(f, 1)
                )
                builder.create().show()
            } else {
                if (f.userBean != null) {
                    // Updates at once, before the server replies: a follower count of 41 shows 42
                    // when header row 0 is redrawn. FollowUserSubscriber mode 0 handles the reply.
                    f.userBean!!.setIsFollowing(true)
                    f.userBean!!.setFollowerCount(f.userBean!!.followerCount + 1)
                    MelvodexTracker.getInstance().trackEvent("Forum Profile: Follow")
                    ForumFollowUserActions(f.baseActivity, f.forumStatus!!.melvodexForum)
                        .rxFollowForumUser(
                            f.userBean!!.getFuid(),
                            f.username,
                            false
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(f.baseActivity.bindToLifecycle())
                        .subscribe(FollowUserSubscriber(f, 0))
                    f.profileAdapter.profileUser = f.userBean
                    f.profileAdapter.notifyItemChanged(0)
                    ForumEventPoster.postFollowUserUpdate()
                }
            }
        }
    }

    /**
     * Besides hiding the spinner, it pushes userBean into the adapter and redraws header row 0,
     * the same row followUser refreshes.
     */
    fun hideLoading() {
        loadingView.setVisibility(View.GONE)
        profileAdapter.profileUser = userBean
        profileAdapter.notifyItemChanged(0)
    }
}
