/*
 * Turns one network-engine response into a result for whichever caller built this object, with the
 * integer kind choosing the branch. Most branches cast payload to a task, loader or helper to
 * reach a parser or forum status, cast target to an rx Emitter, then call onNext once followed by
 * onCompleted. A few branches instead update a live fragment or activity, write messages to the
 * local DAO, or post event-bus items. Each constructor fixes kind and decides which object lands
 * in payload and which in target. If a branch's casts do not match what was stored, callBack
 * throws a ClassCastException.
 */
package com.syledor.tapatalkpro.link

import adapter.ForumContextHolder
import adapter.LoadState
import adapter.MessageFinder
import adapter.OnlineUsersCallback
import app.forum.PmRequest
import android.app.Activity
import android.text.Html
import ads2.PostAward
import com.syledor.tapatalkpro.action.forumpm.ConversationListBean
import com.syledor.tapatalkpro.bean.Conversation
import com.syledor.tapatalkpro.bean.Participant
import com.syledor.tapatalkpro.bean.PrivateMessage
import com.syledor.tapatalkpro.forum.conversation.ConversationListCallback
import com.syledor.tapatalkpro.forum.conversation.ConversationListFragment
import com.syledor.tapatalkpro.forum.pm.MessageTask.BoxType
import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity
import com.melvodex.base.cache.dao.TkForumDaoCore
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack
import com.melvodex.base.network.engine.SubforumParser
import com.melvodex.base.parse.UserBeanParser
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.HashUtil
import com.melvodex.base.util.L
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TimeUtil
import com.melvodex.base.util.TkRxException
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.localization.R
import com.melvodex.postlib.model.Topic
import app.callbacks2.ActionDispatcher
import app.dispatch3.MultiTaskHandler
import content.ContentLoadState
import app.localstore.AppDatabaseHelper
import messaging.MessageListParser
import messaging.TopicMapper
import app.network.tasks.RequestTask
import app.thread.AwardNoticeFormatter
import app.forum.TimedUserSearchAction
import app.forum.ConversationManager
import app.forum.GetBoxAction
import app.forum.PmActionHelper
import app.forum.PmListResult
import app.forum.UserSearchAction
import app.request.ProfileRequestHolder
import profile.EditProfileFragment
import app.resources2.DrawableIds
import app.account.sync.TopicSearchAction
import app.subscribe.InactiveUserLoader
import app.subscribe.MemberListLoader
import app.subscribe.CacheEntry
import app.forum.request.ForumTopicHolder
import app.forum.request.PhotoTopicRepository
import app.forum.request.TopicListResult
import java.lang.ref.WeakReference
import java.net.URI
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import rx.Emitter

/**
 * Each instance serves one branch: kind is a val fixed by the constructor, while payload and
 * target are public mutable fields that callers may also assign directly.
 */
class EngineCallback : SimpleTryTwiceCallBack<Any?> {

    // Selects which request's response this callback handles.
    @JvmField
    val kind: Int

    /**
     * Input side of a branch, such as a MultiTask, loader, action or helper, that the branch casts
     * to reach a parser, a ForumStatus or a UI callback.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Output side of a branch, usually an rx Emitter. Kind 10 instead reads a WeakReference here,
     * kind 16 a message id String, and kind 19 the list of chosen vote ids.
     */
    @JvmField
    var target: Any? = null

    /**
     * Selects kind 10 and leaves payload and target null. Branch 10 casts target to WeakReference
     * and payload to a TaskDispatcher, so both must be assigned before callBack runs or the casts
     * fail.
     */
    constructor() : super() {
        kind = 10
    }

