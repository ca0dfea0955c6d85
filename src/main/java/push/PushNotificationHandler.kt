/*
 * Turns an incoming push, read from the string extras of the held Intent, into a system
 * notification, or for a sync push into a background init task. handlePush maps the "type" extra
 * to a PushType and runs one branch. Each branch checks BYO mode and, below Android 8.0, a
 * per-type switch, validates its extras, then builds the text and a PendingIntent for a thread,
 * message, conversation, profile or account screen. Many branches fetch the forum on an IO thread
 * and post from the main thread: reply-style branches go through loadAvatarAndNotify, and the rest
 * call showNotification. Every notification id except the activation one is hashed from a key that
 * includes the current time.
 */
package push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity
import com.syledor.tapatalkpro.bean.Conversation
import com.syledor.tapatalkpro.bean.NotificationData
import com.syledor.tapatalkpro.bean.PrivateMessage
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity
import com.syledor.tapatalkpro.forum.pm.PMContentActivity
import com.syledor.tapatalkpro.forum.thread.ThreadActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.syledor.tapatalkpro.push.PushType
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.cache.dao.entity.PushNotification
import com.melvodex.base.cache.pref.Prefs
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.image.ForumImageTools
import com.melvodex.base.model.ImageSize
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.network.action.GetMelvodexForumsAction
import com.melvodex.base.util.DeviceUtil
import com.melvodex.base.util.NumberUtil
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.base.util.ParserUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R
import com.melvodex.postlib.model.Topic
import com.melvodex.postlib.util.OpenThreadBuilder
import adapter.AppInitHelper
import adapter.AsyncInitTask
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The intent is the received push, whose string extras drive every branch. The context is used for
 * resources, preferences, image loading and building PendingIntents.
 */
class PushNotificationHandler(val context: Context, val intent: Intent){
    /**
     * Set from the "fid" extra at the start of handlePush. In BYO mode it prefixes the per-forum
     * switch keys, for example "42" + "pushsetting_quote" gives "42pushsetting_quote". It stays
     * empty until handlePush runs.
     */
    var forumId : String = ""

    /**
     * Builds the tap action for thread-opening pushes: mention, quote, like, thank, new and
     * subscribed topic, pending post or topic, top topic and award. A Topic carries the thread id
     * and optional post id. A PushNotification record carries groupKey as its push id, the feed id
     * and the type value. Both go into the builder's parameter object, which rides to
     * ThreadActivity as the "forum_thread_params" extra.
     */
    fun createPendingIntent(pushType: PushType, fid : Int, topicId : String , postId : String?, feedId: String?, openMode : Int, groupKey : String, intentBackTo : Int, event : String?) : PendingIntent {
        val openThreadBuilder = OpenThreadBuilder()
        val topic = Topic()
        topic.id = topicId
        topic.postId = postId
        val normalNotification = PushNotification()
        normalNotification.pushId = groupKey
        normalNotification.feedId = feedId
        normalNotification.type = pushType.value
        // The intent-from value of 3 and the from-push flag are the same for all callers.
        // intentBackTo, openMode and event come from the branch. The top-topic flag is set only
        // when pushType is TOP_TOPIC.
        val openThreadBuilderLocal = openThreadBuilder.setIntentBackTo(intentBackTo).setIsFromPush(true).setTopic(topic).setOpenMode(openMode).setMelvodexForumId(fid)
            .setIntentFrom(3).setEvent(event).setPushNotification(normalNotification).setIsFromTopTopicNotification(pushType === PushType.TOP_TOPIC).createWithoutIntent()
        // The request code comes from createNotificationId and includes the current time.
        // Intent.filterEquals ignores extras, so a repeated code with an equal intent would hand
        // back an existing PendingIntent carrying older extras. A fresh code keeps each
        // notification's own thread parameters.
        return PendingIntent.getActivity(context, createNotificationId(pushType), Intent(context, ThreadActivity::class.java).apply {
            putExtra("forum_thread_params", openThreadBuilderLocal)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        }, PendingIntent.FLAG_IMMUTABLE)
    }


    /**
     * Entry point; it is called once per received push. Nothing happens if the intent has no
     * extras. An unknown "type" value throws instead of returning. A PushType with no branch in
     * the when does nothing.
     */
    fun handlePush() {
        intent.extras?.let {
            // Read before the type is known, so the BYO gate below applies to every push type,
            // including SYNC and ACTIVATION.
            forumId = it.getString("fid", "")
            if(TKBaseApplication.getInstance().isByo)
            {
                // In BYO mode a push without a forum id is dropped here, before the type is even
                // parsed.
                if(StringUtil.isEmpty(forumId)) return
            }
            else
            {
                // Outside BYO mode, the first push after this flag is set adds 10 to the rate-us
                // usage count, capped at 29. For example, the default 1 becomes 11, while 25
                // becomes 35 and is stored as 29. A count already at 30 or more is left alone.
                val prefes = Prefs.get(context)
                // A received push counts once towards the rate-us usage counter
                if (prefes.getBoolean(Prefs.RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_RECEVIED_PUSH, true)) {
                    val editor: SharedPreferences.Editor = prefes.edit()
                    // The flag is cleared even when the count is not raised, so later pushes skip
                    // this block for as long as the flag stays false.
                    editor.putBoolean(Prefs.RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_RECEVIED_PUSH, false)
                    var rateUseCount: Int = prefes.getInt(Prefs.RATEUS_USETAPATALKCOUNT, 1)
                    if (rateUseCount < 30) {
                        rateUseCount += 10
                        if (rateUseCount >= 30) {
                            editor.putInt(Prefs.RATEUS_USETAPATALKCOUNT, 29)
                        } else {
                            editor.putInt(Prefs.RATEUS_USETAPATALKCOUNT, rateUseCount)
                        }
                    }
                    // The flag and the count are written together in one apply, so the count is
                    // only ever raised alongside clearing the flag.
                    editor.apply()
                }
            }

            // The lookup matches on each PushType's value string, not its enum name. A missing
            // "type" extra becomes an empty string and then hits the throw below.
            val typeValue = it.getString("type", "")
            val pushType = PushType.values().firstOrNull { type -> type.value == typeValue }
                ?: throw RuntimeException("Unsupported string")
            when(pushType){
                PushType.MENTION -> {
                    // The in-app switch is checked only below Android 8.0. From 8.0 on, the
                    // notification is simply posted to its PushChannel. BYO switch keys are
                    // prefixed with the forum id, while other builds use a single global key.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if(TKBaseApplication.getInstance().isByo) {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, forumId + "pushsetting_metion")) return
                        }
                        else {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_TAG")) return
                        }
                    }
                    // The bundle is read again as a non-null local. It is the same bundle the
                    // outer let already checked.
                    val extras = intent.extras ?: return

                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    // The forum name falls back to getAppName. It is used only as the title when
                    // the forum fetch below fails.
                    val fname = extras.getString("fname", getAppName())
                    val title = extras.getString("title","")
                    val did = extras.getString("did","")
                    val pid = extras.getString("pid","")
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val authorAvatar = extras.getString("author_avatar","")
                    val feedId = extras.getString("feed_id","")
                    val event = extras.getString("event", "")

                    if(fid == 0 || StringUtil.isEmpty(did))
                        return

                    val timeKey = System.currentTimeMillis()
                    // The time in milliseconds makes the key unique for each push, so two mentions
                    // in the same thread get separate notifications. This key interpolates the
                    // enum itself, while the other reply branches interpolate pushType.value. The
                    // key is only hashed into the notification id and stored as the push id.
                    val groupKey = "$pushType-$fid-$did-${timeKey}"

                    val notifyText = context.getString(R.string.notificationme_someone_mentioned_you, author, title)

                    // JUMP_TO_SPECIAL_POST with pid opens the thread at the mentioned post. The
                    // value 4 is passed as intentBackTo.
                    val intentThreadActivity: PendingIntent = createPendingIntent(pushType, fid, did, pid, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, groupKey, 4, event)

                    // The tap intent is built before the fetch, so both outcomes share it. On
                    // success the fetched forum's name is the title, and the forum and author id
                    // go to the avatar loader. On error the extras' fname is the title and no
                    // forum is passed. The this inside the callbacks is the handler, so the
                    // companion overload is the one called.
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, forum.name, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.MENTION, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, fname, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.MENTION
                            )
                        })
                }

                // Same flow as MENTION: a switch gate below 8.0, the same extras and checks, and a
                // thread opened at the quoted post. Only the text, switch keys and channel differ.
                PushType.QUOTE -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if(TKBaseApplication.getInstance().isByo) {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, forumId + "pushsetting_quote")) return
                        }
                        else {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_QUOTE")) return
                        }
                    }

                    val extras = intent.extras ?: return

                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val fname = extras.getString("fname", getAppName())
                    val title = extras.getString("title","")
                    val did = extras.getString("did","")
                    val pid = extras.getString("pid","")
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val feedId = extras.getString("feed_id","")
                    val authorAvatar = extras.getString("author_avatar","")
                    val event = extras.getString("event", "")

                    if(fid == 0 || StringUtil.isEmpty(did))
                        return

                    val notifyText = context.getString(R.string.notificationme_someone_quoted_your_post, author, title)

                    val timeKey = System.currentTimeMillis()
                    // The key here is built from PushType.QUOTE.value rather than the enum's
                    // string form.
                    val groupKey = "${PushType.QUOTE.value}-$fid-$did-${timeKey}"

                    val intentThreadActivity : PendingIntent = createPendingIntent(PushType.QUOTE, fid, did, pid, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, groupKey, 4, event)
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, forum.name, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.QUOTE, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, fname, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.QUOTE
                            )
                        })

                }

                PushType.LIKE, PushType.THANK ->
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if(TKBaseApplication.getInstance().isByo()) {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, forumId + "pushsetting_like")) return
                        }
                        else {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_LIKE")) return
                        }
                    }

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val fname = extras.getString("fname", getAppName())
                    val title = extras.getString("title","")
                    val did = extras.getString("did","")
                    val pid = extras.getString("pid","")
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val feedId = extras.getString("feed_id","")
                    val authorAvatar = extras.getString("author_avatar","")
                    val event = extras.getString("event", "")

                    if(fid == 0 || StringUtil.isEmpty(did))
                        return

                    val notifyText = if (PushType.LIKE == pushType) {
                        context.getString(R.string.notificationme_someone_liked_your_post, author, title)
                    } else {
                        context.getString(R.string.notificationme_someone_thanked_your_post, author, title)
                    }
                    val timeKey = System.currentTimeMillis()
                    val groupKey = "${pushType.value}-$fid-$did-${timeKey}"

                    val intentThreadActivity : PendingIntent = createPendingIntent(pushType, fid, did, pid, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, groupKey, 4, event)

                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, forum.name, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.LIKE_OR_THANK, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, fname, notifyText, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.LIKE_OR_THANK
                            )
                        })
                }
                // Handles both private messages and conversations. The "did" extra is the message
                // id for PM and the conversation id for CONV. The title comes from the author, and
                // the body is the raw "content" extra.
                PushType.CONV, PushType.PM -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if(TKBaseApplication.getInstance().isByo()) {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, forumId + "pushsetting_pm")) return
                        }
                        else {
                            if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_PM")) return
                        }
                    }

                    val extras = intent.extras ?: return

                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val author = extras.getString("author", "")
                    val authorId = extras.getString("authorid", "")
                    val id = extras.getString("did", "")
                    // Only the exact string "1" marks an invitation. A missing extra defaults to
                    // "0", so it is treated as a normal message.
                    val invite = "1" == extras.getString("invite", "0")
                    val content = extras.getString("content", "")
                    val subject = extras.getString("title", "")
                    // Unlike the other branches, the event defaults to a fixed string instead of
                    // an empty one.
                    val event = extras.getString("event", "Push_PrivateMessage")
                    val authorAvatar = extras.getString("author_avatar", "")

                    if(fid == 0 || StringUtil.isEmpty(id))
                        return
                    // This overwrites the stored value with this push's forum id and a trailing
                    // comma, for example fid 42 stores "42,". Earlier values are not appended.
                    Prefs.get(context).edit().putString("TKInboxFragment_fid", "$fid,").apply()
                    val timeKey = System.currentTimeMillis()
                    val groupKey = "${pushType.value}-$fid-$id-$timeKey"

                    val notificationTitle = if (invite) {
                        context.getString(R.string.pm_notification_someone_invite, author)
                    } else {
                        context.getString(R.string.pm_notification_someone_send_you_pm, author)
                    }
                    // A PM push opens PMContentActivity with an inbox PrivateMessage built from
                    // the extras. A CONV push opens TkConversationActivity with only the
                    // conversation id set. Both use intent_from 3 and intent_backto 5.
                    val intentThreadActivity: PendingIntent = if (PushType.PM == pushType) {
                        val pmObj = PrivateMessage()
                        pmObj.isInbox = true
                        pmObj.msgid = id
                        pmObj.msgSubject = subject
                        pmObj.msgFrom = author
                        pmObj.msgFromId = authorId

                        PendingIntent.getActivity(context, createNotificationId(pushType),
                            Intent(context, PMContentActivity::class.java)
                                .apply {
                                    putExtra("PrivateMessage", pmObj)
                                    putExtra("melvodex_forum_id", fid)
                                    putExtra("intent_from", 3)
                                    putExtra("intent_backto", 5)
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    putExtra("amplitudeType", event)
                                }, PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        val conv = Conversation()
                        conv.conv_id = id
                        // The request code is built from PushType.CONV. In this branch that equals
                        // pushType, since PM takes the other arm.
                        PendingIntent.getActivity(context, createNotificationId(PushType.CONV),
                            Intent(context, TkConversationActivity::class.java)
                                .apply {
                                    putExtra("conversation", conv)
                                    putExtra("melvodex_forum_id", fid)
                                    putExtra("amplitudeType", event)
                                    putExtra("intent_from", 3)
                                    putExtra("intent_backto", 5)
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }, PendingIntent.FLAG_IMMUTABLE)
                    }

                    // The same title and body are used whether or not the fetch succeeds. Success
                    // only adds the forum and author id for the avatar lookup.
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, notificationTitle, content, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.PM_OR_CONV, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, notificationTitle, content, intentThreadActivity,
                                groupKey.hashCode(), PushChannel.PM_OR_CONV
                            )
                        })
                }
                // NEW_TOPIC and SUBSCRIBE_TOPIC differ in switch key, text, channel, open mode and
                // whether a post id is passed. In BYO mode the new-topic gate calls
                // Prefs.getSettingBoolean, while every other gate calls isSwitchOn.
                PushType.NEW_TOPIC, PushType.SUBSCRIBE_TOPIC -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (pushType == PushType.NEW_TOPIC) {
                            if(TKBaseApplication.getInstance().isByo()) {
                                if (!Prefs.getSettingBoolean(
                                        context,
                                        forumId + "pushsetting_newtopic"
                                    )
                                ) return
                            }
                            else {
                                if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_TOPIC")) return
                            }
                        } else {
                            if(TKBaseApplication.getInstance().isByo()) {
                                if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(
                                        context,
                                        forumId + "pushsetting_subscribed"
                                    )
                                ) return
                            }
                            else {
                                if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(
                                        context,
                                        "NT_POST"
                                    )
                                ) return
                            }
                        }
                    }

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val authorAvatar = extras.getString("author_avatar","")
                    val did = extras.getString("did","")
                    val pid = extras.getString("pid","")
                    val feedId = extras.getString("feed_id","")
                    val fname = extras.getString("fname",getAppName())
                    // The subforum name has no fallback. If it is missing, the title ends in " -
                    // ".
                    val sfname = extras.getString("sfname","")
                    val title = extras.getString("title","")
                    val event = extras.getString("event", "")
                    if(fid == 0 || StringUtil.isEmpty(did))
                        return

                    val notificationMsg = if (PushType.NEW_TOPIC == pushType) {
                        context.getString(R.string.notification_someone_new_topic, author, title)
                    } else {
                        context.getString(R.string.start_a_new_post, author, title)
                    }
                    // This becomes the title on both fetch outcomes, so the fetched forum's name
                    // is not shown here. For example, fname "Cars" and sfname "Engines" give "Cars
                    // - Engines".
                    val forumComeInPath = "$fname - $sfname"
                    val timeKey = System.currentTimeMillis()
                    val groupKey = "${pushType.value}-$fid-$did-${timeKey}"
                    val pushChannel: PushChannel =
                        if (PushType.NEW_TOPIC == pushType) {
                            PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM
                        } else {
                            PushChannel.SUBSCRIBE_TOPIC
                        }
                    val openMode: Int =
                        if ((PushType.NEW_TOPIC == pushType)) {
                            OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST
                        } else {
                            OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST
                        }
                    // backTo is 3 here, where the reply branches pass 4.
                    val backTo = 3

                    // Only subscribed-topic pushes carry a post id. A new-topic push opens the
                    // topic with a null post id and JUMP_TO_FIRST_POST.
                    val intentThreadActivity = createPendingIntent(pushType, fid, did, if(PushType.SUBSCRIBE_TOPIC == pushType) pid else null , feedId, openMode, groupKey, backTo, event)

                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, forumComeInPath, notificationMsg, intentThreadActivity,
                                groupKey.hashCode(), pushChannel, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, forumComeInPath, notificationMsg, intentThreadActivity,
                                groupKey.hashCode(), pushChannel
                            )
                        })
                }
                // FOLLOW is dropped in BYO mode, and below 8.0 when its switch is off. It needs a
                // forum id and at least one of author name or author id.
                PushType.FOLLOW -> {
                    if (TKBaseApplication.getInstance().isByo||(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NotificationFollow"))) return

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val feedId = extras.getString("feed_id","")
                    if (fid == 0 || (StringUtil.isEmpty(author) && StringUtil.isEmpty(authorId)))
                        return

                    // The key, profile intent and notification are all built inside the success
                    // callback. A failed forum fetch therefore posts nothing, because the error
                    // handler is empty.
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            val timeKey = System.currentTimeMillis()
                            // The key uses the author name instead of a topic id, because a follow
                            // has no thread.
                            val groupKey = "${PushType.FOLLOW}-$fid-${author}-${timeKey}"

                            // Opens the follower's forum profile. Name, id and feed id come from
                            // the extras, with intent-from 3 and back-to 4.
                            val openProfileIntent = OpenForumProfileBuilder(context, fid).setForumUserName(author).setIntentFrom(3).setIntentBackTo(4).setForumUserId(authorId).setFeedId(feedId).getIntent()
                            openProfileIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                            val pendingIntent = PendingIntent.getActivity(context, createNotificationId(PushType.FOLLOW), openProfileIntent, PendingIntent.FLAG_IMMUTABLE)

                            showNotification(
                                forum.name,
                                context.getString(R.string.feed_notifiaction_someone_follow_you, author),
                                pendingIntent, groupKey.hashCode(), PushChannel.FOLLOW
                            )
                        }, { })


                }

                // Dropped in BYO mode. Below 8.0, both pending types share one switch.
                PushType.PENDING_POST, PushType.PENDING_TOPIC -> {
                    if (TKBaseApplication.getInstance().isByo) return
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (!androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_PENDING_POST")) return
                    }

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val fname = extras.getString("fname", getAppName())
                    val author = extras.getString("author","")
                    val authorId = extras.getString("authorid","")
                    val authorAvatar = extras.getString("author_avatar","")
                    val did = extras.getString("did","")
                    val title = extras.getString("title","")
                    val pid = extras.getString("pid","")
                    val event = extras.getString("event", "")
                    val feedId = extras.getString("feed_id","")

                    if (fid == 0 || StringUtil.isEmpty(did))
                        return
                    val notificationMsg = if ((PushType.PENDING_POST == pushType)) {
                        context.getString(R.string.postPendingApproval, author, title)
                    } else {
                        context.getString(R.string.notification_someone_pending_topic, author, title)
                    }

                    val timeKey = System.currentTimeMillis()
                    // The key uses the author instead of the topic id. It still gets the time
                    // suffix, so it stays unique for each push.
                    val groupKey = "${pushType.value}-$fid-${author}-${timeKey}"

                    // backTo is 3 here. The thread opens at pid, which may be empty when the extra
                    // is absent.
                    val pendingIntent = createPendingIntent(pushType, fid ,did,pid, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, groupKey, 3, event)
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            loadAvatarAndNotify(
                                this, authorAvatar, forum.name, notificationMsg, pendingIntent,
                                groupKey.hashCode(), PushChannel.PENDING_POST_OR_TOPIC, forum, authorId
                            )

                        }, {
                            loadAvatarAndNotify(
                                this, authorAvatar, fname, notificationMsg, pendingIntent,
                                groupKey.hashCode(), PushChannel.PENDING_POST_OR_TOPIC
                            )
                        })

                }

                // Dropped in BYO mode. Below 8.0, each type checks its own switch: NT_NEW_USER for
                // NEW_USER and NT_PENDING_USER for PENDING_USER.
                PushType.PENDING_USER, PushType.NEW_USER-> {
                    if (TKBaseApplication.getInstance().isByo || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                                && (
                                ((PushType.NEW_USER== pushType) && !androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_NEW_USER"))
                                        || ((PushType.PENDING_USER == pushType) && !androidx.datastore.preferences.PrefsAndMainThreadHelper.isSwitchOn(context, "NT_PENDING_USER")))))
                        return

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"), 0)
                    val fname = extras.getString("fname", getAppName())
                    val author = extras.getString("author", "")
                    val authorId = extras.getString("authorid", "")
                    val feedId = extras.getString("feed_id","")

                    // Both the author name and the author id are required here, unlike FOLLOW,
                    // which accepts either one.
                    if (fid == 0 || StringUtil.isEmpty(author) || StringUtil.isEmpty(authorId))
                        return
                    val notificationMsg = if (PushType.NEW_USER == pushType) {
                        context.getString(R.string.notification_someone_join, author)
                    } else {
                        context.getString(R.string.notification_someone_pending, author)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    val timeKey = System.currentTimeMillis()
                    val groupKey = "${pushType.value}-$fid-${author}-${timeKey}"

                    // There is no forum fetch in this branch. The title is the fname extra, or the
                    // app name, and the notification posts straight away.
                    val openProfilePendingIntent = OpenForumProfileBuilder(context, fid)
                        .setForumUserName(author)
                        .setIntentFrom(3)
                        .setIntentBackTo(4)
                        .setForumUserId(authorId)
                        .setFeedId(feedId)
                        .getIntent().apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }.run {
                            PendingIntent.getActivity(context, createNotificationId(pushType), this, PendingIntent.FLAG_IMMUTABLE)
                        }
                    // The channel is picked by type, so new-user and pending-user notifications
                    // land on separate channels.
                    showNotification(
                        fname, notificationMsg, openProfilePendingIntent, groupKey.hashCode(), if ((PushType.NEW_USER == pushType)) {
                            PushChannel.NEW_USER
                        } else {
                            PushChannel.PENDING_USER
                        })

                }

                // A sync push posts no notification. It only starts the app init task.
                PushType.SYNC -> {
                    AsyncInitTask(AppInitHelper(context)).execute()
                }

                // This posts only when a "msg" extra is present, and that message becomes the
                // notification text.
                PushType.ACTIVATION -> {
                    val extras = intent.extras ?: return
                    extras.getString("msg")?.also {
                        val activity = Intent(context, AccountEntryActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        // Before the notification is even tapped, this stores the notification tab
                        // as the last visited home tab and resets the last-visit value to 0.
                        Prefs.saveLastVisitAppHomeTab(context, "tab_notification")
                        val prefs: SharedPreferences = Prefs.get(context)
                        prefs.edit().putInt(Prefs.NOTIFICATION_LASTVISIT, 0).apply()
                        // AccountEntryActivity reads this flag when opened from the notification.
                        activity.putExtra("show_confirm_email_dialog", true)
                        val intentActivation = PendingIntent.getActivity(context,createNotificationId(pushType),  activity,  PendingIntent.FLAG_IMMUTABLE)
                        // The id is the hash of the type value with no timestamp. Unlike every
                        // other branch, repeated activation pushes get the same id.
                        showNotification(
                            "Melvodex", it, intentActivation, pushType.value.hashCode(), PushChannel.EMAIL_ACTIVATION
                        )
                    }

                }

                // Dropped in BYO mode. There is no switch check, so this push is not gated below
                // 8.0 either.
                PushType.TOP_TOPIC -> {
                    if (TKBaseApplication.getInstance().isByo) return

                    val extras = intent.extras ?: return
                    val forumStringId: Int? = ParserUtil.optInteger(extras.getString("fid", "0"))
                    val topicId = extras.getString("tid", "")
                    val topicImageUrl = extras.getString("topic_image", "")
                    val pickTitle = extras.getString("pick_title", getAppName())
                    val pickContent = extras.getString("pick_content", "")
                    val event = extras.getString("event", "Push_DailyPick")

                    // Needs a non-empty topic id. On success, the topic image is loaded and the
                    // listener takes the pick title, content and tap intent.
                    if (forumStringId != 0 && StringUtil.notEmpty(topicId)) {
                        val timeKey = System.currentTimeMillis()
                        val groupKey = "${pushType}-${forumStringId}-${topicId}-${timeKey}"

                        // Where back-navigation leads depends on whether the user is logged in
                        // with a MelvodexId.
                        val backTo = if (MelvodexId.getInstance().isMelvodexIdLogin) {
                            2
                        } else {
                            7
                        }

                        // The topic opens at its first post with no post id or feed id. The "tid"
                        // extra supplies the topic id here, not "did".
                        val intentAt = createPendingIntent(pushType, forumStringId!!, topicId, null, null, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST, groupKey, backTo, event)

                        // The image request is square, with both sides set to the first entry
                        // returned by getWindowSize.
                        val coverWidth = DeviceUtil.getWindowSize(context)[0]
                        DirectoryImageTools.loadImageWithListener(
                            context, topicImageUrl, ImageSize(
                                coverWidth,
                                coverWidth
                            ), NotificationImageListener(this, pickTitle,pickContent ,intentAt, groupKey.hashCode(), PushChannel.TOP_TOPIC, 1)
                        )
                    }

                }

                // Dropped in BYO mode. Below 8.0 it is also dropped when the NT_AWARD setting is
                // false. Unlike the other branches, this gate calls Prefs.getSettingBoolean
                // directly.
                PushType.AWARD -> {
                    if(TKBaseApplication.getInstance().isByo|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !Prefs.getSettingBoolean(context, "NT_AWARD"))) {
                        return
                    }

                    val extras = intent.extras ?: return
                    val fid = NumberUtil.parserInt(extras.getString("fid", "0"))
                    val did = extras.getString("did", "")
                    val pid = extras.getString("pid", "")
                    val subtype = extras.getString("subtype", "")
                    val feedId = extras.getString("feed_id", "")
                    // A missing or unparsable amount becomes 0. It is only shown for generic and
                    // participation awards.
                    val awardGp = NumberUtil.parserInt(extras.getString("award_gp", "0"), 0)
                    val authorName = extras.getString("author", "")
                    val topicTitle = extras.getString("title", "")
                    val event = extras.getString("event", "")

                    if (fid == 0 || StringUtil.isEmpty(did))
                        return
                    var awardName = ""
                    // Subtypes outside the whitelist drop the push. A whitelisted subtype not
                    // named in the when leaves awardName empty.
                    if (NotificationData.AWARD_SUBTYPE_WHITELIST.contains(subtype)) {
                        when (subtype) {
                            "emotion_gold_award" -> awardName =
                                context.getString(R.string.group_post_gold_award)
                            "emotion_diamond_award" -> awardName =
                                context.getString(R.string.group_post_diamond_award)
                            "emotion_silver_award" -> awardName =
                                context.getString(R.string.group_post_silver_award)
                            "vip_award" -> awardName = context.getString(R.string.oneMonthVip)
                            "participated_award", "generic_award" -> awardName =
                                context.getString(R.string.group_post_gold_point)
                        }
                    }
                    else {
                        return
                    }

                    // Generic and participation awards use the airdrop text, with the amount and
                    // award name joined. For example, award_gp "50" gives "50 " followed by the
                    // points label. Every other subtype names the giver and the award. The
                    // comparison ignores case, but the when above it does not.
                    val pushNotificationText =  when {
                        "generic_award".equals(subtype, ignoreCase = true)
                                || "participated_award".equals(subtype, ignoreCase = true) -> context.getString(
                            R.string.group_push_receive_airdrop_content,
                            "Melvodex",
                            "$awardGp $awardName",
                            topicTitle
                        )
                        else -> context.getString(
                            R.string.group_push_receive_award_content,
                            authorName,
                            awardName,
                            topicTitle
                        )
                    }

                    val timeKey = System.currentTimeMillis()
                    val groupKey = "${pushType}-${fid}-${did}-${timeKey}"

                    // The tap intent is built only after a successful forum fetch, with back-to 4.
                    // A failed fetch posts nothing.
                    GetMelvodexForumsAction(context).rxFetchMelvodexForum(fid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ forum ->
                            showNotification(
                                forum.name,
                                pushNotificationText,
                                createPendingIntent(pushType, fid, did, pid, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, groupKey, 4, event),
                                groupKey.hashCode(),
                                PushChannel.AWARD
                            )
                        }, { })
                }
            }
        }
    }

    /**
     * This is the direct posting path, used by the follow, user, activation and award branches.
     * The channel is assigned as a property before post.
     */
    fun showNotification(title: String, message: String, pendingIntent: PendingIntent, notificationId: Int, channel: PushChannel) {
        val notificationHelper = com.google.firebase.crashlytics.internal.settings.PushNotificationPoster(context, title, message, pendingIntent, notificationId)
        notificationHelper.channel = channel
        notificationHelper.post()
    }

    /**
     * Used by the notification actions once the forum is resolved (or failed to be): the large
     * icon is the avatar of the user tag in melvodexForum. A subtitle (the forum name) heads the
     * notification and the message, or else the title, is its text; with no subtitle the title
     * heads it.
     */
    fun loadAvatarAndNotify(title: String, subtitle: String?, message: String?, contentIntent: PendingIntent, groupKey: Int, channel: PushChannel, melvodexForum: MelvodexForum? = null, tag: String? = null) {
        // The member overload passes a null avatar. A null subtitle falls back to the title, and a
        // null message also falls back to the title.
        loadAvatarAndNotify(this, null, subtitle ?: title, message ?: title, contentIntent, groupKey, channel, melvodexForum, tag)
    }

    companion object {
        /**
         * This returns a PendingIntent request code, not a notification id. The hash of
         * "PushType-" + value + "-" + current milliseconds changes every millisecond, so each call
         * yields a fresh code.
         */
        fun createNotificationId(pushType: PushType): Int {
            return ("PushType-" + pushType.value + "-" + System.currentTimeMillis()).hashCode()
        }

        /**
         * melvodexForum and userID default to null on the fallback path, when the forum fetch
         * failed.
         */
        fun loadAvatarAndNotify(pushNotificationHandler: PushNotificationHandler, avatar: String?, title: String, message: String, intentAt: PendingIntent, notificationID: Int,pushChannel: PushChannel, melvodexForum: MelvodexForum? = null, userID : String? = null) {
            // The avatar is requested as a square whose side is the platform's notification
            // large-icon height, converted from a dimension to whole pixels.
            val notificationLargeIconHeight =
                pushNotificationHandler.context.resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
            // The forum and user id are passed along with the avatar URL. On the fallback path
            // only the URL is available. The title, text, tap intent, id and channel go into the
            // NotificationImageListener handed to the loader.
            ForumImageTools.loadAvatarWithListener(
                pushNotificationHandler.context, melvodexForum, userID, avatar, ImageSize(
                    notificationLargeIconHeight,
                    notificationLargeIconHeight
                ), NotificationImageListener(pushNotificationHandler, title,message, intentAt, notificationID, pushChannel, 0)
            )
        }

        /**
         * This is the default forum name when a push carries no "fname". Its value depends on BYO
         * mode.
         */
        fun getAppName() = if(TKBaseApplication.getInstance().isByo) "Sample Board" else "Melvodex"
    }
}