    /**
     * General form: the caller picks the branch and supplies both slots directly.
     */
    constructor(kind: Int, payload: Any?, target: Any?) : super() {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Poll-vote form for kind 19. pollTask is accepted but never stored. votes goes into target
     * and callback into payload, the reverse of the parameter order, which is how branch 19 reads
     * them.
     */
    constructor(pollTask: ProfileRequestHolder?, votes: ArrayList<*>?, callback: ConversationListCallback?) : super() {
        kind = 19
        target = votes
        payload = callback
    }

    /**
     * Award-list form for kind 2: target is the emitter that receives the parsed awards, and
     * payload is the formatter used for highlighting and time text.
     */
    constructor(emitter: Emitter<*>?, formatter: AwardNoticeFormatter?) : super() {
        kind = 2
        target = emitter
        payload = formatter
    }

    /**
     * Mark-message form for kind 16. activity is not stored. The message id is kept in target so
     * branch 16 can look the message up.
     */
    constructor(helper: PmActionHelper?, activity: Activity?, messageId: String?) : super() {
        kind = 16
        payload = helper
        target = messageId
    }

    /**
     * Dispatches on kind. Because run is inline, a bare return inside a branch leaves callBack
     * itself. Any kind outside 0 to 22 falls to the else branch, which parses a moderator member
     * list.
     */
    override fun callBack(response: EngineResponse<Any?>) {
            when (kind) {
                0 ->
                    run {
                    // payload must be a MultiTask whose third slot is the ForumLinkTask. Its
                    // forumStatus URL is the base that relative links are resolved against.
                    val linkTask = (this.payload as MultiTask).third as ForumLinkTask
                    val status = linkTask.forumStatus
                    var url = ""
                    // Only a successful, non-null response is parsed; in every other case url
                    // stays empty.
                    if (response.isSuccess && response.response != null) {
                        val map = response.response as HashMap<String, Any>
                        val hashUtil = HashUtil(map)
                        // A response without a result key counts as success, because the default
                        // passed is true.
                        if (hashUtil.optBoolean("result", java.lang.Boolean.valueOf(true))) {
                            // A returned url that does not contain "http" anywhere is treated as
                            // relative and joined onto the forum's own address.
                            if (!hashUtil.optString("url").contains("http")) {
                                var uri = URI.create(status.url)
                                if (!uri.isAbsolute) {
                                    uri = URI.create("http://$uri")
                                }
                                val uRPath: String = if (uri.port > 0) {
                                    if (uri.toString().startsWith("https")) ("https://" + uri.host + ":" + uri.port + uri.path).lowercase(Locale.getDefault()) else "http://" + uri.host + ":" + uri.port + uri.path
                                } else if (uri.toString().startsWith("https")) "https://" + uri.host + uri.path else "http://" + uri.host + uri.path
                                // Spaces in the rebuilt base are percent-encoded before the
                                // relative part is appended.
                                val replace: String = uRPath.replace(" ", "%20")
                                // The pattern is a regex, so its dot matches any character. The
                                // first character-plus-slash pair is collapsed to one slash; for
                                // example "./topic.php?t=5" becomes "/topic.php?t=5", which is
                                // then appended to the base.
                                url = net.pubnative.lite.sdk.AppHelpers.newBuilder(replace).append(hashUtil.optString("url").replaceFirst("./".toRegex(), "/")).toString()
                            } else url = hashUtil.optString("url")
                        }
                    }
                    if (StringUtil.isEmpty(url)) url = ShareIntents.encodeUrl(url)
                    // Emits the single resolved URL, which may be empty, and then completes.
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(url)
                    emitter.onCompleted()
                }
                1 ->
                    run {
                    // Classifies the link by the most specific id present: post_id gives position
                    // 2, topic_id gives 1, forum_id gives 0. With none of these, the state keeps
                    // its defaults and is still emitted.
                    val map = response.response as HashMap<String, Any>?
                    val hashUtil = HashUtil(map)
                    val linkTargetState = LinkTargetState()
                    // The ContentLoadState's own payload must be a LinkOpenContext, which supplies
                    // the context used to parse topics.
                    val contentLoadState = payload as ContentLoadState
                    if (hashUtil.has("post_id")) {
                        linkTargetState.position = 2
                        // A post link and a topic link are both parsed as a topic from the same
                        // map; only position tells them apart.
                        linkTargetState.topic = TopicMapper.parseTopic(map, (contentLoadState.payload as LinkOpenContext).context)
                    } else if (hashUtil.has("topic_id")) {
                        linkTargetState.position = 1
                        linkTargetState.topic = TopicMapper.parseTopic(map, (contentLoadState.payload as LinkOpenContext).context)
                    } else if (hashUtil.has("forum_id")) {
                        linkTargetState.position = 0
                        linkTargetState.subforum = SubforumParser.parseSubforum(map)
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(linkTargetState)
                    emitter.onCompleted()
                }
                2 ->
                    run {
                    // Collects award notices. A null response, or one that is not a map, produces
                    // an empty list that is still emitted.
                    val awardNoticeFormatter = payload as AwardNoticeFormatter
                    val arrayList = ArrayList<PostAward>()
                    if (response != null && response.response is HashMap<*, *>) {
                        val resobj = response.response
                        val hashMap = resobj as HashMap<String, Any>?
                        if (hashMap!!["result"] is Array<*>) {
                            for (`object` in hashMap["result"] as Array<*>) {
                                // Entries that are not maps are skipped rather than failing the
                                // whole list.
                                if (`object` !is HashMap<*, *>) continue
                                val awardUtil = HashUtil(`object` as HashMap<String, Any>?)
                                // A missing type becomes -1, and the entry is kept only if one of
                                // the four formatter type sets contains that value.
                                val type = awardUtil.optInteger("type", Integer.valueOf(-1))
                                if (AwardNoticeFormatter.awardTypesA.contains(type) || AwardNoticeFormatter.awardTypeB.contains(type) || AwardNoticeFormatter.awardTypeC.contains(type) || AwardNoticeFormatter.awardTypesD.contains(type)) {
                                    // isBean is built from the giving user (user_id, username) and
                                    // rsBean from the receiving user (receive_user_id,
                                    // receive_username).
                                    val isBean = UserBean()
                                    isBean.fuid = awardUtil.optInteger("user_id")
                                    isBean.forumUsername = awardUtil.optString("username")
                                    val rsBean = UserBean()
                                    rsBean.fuid = awardUtil.optInteger("receive_user_id")
                                    rsBean.forumUsername = awardUtil.optString("receive_username")
                                    var htmlString = awardUtil.optString("message", "")
                                    // The giver's name is highlighted first and then the
                                    // receiver's, each only when its display-or-user name is
                                    // non-empty.
                                    if (StringUtil.notEmpty(isBean.forumUserDisplayNameOrUserName)) {
                                        htmlString = awardNoticeFormatter.highlightText(htmlString, isBean.forumUserDisplayNameOrUserName)
                                    }
                                    if (StringUtil.notEmpty(rsBean.forumUserDisplayNameOrUserName)) {
                                        htmlString = awardNoticeFormatter.highlightText(htmlString, rsBean.forumUserDisplayNameOrUserName)
                                    }
                                    val message = Html.fromHtml(htmlString)
                                    // A missing or unparsable time falls back to the current
                                    // moment, so every award gets a date.
                                    var date = TimeUtil.optDate(awardUtil.optString("time", ""))
                                    if (date == null) date = Date()
                                    // The helpers take seconds, so milliseconds are divided by
                                    // 1000; for example 90,500 ms becomes 90 s, with the remainder
                                    // truncated.
                                    val time = if (awardNoticeFormatter.showSmartTime) TimeUtil.getTimeString(awardNoticeFormatter.appContext, date.time / 1000) else TimeUtil.getSmartTimeString(awardNoticeFormatter.appContext, date.time / 1000)
                                    // The icon is chosen by the first set that contains the type,
                                    // checked in order: silver, gold, diamond. Types from the
                                    // fourth set fall through to the gold point icon.
                                    val img = if (AwardNoticeFormatter.awardTypesA.contains(type)) DrawableIds.tk_notification_silver_award_icon else if (AwardNoticeFormatter.awardTypeB.contains(type)) DrawableIds.tk_notification_gold_award_icon else if (AwardNoticeFormatter.awardTypeC.contains(type)) DrawableIds.tk_notification_diamond_award_icon else DrawableIds.tk_notification_gold_point_icon
                                    // The raw millisecond timestamp is kept alongside the display
                                    // string.
                                    val postAward = PostAward(isBean, rsBean, message, img, time, date.time)
                                    arrayList.add(postAward)
                                }
                            }
                        }
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(arrayList)
                    emitter.onCompleted()
                }
                // On failure the emitter gets onError wrapping the whole response, with no onNext
                // and no onCompleted.
                3 -> if (!response.isSuccess) {
                    val emitter = this.target as Emitter<Any?>
                    emitter.onError(TkRxException(response))
                } else {
                    ((this.payload as MultiTask).second as ForumStatus).setTtgBindUser(true)
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(true)
                    emitter.onCompleted()
                }
                4 ->
                    run {
                    // Builds the user list from result. If result is not an array, an empty list
                    // is emitted.
                    val users = ArrayList<UserBean>()
                    val map = response.response as HashMap<String, Any>?
                    val hashUtil = HashUtil(map)
                    if (hashUtil.opt("result") is Array<*>) {
                        for (item in hashUtil.opt("result") as Array<*>) {
                            if (item is HashMap<*, *>) {
                                // Entries that are not maps are skipped. Every parsed user is tied
                                // to the id of the ForumContextHolder's forum.
                                val userBean = UserBeanParser.optUserBeanFromEmotionList((this.payload as ForumContextHolder).forum.id.toInt(), item as HashMap<*, *>)
                                users.add(userBean)
                            }
                        }
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(users)
                    emitter.onCompleted()
                }
                5 -> {
                    // The parser lives in the handler's primary slot. Parsing runs whether or not
                    // the response succeeded, and the success flag travels in the LoadState.
                    val mpH = this.payload as MultiTaskHandler
                    val parseOnlineUsers = (mpH.primary as OnlineUsersCallback).parseOnlineUsers(response)
                    val load = LoadState()
                    load.success = response.isSuccess
                    load.message = response.errorMessage
                    // The engine's resultReason is carried in LoadState.page; every LoadState
                    // built in this class does the same.
                    load.page = response.resultReason
                    load.items = parseOnlineUsers
                    val source = this.target as Emitter<Any?>
                    source.onNext(load)
                    source.onCompleted()
                }
                6 -> {
                    // Same shape as kind 5, except the online-users parser sits in the
                    // dispatcher's second slot.
                    val task = this.payload as app.melvodex.dispatch.TaskDispatcher
                    val parse = (task.second as OnlineUsersCallback).parseOnlineUsers(response)
                    val load = LoadState()
                    load.success = response.isSuccess
                    load.message = response.errorMessage
                    load.page = response.resultReason
                    load.items = parse
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(load)
                    emitter.onCompleted()
                }
                7 ->
                    run {
                    val topicSearchAction = this.payload as TopicSearchAction
                    val searchParams = topicSearchAction.params
                    // Any of three cases yields an empty list: the response is not a map, it has
                    // no topics key, or topics is null.
                    val results = if (!(response.response is HashMap<*, *>)) ArrayList<Topic>() else {
                        val map = response.response as HashMap<String, Any>
                        val hashUtil = HashUtil(map)
                        if (!hashUtil.has("topics")) ArrayList<Topic>() else {
                            val opt = hashUtil.opt("topics")
                            val arrayList = opt as Array<Any?>?
                            if (arrayList == null) {
                                ArrayList<Topic>()
                            } else {
                                val topics = ArrayList<Topic>()
                                for (c in arrayList) {
                                    // Every entry must be a map for the cast to succeed. When
                                    // parseTopic returns null, that entry is dropped.
                                    val topic = TopicMapper.parseTopic(c as HashMap<String, Any>?, searchParams.context)
                                    if (topic != null) {
                                        // Each kept topic is stamped with the search's forum and
                                        // with that forum's id as a string.
                                        topic.melvodexForum = searchParams.forum
                                        topic.melvodexForumId = java.lang.String.valueOf(searchParams.forum.id)
                                        topics.add(topic)
                                    }
                                }
                                topics
                            }
                        }
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(results)
                    emitter.onCompleted()
                }
                8 -> {
                    // Topic-list result: on success it holds the parsed topics, count and title;
                    // on failure it holds reason and text.
                    val listResult = TopicListResult()
                    if (response.isSuccess) {
                        listResult.result = true
                        val task = this.payload as RequestTask
                        // The request task's host must be a PhotoTopicRepository, whose forum
                        // status drives the parser.
                        val ownerR = (task.host as PhotoTopicRepository).forumStatus
                        val feeds = ActionDispatcher(ownerR, 15).parseData(response.getResponse(true))
                        // When task.first equals "ANN", every parsed topic is flagged as an
                        // announcement. Any other value, including null, keeps the entries exactly
                        // as parsed.
                        if (task.first as String? == null || task.first != "ANN") {
                            listResult.topics = feeds.entries
                        } else {
                            val topics = ArrayList<Topic>()
                            if (CollectionUtil.notEmpty(feeds.entries)) {
                                for (feed in feeds.entries as ArrayList<Topic>) {
                                    feed.setAnn(true)
                                    topics.add(feed)
                                }
                            }
                            listResult.topics = topics
                        }
                        // The parsed count is stored as page and the parsed title as message.
                        listResult.page = feeds.count
                        listResult.message = feeds.title
                    } else {
                        // On failure no parsing happens; only the engine's reason and error text
                        // are copied.
                        listResult.result = false
                        listResult.resultReason = response.resultReason
                        listResult.resultTxt = response.errorMessage
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(listResult)
                    emitter.onCompleted()
                }
                9 ->
                    run {
                    val listResult = TopicListResult()
                    if (response.isSuccess) {
                        listResult.result = true
                        // The forum status comes from the ForumTopicHolder's loader. This branch
                        // is the same as kind 8 without the announcement step.
                        val forumStatus = (this.payload as ForumTopicHolder).loader.forumStatus
                        val feeds = ActionDispatcher(forumStatus, 15).parseData(response.getResponse(true))
                        listResult.topics = feeds.entries
                        listResult.page = feeds.count
                        listResult.message = feeds.title
                    } else {
                        listResult.result = false
                        listResult.resultReason = response.resultReason
                        listResult.resultTxt = response.errorMessage
                        // Unlike kind 8, a failure here also carries the engine's resultUrl.
                        listResult.resultUrl = response.resultUrl
                    }
                    val source = this.target as Emitter<Any?>
                    source.onNext(listResult)
                    source.onCompleted()
                }
                // Runs only while the weakly held object is still alive; otherwise the response is
                // dropped with no UI change and no event.
                10 -> if ((this.target as WeakReference<*>).get() != null) {
                    if (response.isSuccess) {
                        // payload must be a TaskDispatcher whose target is the
                        // EditProfileFragment; its profilesActivity owns the fragment stack.
                        val editProfileFragment = ((this.payload as com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher).target as EditProfileFragment)
                        val profilesActivity = editProfileFragment.profilesActivity
                        // Goes back only when a fragment exists beneath the current one. With one
                        // fragment the stack is left untouched, but the refresh event is still
                        // posted.
                        if (profilesActivity.fragmentStack.size > 1) {
                            profilesActivity.fragmentStack.pop()
                            profilesActivity.showFragment(profilesActivity.fragmentStack.peek() as SyledorFragment)
                        }
                        // Tells listeners to reload the profile, keyed by the edited fragment's
                        // forum id.
                        val profileRefresh = EventBusItem("event_name_profile_refresh")
                        profileRefresh.put("forumid", editProfileFragment.forumStatus.id)
                        BaseEventBusUtil.post(profileRefresh)
                    } else {
                        // On failure the engine's error text is shown as a short toast on the
                        // profiles activity.
                        val updateProfileError = response.errorMessage
                        ToastUtil.showToastForShort(((this.payload as com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher).target as EditProfileFragment).profilesActivity, updateProfileError)
                    }
                }
                11 -> {
                    var list: ConversationListBean? = null
                    // Parsing and caching share one try block, and exceptions are ignored. If the
                    // list parse fails, list stays null and the UI path below still runs, treating
                    // the page as empty.
                    try {
                        list = MessageListParser.parseConversationList(response.response as HashMap<String, Any>?)
                        val messages = MessageListParser.parseMessageList(response, (this.payload as ConversationManager).forumStatus.melvodexForum)
                        // Parsed messages are written to the message DAO in a single transaction.
                        TkForumDaoCore.getMessageDao().insertOrReplaceInTx(messages as ArrayList<com.melvodex.base.cache.dao.entity.Message>)
                    } catch (ignored: Exception) {
                    }
                    val callback = this.target as com.syledor.tapatalkpro.forum.conversation.ConversationListCallback
                    // Failure or a null body updates the empty state only when the fragment is
                    // still referenced and not detached.
                    if (!response.isSuccess || response.response == null) {
                        val reason = response.resultReason
                        val errorMessage = response.errorMessage
                        val url = response.resultUrl
                        val weakRef = callback.fragmentRef
                        if (weakRef != null && weakRef.get() != null && !(weakRef.get() as com.syledor.tapatalkpro.forum.conversation.ConversationListFragment).isDetached) {
                            val conversationListFragment = weakRef.get() as com.syledor.tapatalkpro.forum.conversation.ConversationListFragment
                            conversationListFragment.setRefreshing(false)
                            conversationListFragment.loading = false
                            conversationListFragment.adapter.setEmptyState(reason, "forum_msg_conv_tab", errorMessage, url)
                        }
                    } else {
                        val conversations: List<Conversation>? = list?.list
                        val conversationWeakRef = callback.fragmentRef
                        // Every UI update below requires the fragment to be alive and attached;
                        // otherwise the parsed page is discarded.
                        if (conversationWeakRef != null && conversationWeakRef.get() != null && !(conversationWeakRef.get() as com.syledor.tapatalkpro.forum.conversation.ConversationListFragment).isDetached) {
                            val conversationFragment = conversationWeakRef.get() as com.syledor.tapatalkpro.forum.conversation.ConversationListFragment
                            conversationFragment.loading = false
                            conversationFragment.setRefreshing(false)
                            // Both loading placeholders are removed before any items are added.
                            conversationFragment.adapter.removeMelvodexLoading()
                            conversationFragment.adapter.removeFullScreenLoading()
                            if (!CollectionUtil.isEmpty(conversations)) {
                                // The first page (offset 0) is cached under the forum's
                                // conversation key and replaces the adapter contents. Later pages
                                // are appended instead.
                                if (conversationFragment.offset == 0) {
                                    conversationFragment.conversationRequest.responseCache.put(ConversationManager.getConversationsCacheKey(conversationFragment.forumStatus), list)
                                    conversationFragment.adapter.getItems().clear()
                                }
                                conversationFragment.adapter.getItems().addAll(conversations!!)
                                conversationFragment.adapter.notifyDataSetChanged()
                                // offset grows by 10 for each non-empty page, for example 0, then
                                // 10, then 20.
                                conversationFragment.offset += 10
                                if (!CollectionUtil.isEmpty(conversations)) {
                                    val users = ArrayList<UserBean>()
                                    for (`object` in conversations) {
                                        // Each participant of each conversation becomes a
                                        // UserBean. A non-numeric userId is logged and leaves fuid
                                        // unset, while name and avatar are still copied.
                                        for (ob in `object`.partcipated.keys) {
                                            val participant = `object`.partcipated.get(ob) as Participant
                                            val user = UserBean()
                                            try {
                                                user.fuid = participant.userId.toInt()
                                            } catch (e: Exception) {
                                                L.e("n", e)
                                            }
                                            user.forumUsername = participant.userName
                                            user.forumAvatarUrl = participant.icon_url
                                            users.add(user)
                                        }
                                    }
                                    // All users gathered from this page are saved in one call for
                                    // the fragment's forum.
                                    AppDatabaseHelper.getInstance(conversationFragment.appContext).saveUsers(conversationFragment.forumStatus.forumId, users)
                                }
                                // A page with items keeps hasMore true; the first empty page sets
                                // it false.
                                conversationFragment.isHasMore = true
                            } else {
                                conversationFragment.isHasMore = false
                            }
                            // The empty-state message appears only if the adapter still has no
                            // items after this response.
                            if (CollectionUtil.isEmpty(conversationFragment.adapter.getItems())) {
                                conversationFragment.adapter.setEmptyStateMessage("forum_msg_conv_tab")
                            }
                        }
                    }
                }
                12 -> {
                    var arrayList: ArrayList<*>? = null
                    try {
                        // Any parse exception is swallowed, so the subscriber receives null rather
                        // than an error.
                        arrayList = (this.payload as TimedUserSearchAction).task.parseUserList(response)
                    } catch (ignored: Exception) {
                    }
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(arrayList)
                    emitter.onCompleted()
                }
                13 -> {
                    val emitter = this.target as Emitter<Any?>
                    // If parsing throws, nothing is emitted and the stream only completes.
                    try {
                        val users = (this.payload as UserSearchAction).task.parseUserList(response)
                        val load = LoadState()
                        load.success = response.isSuccess
                        load.message = response.errorMessage
                        load.page = response.resultReason
                        load.items = users
                        emitter.onNext(load)
                    } catch (ignored: Exception) {
                    }
                    emitter.onCompleted()
                }
                14 -> {
                    // The PmRequest's target must be the PmActionHelper that parses the response.
                    val parsed = ((this.payload as PmRequest).target as PmActionHelper).parseResponse(response)
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(parsed)
                    emitter.onCompleted()
                }
                15 -> {
                    // Same as kind 14, except the helper sits in the MultiTask's third slot.
                    val parsed = ((this.payload as MultiTask).third as PmActionHelper).parseResponse(response)
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(parsed)
                    emitter.onCompleted()
                }
                16 -> {
                    // Does not inspect the response at all. It looks up the stored message whose
                    // id sits in target.
                    val actionHelper = this.payload as PmActionHelper
                    val messageFinder = MessageFinder(actionHelper.forumStatus)
                    // When no message is found, callBack returns here, so nothing is stored and no
                    // event is posted.
                    val message = messageFinder.findMessage(this.target as String) ?: return
                    // pm_state is set to 1, the message is stored, and update_message_list is
                    // posted with update type 2 and the message attached.
                    message.pm_state = 1
                    TkForumDaoCore.getMessageDao().insertOrReplace(message)
                    val readEventItem = EventBusItem("com.syledor.tapatalkpro.activity|update_message_list")
                    readEventItem.put("message", message)
                    readEventItem.put("message_list_update_type", 2)
                    BaseEventBusUtil.post(readEventItem)
                }
                17 -> run {
                    // The raw response is emitted and completed first, so the subscriber finishes
                    // whether or not the local message is found.
                    val source = this.target as Emitter<Any?>
                    source.onNext(response)
                    source.onCompleted()
                    val all = this.payload as MultiTask
                    val helper = all.third as PmActionHelper
                    val messageFinder = MessageFinder(helper.forumStatus)
                    // The message id is in the MultiTask's first slot and the helper in its third.
                    // A missing message returns without any local change.
                    val message = messageFinder.findMessage(all.first as String) ?: return
                    // pm_state is set to 0, the message is stored, and update_message_list is
                    // posted with update type 1.
                    message.pm_state = 0
                    TkForumDaoCore.getMessageDao().insertOrReplace(message)
                    val deleteEventItem = EventBusItem("com.syledor.tapatalkpro.activity|update_message_list")
                    deleteEventItem.put("message", message)
                    deleteEventItem.put("message_list_update_type", 1)
                    BaseEventBusUtil.post(deleteEventItem)
                }

                18 -> run {
                    val result = PmListResult()
                    if (response.isSuccess) {
                        val request = (payload as GetBoxAction).request
                        val forumStatusPM = request.forum
                        // foundMessages stays null only when an exception happens before the list
                        // is assigned, for example when the body is not a map or list is not an
                        // array.
                        var foundMessages: ArrayList<PrivateMessage?>? = null
                        try {
                            val map = response.response as HashMap<String, Any>
                            val hashUtil = HashUtil(map)
                            val list = map["list"] as Array<Any?>?
                            val userList = ArrayList<UserBean>()
                            val messageList = ArrayList<PrivateMessage?>()
                            // Messages parsed before a failure are still delivered.
                            foundMessages = messageList
                            val context = request.context
                            // request.refresh decides inbox versus sent box: it picks the box id,
                            // whether senders are collected, and whether the badge and cache steps
                            // run.
                            val isInbox = request.refresh
                            val boxId = (payload as GetBoxAction).boxId
                            if (list != null) {
                                for (`object` in list) {
                                    // Null entries are kept as null placeholders so the list keeps
                                    // the server's order and length.
                                    val pmBean: PrivateMessage? = if (`object` == null) {
                                        null
                                    } else {
                                        val messageMap = `object` as HashMap<String, Any>
                                        val id = if (isInbox) boxId.inboxId else boxId.sendBoxId
                                        PrivateMessage.createPMBean(messageMap, context, id, isInbox)
                                    }
                                    messageList.add(pmBean)
                                    // Only inbox messages add their sender to userList. A
                                    // non-numeric msgFromId is logged and leaves fuid unset.
                                    if (isInbox && pmBean != null) {
                                        val userBean = UserBean()
                                        userBean.forumAvatarUrl = pmBean!!.iconUrl
                                        try {
                                            userBean.fuid = pmBean.msgFromId.toInt()
                                        } catch (e: NumberFormatException) {
                                            L.e("m", e)
                                        }
                                        userBean.forumUsername = pmBean.msgFrom
                                        userBean.forumUserDisplayName = pmBean.msgFromDisplay
                                        userList.add(userBean)
                                    }
                                }
                            }
                            // Users are saved even when the list is empty, as happens for the sent
                            // box.
                            AppDatabaseHelper.getInstance(context).saveUsers(forumStatusPM.forumId, userList)
                            // For the inbox only, total_unread_count is posted as a badge update,
                            // and the messages are rebuilt from the response and cached under the
                            // inbox id in one transaction.
                            if (isInbox) {
                                val unreadCount = hashUtil.optInteger("total_unread_count")
                                val unreadEventItem = EventBusItem("com.syledor.tapatalkpro.activity|msg_tab_update_badge")
                                unreadEventItem.put("msg_updata_unread_count", unreadCount)
                                BaseEventBusUtil.post(unreadEventItem)
                                val inboxMessages = PrivateMessage.createMessageList(response, forumStatusPM.melvodexForum, BoxType.Inbox, boxId.inboxId)
                                TkForumDaoCore.getMessageDao().insertOrReplaceInTx(inboxMessages)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (ignored: Throwable) {
                        }
                        // With no list at all the subscriber gets onError followed by onCompleted,
                        // and return skips the final onNext.
                        if (foundMessages == null) {
                            (target as Emitter<Any?>).onError(TkRxException("error"))
                            (target as Emitter<Any?>).onCompleted()
                            return
                        }
                        result.isSuccess = true
                        result.messages = foundMessages
                    } else {
                        // On an engine failure the resultReason is stored in the result's count
                        // field, alongside the error text and resultUrl.
                        result.isSuccess = false
                        result.count = response.resultReason
                        result.errorMessage = response.errorMessage
                        result.resultUrl = response.resultUrl
                    }
                    (target as Emitter<Any?>).onNext(result)
                    (target as Emitter<Any?>).onCompleted()
                }
                19 -> run {
                    // payload holds the ConversationListCallback and target the list of selected
                    // vote ids, as set by the poll-vote constructor.
                    val task = payload as ConversationListCallback
                    if (response.isSuccess && response.response != null) {
                        val map = response.response as HashMap<String, Any?>
                        val utile = HashUtil(map)
                        // A missing result key counts as success.
                        if (utile.optBoolean("result", true)) {
                            response.toString()
                            val weakRef = task.fragmentRef
                            // Runs only while the referenced activity still exists. That activity
                            // must be a ThreadPollActivity.
                            if (weakRef != null && weakRef.get() != null) {
                                val pollActivity = weakRef.get() as ThreadPollActivity
                                // Records the user's votes, turns voting off, shows the success
                                // toast, refreshes the menu, reloads the thread, and posts
                                // poll_update.
                                pollActivity.poll.setMyVotesList(target as java.util.ArrayList<String>?)
                                pollActivity.pollAdapter.canVoting = false
                                ToastUtil.showToast(pollActivity.getString(R.string.poll_success))
                                pollActivity.invalidateOptionsMenu()
                                pollActivity.loadThread()
                                BaseEventBusUtil.post(EventBusItem("com.syledor.tapatalkpro.activity|poll_update"))
                            }
                        } else {
                            // A server-side rejection shows result_text when present; otherwise an
                            // empty string goes to showToast.
                            val result_text = utile.optString("result_text")
                            if (StringUtil.notEmpty(result_text)) {
                                task.showToast(result_text)
                            } else {
                                task.showToast("")
                            }
                        }
                    } else {
                        // A transport-level failure shows the engine's error message.
                        val error_message = response.errorMessage
                        task.showToast(error_message)
                    }
                }

                20 -> {
                    // The loader's client parses the members, and the raw parse result is emitted
                    // without a LoadState wrapper.
                    val members = (payload as MemberListLoader).client.parseMembers(response)
                    val emitter = this.target as Emitter<Any?>
                    emitter.onNext(members)
                    emitter.onCompleted()
                }

                21 -> run {
                    val task = payload as InactiveUserLoader
                    // Same as kind 20, but the parser comes from an InactiveUserLoader.
                    val result = task.client.parseMembers(response)
                    val emitter = target as Emitter<Any?>
                    emitter.onNext(result)
                    emitter.onCompleted()
                }

                22 -> {
                    // Same parse as kind 20, wrapped in a LoadState that carries success, error
                    // text and resultReason.
                    val members = (payload as MemberListLoader).client.parseMembers(response)
                    val load = LoadState()
                    load.success = response.isSuccess
                    load.message = response.errorMessage
                    load.page = response.resultReason
                    load.items = members
                    val source = this.target as Emitter<Any?>
                    source.onNext(load)
                    source.onCompleted()
                }

                else -> run {
                    // Reached for any kind not matched above, such as a negative value or one
                    // above 22.
                    val map = response.response as HashMap<String, Any>?
                    val hash = HashUtil(map)
                    // is_login_mod defaults to true when absent, and the entry is built with that
                    // flag.
                    val loginAsMod = hash.optBoolean("is_login_mod", true)
                    val entry = CacheEntry(loginAsMod)
                    // loaded mirrors the server's result flag.
                    entry.loaded = hash.optBoolean("result")
                    hash.optString("result_text")
                    // Members are parsed only for a moderator login. Otherwise the entry's value
                    // is left as CacheEntry initialises it.
                    if (loginAsMod) {
                        val members = (payload as InactiveUserLoader).client.parseMembers(response)
                        entry.value = members
                    }
                    val source = target as Emitter<Any?>
                    source.onNext(entry)
                    source.onCompleted()
                }
            }
    }
}
