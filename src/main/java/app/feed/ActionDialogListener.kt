/*
 * Routes a dialog button or list-item click to one of many actions, chosen by the integer `kind`
 * given at construction. `owner` and `data` are untyped and are cast inside each branch to
 * whatever that kind expects, so a mismatched pair throws a ClassCastException at click time
 * rather than at construction. Kind 0 handles a feed card's menu: the clicked row's label picks an
 * action on the `FeedCardController`, such as ignoring a reply author, hiding or unsubscribing a
 * tag, writing feed-setting preferences, sending a dislike, sharing, or posting event-bus items.
 * Kind 10 handles an upload menu, checking write permission before starting a gallery, file or
 * camera activity for result. The other kinds dismiss dialogs, open screens, remove poll options,
 * load forum config, feed Rx subscribers or start a login, and any kind not listed falls to the
 * login branch.
 */
package app.feed

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import app.account.sync.AccountEmailSender
import app.base.BaseActivity
import app.download.TopicActionHandler
import app.download.UnfollowConfirmOnSubscribe
import app.forum.action.SubforumClickHandler
import app.forum.action.TopicActionCallback
import app.forum.action.SubforumFragment
import app.groupsettings.WritePermissionChecker
import app.login.ConnectTipAction
import app.login.ForumLoginFlow
import app.notification.NotificationTabHelper
import app.talvalio.FollowListFragment
import app.resources2.DrawableIds
import adapter.LikeRequest
import adapter.TagManager
import net.pubnative.lite.sdk.AppHelpers
import push.ActionDispatcher
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.syledor.tapatalkpro.activity.forum.newtopic.ForumConfigCallback
import com.syledor.tapatalkpro.activity.forum.profile.ManagePasswordAndEmailActivity
import com.syledor.tapatalkpro.bean.InterestTag
import com.syledor.tapatalkpro.bean.NotificationData
import com.syledor.tapatalkpro.forum.poll.CreatePollActivity
import com.syledor.tapatalkpro.link.ShareIntents
import com.syledor.tapatalkpro.settings.AdvanceSettingActivity
import com.syledor.tapatalkpro.ui.ObStepListener
import com.syledor.tapatalkpro.ui.PostMenuAdapter
import com.syledor.tapatalkpro.ui.UploadActionDialog
import com.melvodex.base.cache.file.AppCacheManager
import com.melvodex.base.cache.pref.Prefs
import com.melvodex.base.forum.ConnectTidPrefs
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.BaseGetAction
import com.melvodex.base.network.action.GetMelvodexForumsAction
import com.melvodex.base.network.action.MelvodexAjaxAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.ForumConfigHelper
import com.melvodex.base.util.KeyBoardUtils
import com.melvodex.base.util.OpenWebViewUtil
import com.melvodex.base.util.ParserUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.MelvodexInternalLog
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import com.melvodex.postlib.model.MelvodexLikeParameter
import com.melvodex.postlib.model.Topic
import com.melvodex.postlib.model.TopicReplyInfoBean
import java.io.File
import org.json.JSONObject
import java.util.ArrayList
import rx.Emitter
import rx.Subscriber

/**
 * `kind` selects the branch in `onClick`, while `owner` and `data` carry the objects that branch
 * casts to, and their meaning differs per kind. For kind 0, `data` is the menu adapter and `owner`
 * the card controller. For kind 10, `data` is the menu adapter and `owner` the upload dialog.
 */
class ActionDialogListener(val kind: Int, val owner: Any?, val data: Any?) :
    DialogInterface.OnClickListener {

    /**
     * Reorders its arguments into the primary constructor, so a listener built with `data` first
     * behaves exactly like one built with `kind` first.
     */
    constructor(data: Any?, kind: Int, owner: Any?, flag: Boolean) : this(kind, owner, data)

    /**
     * `which` is read only by kinds 0 and 10, where it indexes the list row that was clicked; the
     * other kinds ignore it. Each branch returns or ends right after its own work, so exactly one
     * action runs per click.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The row index is turned into a label string and compared with the companion
                // constants below. The adapter must therefore fill `items` with those exact
                // strings, or the click lands in the empty `else`.
                val selectedOption = (data as MoreActionAdapter).items[which] as String
                val controller = owner as FeedCardController
                // Serves as the fallback integer when `ParserUtil.optInteger` cannot parse an id
                // in the unfollow-user branch. The feed-settings branch declares its own `tag` of
                // another type, which shadows this one there.
                val tag = 0
                val activity = controller.activity
                when (selectedOption) {
                    // The three ignore-reply labels target reply positions 0, 1 and 2. The size
                    // check guards each index, so with two replies only the first two labels act.
                    // The reply is removed from `replyList` before `ignoreUser` receives it, so
                    // the list no longer holds it afterwards.
                    ITEM_IGNORE_REPLY_USER1 -> {
                        if (controller.replyList != null && controller.replyList.size > 0) {
                            controller.ignoreUser(controller.replyList.removeAt(0) as TopicReplyInfoBean)
                        }
                    }
                    ITEM_IGNORE_REPLY_USER2 -> {
                        if (controller.replyList != null && controller.replyList.size > 1) {
                            controller.ignoreUser(controller.replyList.removeAt(1) as TopicReplyInfoBean)
                        }
                    }
                    ITEM_IGNORE_REPLY_USER3 -> {
                        if (controller.replyList != null && controller.replyList.size > 2) {
                            controller.ignoreUser(controller.replyList.removeAt(2) as TopicReplyInfoBean)
                        }
                    }
                    // Hides the topic's tag from the feed. The server tag list is updated with the
                    // UTF-8 encoded tag.
                    ITEM_HIDE_TAG -> {
                        val tagManager = TagManager(activity)
                        tagManager.updateTags(0, StringUtil.encodeUTF8(controller.topic.getTag()))
                        val topicTag = controller.topic.getTag()
                        val hiddenTag = InterestTag.getTag(activity, topicTag)
                        // A topic without a tag writes no preference, but the feed is still
                        // filtered below.
                        if (hiddenTag != null) {
                            hiddenTag.setIsShowInFeed(false)
                            val temArrayList = ArrayList<InterestTag>()
                            temArrayList.add(hiddenTag)
                            if (temArrayList.size != 0) {
                                // Each collected tag is written under the key "feedsettings_tags|"
                                // followed by its tag, with the value of `isShowInFeed()`, which
                                // was set to false just above. For a tag "cars", the key is
                                // "feedsettings_tags|cars" and the value is false.
                                val editor = Prefs.get(activity).edit()
                                for (tagItem in temArrayList) {
                                    if (tagItem != null) {
                                        editor.putBoolean(
                                            "feedsettings_tags|" + tagItem.getTag(),
                                            tagItem.isShowInFeed()
                                        )
                                    }
                                }
                                editor.apply()
                            }
                        }
                        controller.filterFeedList()
                    }
                    ITEM_FEED_SETTINGS -> {
                        // A tag feed opens the settings screen for that interest with "isInterest"
                        // true. Any other feed opens it for the card's forum with "isInterest"
                        // false, and without a forum nothing opens. Both use the channel
                        // "site_feedsettings".
                        if ("tag" == controller.feedType) {
                            // This `tag` holds the `InterestTag` lookup and shadows the integer
                            // `tag` declared above.
                            val tag = InterestTag.getTag(activity, controller.topic.getTag())
                            val intent_interest = Intent(activity, AdvanceSettingActivity::class.java)
                            intent_interest.putExtra("channel", "site_feedsettings")
                            intent_interest.putExtra("interest", tag)
                            intent_interest.putExtra("isInterest", true)
                            activity.startActivity(intent_interest)
                        } else if (controller.forum != null) {
                            val mIntent = Intent(activity, AdvanceSettingActivity::class.java)
                            mIntent.putExtra("channel", "site_feedsettings")
                            mIntent.putExtra("tapatalkforum", controller.forum)
                            mIntent.putExtra("isInterest", false)
                            activity.startActivity(mIntent)
                        }
                    }
                    // For forum and subforum follow feeds, a dislike is sent using the card's
                    // `subtitle` as the feed id, and the item is then handed to `adapter.onItem`.
                    // A missing `feedItem` makes this a no-op. Any other feed type builds a fresh
                    // `FeedCardController` with `feedAction` "ignore" and binds it to the same
                    // topic, adapter and reply flag.
                    ITEM_IGNORE -> if ("follows_forum_feed" == controller.feedType || "follows_subforum_feed" == controller.feedType) {
                        val item = controller.feedItem
                        if (item != null) {
                            val parameter = MelvodexLikeParameter()
                            parameter.feedId = controller.subtitle
                            parameter.likeType = MelvodexLikeParameter.DISLIKE
                            LikeRequest.sendLike(activity, parameter)
                            controller.adapter.onItem(item)
                        }
                    } else {
                        val ignoreDiscussion_controller = FeedCardController(activity)
                        ignoreDiscussion_controller.feedAction = "ignore"
                        ignoreDiscussion_controller.bindTopic(
                            controller.topic,
                            controller.adapter,
                            controller.isReply
                        )
                    }
                    ITEM_IGNORE_THISBLOG -> {
                        val blog = controller.blogItem
                        // Without a blog item, nothing is sent and the card stays as it is.
                        if (blog == null) {
                            return
                        }
                        // The dislike carries the blog's title, content, forum id, user id and
                        // blog id under card type "blog". The blog is handed to `adapter.onItem`
                        // only after the request is started.
                        val melvodexLikeParameter = MelvodexLikeParameter()
                        melvodexLikeParameter.title = blog.getBlogTitle()
                        melvodexLikeParameter.content = blog.getContent()
                        melvodexLikeParameter.forumId = blog.getMelvodexForumId()
                        melvodexLikeParameter.setUid(blog.getUserId())
                        melvodexLikeParameter.id = blog.getBlogId()
                        melvodexLikeParameter.cardType = "blog"
                        // DISLIKE is the same value the follow-feed ignore uses above.
                        melvodexLikeParameter.likeType = MelvodexLikeParameter.DISLIKE
                        LikeRequest.sendLike(activity, melvodexLikeParameter)
                        controller.adapter.onItem(blog)
                    }
                    // Three labels share one path. The topic is flagged as both a feed topic and a
                    // user-feed topic before `TopicActionHandler` runs action 7, so the handler
                    // sees those flags when it acts.
                    ITEM_IGNORE_THIS_POST, ITEM_IGNORE_DISCUSSION, ITEM_IGNORE_TAGS -> {
                        controller.topic.setFeedTopic(true)
                        controller.topic.setUserFeedTopic(true)
                        TopicActionHandler(activity, null, controller.topic, controller.adapter)
                            .handleAction(7)
                    }
                    // Three preference keys are written per Melvodex forum id: discussion disabled
                    // set to true, new and trending discussion set to false. Each is its own
                    // editor and `apply()`.
                    ITEM_UN_SUBSCRIBE_TRENDING -> {
                        // Only the first key uses this local `forumId`; the next two read the same
                        // id again from the topic.
                        val forumId = controller.topic.getMelvodexForumId()
                        Prefs.get(activity)
                            .edit()
                            .putBoolean("feedsettings_disablediscussion|" + forumId, true).apply()
                        Prefs.get(activity)
                            .edit()
                            .putBoolean(
                                "feedsettings_newdiscussion|" + controller.topic.getMelvodexForumId(),
                                false
                            ).apply()
                        Prefs.get(activity)
                            .edit()
                            .putBoolean(
                                "feedsettings_trendingdiscussion|" + controller.topic.getMelvodexForumId(),
                                false
                            ).apply()
                        // After the three preferences are written, a GET is sent to the
                        // account-switches URL for the same forum id. No callback is passed, so
                        // nothing here reacts to the response.
                        BaseGetAction.doAction(
                            activity,
                            DirectoryUrlUtil.getAccountSwitchesUrl(
                                controller.activity,
                                controller.topic.getMelvodexForumId(), -1, 0, 0, -1
                            ),
                            null
                        )
                        // Filtering comes last, after the preferences are written.
                        controller.filterFeedList()
                    }
                    ITEM_UN_FOLLOW_USER -> {
                        // `loginThenLoadForum` receives the selected label. The feed is then
                        // filtered, and an unfollow event carrying a `UserBean` is posted under
                        // the key "user_bean".
                        controller.loginThenLoadForum(selectedOption)
                        controller.filterFeedList()
                        val user = UserBean()
                        // A non-empty `melvodexForumId` string takes priority over the loaded
                        // forum's id. If neither is present, fid is left unset.
                        if (StringUtil.notEmpty(controller.melvodexForumId)) {
                            // With `melvodexForumId` "123", fid becomes 123. A value that
                            // `optInteger` cannot parse falls back to `tag`, which is 0.
                            user.setFid(ParserUtil.optInteger(controller.melvodexForumId, tag))
                        } else if (controller.forum != null) {
                            user.setFid(controller.forum.getId())
                        }
                        user.setAuid(controller.auid)
                        // The followed user's id goes through the same parse, with the same
                        // fallback of 0.
                        user.setFuid(ParserUtil.optInteger(controller.userId, tag))
                        val unfollowEvent = EventBusItem("com.syledor.tapatalkpro.activity|_unfollow_user")
                        unfollowEvent.put("user_bean", user)
                        BaseEventBusUtil.post(unfollowEvent)
                    }
                    ITEM_SHARE -> {
                        // A "seemore_blog" feed shares the blog directly, using the forum's CMS
                        // URL. Without a blog or a loaded forum, it returns before any progress
                        // dialog is shown.
                        if ("seemore_blog" == controller.feedType) {
                            val blog = controller.blogItem
                            if (blog == null) {
                                return
                            }
                            val blogForum = controller.forum ?: return
                            val cms = blogForum.getCms_url()
                            ShareIntents.shareBlog(activity, blog, controller.melvodexForumId, cms)
                            return
                        } else {
                            // Other feed types show a spinner that is stored on the controller,
                            // and that controller is what both callbacks below receive. Every
                            // early return that ends the share here dismisses the spinner first.
                            controller.progressDialog = ProgressDialog(activity)
                            controller.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                            controller.progressDialog.setMessage(activity.getResources().getString(R.string.loading))
                            controller.progressDialog.show()
                            val feedCardForum = controller.forum
                            // With the forum already loaded, the forum status is fetched with
                            // login allowed (`true`) and the controller is passed to the callback.
                            // Without it, the forum is first fetched by its Melvodex id.
                            if (feedCardForum != null) {
                                // The topic check comes after the spinner is shown, so a null
                                // topic must dismiss it before returning.
                                if (controller.topic == null) {
                                    controller.progressDialog.dismiss()
                                    return
                                }
                                val forumConfigHelper = ForumConfigHelper(controller.activity, feedCardForum)
                                forumConfigHelper.getForumStatusAndTryLogin(
                                    true,
                                    ConfigCallback(controller)
                                )
                                return
                            }
                            // With neither a loaded forum nor a Melvodex forum id, there is
                            // nothing to fetch, so the share ends here.
                            if (StringUtil.isEmpty(controller.melvodexForumId)) {
                                controller.progressDialog.dismiss()
                                return
                            }
                            // The forum is fetched by id, and `ForumLoadCallback` receives the
                            // result together with the controller and its open spinner.
                            GetMelvodexForumsAction(activity)
                                .getForumById(controller.melvodexForumId, ForumLoadCallback(controller))
                        }
                    }
                    ITEM_UN_SUBSCRIBE_TOPIC -> {
                        // The topic is taken out of the adapter's list, and the list is redrawn
                        // right away, before the request to the feed-delete-by-topic URL is sent.
                        // The response goes to a no-op callback, so nothing here reacts to it.
                        controller.loginThenLoadForum(selectedOption)
                        (controller.adapter as FeedCardAdapter).getItems().remove(controller.topic)
                        (controller.adapter as FeedCardAdapter).notifyDataSetChanged()
                        val url = DirectoryUrlUtil.getFeedDeleteByTopicUrl(
                            activity, controller.topic.getMelvodexForumId(), controller.topic.getId()
                        )
                        val ajaxAction = MelvodexAjaxAction(activity)
                        // The suppression covers casting `NoOpActionCallBack` to the
                        // JSONObject-typed callback that `getJsonObjectAction` expects.
                        @Suppress("UNCHECKED_CAST")
                        ajaxAction.getJsonObjectAction(url, NoOpActionCallBack() as MelvodexAjaxAction.ActionCallBack<JSONObject>)
                    }
                    ITEM_UN_SUBSCRIBE_SUBFORUM -> {
                        // Without a subforum id, only a notice dialog appears, with its positive
                        // button handled by `DialogClickHandler(3)`, and nothing is unsubscribed
                        // or filtered.
                        if (StringUtil.isEmpty(controller.topicForumId)) {
                            val unSubscribeDialog = AlertDialog.Builder(activity)
                            unSubscribeDialog.setMessage(activity.getString(R.string.feedcard_dialog_nosubforumid_message))
                            unSubscribeDialog.setPositiveButton(
                                activity.getString(R.string.agree),
                                DialogClickHandler(3)
                            )
                            unSubscribeDialog.create().show()
                            return
                        }
                        // With a subforum id, the feed is filtered and an event carrying both the
                        // Melvodex forum id and the subforum id is posted for listeners to act on.
                        controller.loginThenLoadForum(selectedOption)
                        controller.filterFeedList()
                        val melvodexForumId = controller.melvodexForumId
                        val subforumId = controller.topicForumId
                        val item = EventBusItem("com.syledor.tapatalkpro.activity|_unsubscribe_subforum_in_feed")
                        item.put("melvodex_forumid", melvodexForumId)
                        item.put("subforumid", subforumId)
                        BaseEventBusUtil.post(item)
                    }
                    // The tag is dropped through `TagManager` before the feed is filtered.
                    ITEM_UN_SUBSCRIBE_TAGS -> {
                        val tagManager = TagManager(activity)
                        tagManager.unsubscribeTags(controller.topic.getTag())
                        controller.filterFeedList()
                    }
                    else -> {
                    }
                }
                return
            }
            1 -> {
                // Kind 1: `owner` is the forum status whose id opens the password-and-email screen
                // on the activity held in `data`. The dialog is dismissed after the screen is
                // started.
                val forum_id = (owner as ForumStatus).getId()
                ManagePasswordAndEmailActivity.start(this.data as BaseActivity, forum_id, 0)
                dialog.dismiss()
                return
            }
            2 -> {
                // Kind 2: the activity's `dialogShowing` flag is cleared before the URL in `owner`
                // is opened in a web view, and then the dialog is dismissed.
                val baseActivity = this.data as BaseActivity
                baseActivity.dialogShowing = false
                OpenWebViewUtil.openNormalWeb(baseActivity, owner as String)
                dialog.dismiss()
                return
            }
            3 -> {
                (this.data as EditText).text.toString()
                (owner as CheckBox).isChecked
                return
            }
            4 -> {
                // Kind 4: `owner` is the subforum fragment. The topic is unsubscribed and removed
                // from `announcements`, and its id is saved under the forum id in
                // `announcementDao`. Only then is `renderList(true)` called, so the redraw no
                // longer includes it.
                val topic = this.data as Topic
                val topicId = topic.getId()
                val activity = owner as SubforumFragment
                val action = TopicActionCallback(activity.activity, activity.forumStatus)
                action.unsubscribe(topic)
                activity.announcements.remove(topic)
                activity.announcementDao.save(activity.forumStatus.getForumId(), topic.getId())
                activity.renderList(true)
                return
            }
            5 -> {
                // Kind 5: `adapter` is the same handler under another name. The hosting
                // `SubForumActivity` is finished only when a callback exists, but the keyboard is
                // hidden for the EditText in `data` in every case.
                val subforumClickHandler = owner as SubforumClickHandler
                val adapter = subforumClickHandler
                if (adapter.callback != null) {
                    (adapter.callback.host as SubForumActivity).finish()
                }
                KeyBoardUtils.hideSoftKeyb(adapter.activity, data as EditText)
                return
            }
            6 -> {
                // Kind 6: `data` is one option row. Its index in `optionsContainer` is used as its
                // index in `options`, which relies on both keeping the same order. Clicking the
                // third row removes index 2 from each. A row not in the container gives -1, and
                // nothing changes.
                val createPollActivity = owner as CreatePollActivity
                val empty = createPollActivity.optionsContainer.indexOfChild(data as View)
                if (empty >= 0) {
                    createPollActivity.optionsContainer.removeView(data)
                    createPollActivity.options.removeAt(empty)
                }
                return
            }
            7 -> {
                // Kind 7: progress is shown first, then the status of the forum in `data` is
                // fetched with login not attempted (false), unlike the share path, which passes
                // true. `ForumConfigCallback` receives the result for this activity.
                val createTopicActivity = owner as CreateTopicActivity
                createTopicActivity.showProgress()
                val mAdapter = data as MelvodexForum
                val mForumTopicConfig = ForumConfigHelper(createTopicActivity, mAdapter)
                val getForumStatusAndTryLogin = false
                mForumTopicConfig.getForumStatusAndTryLogin(
                    getForumStatusAndTryLogin,
                    ForumConfigCallback(createTopicActivity)
                )
                return
            }
            8 -> {
                // Kind 8 only hides the soft keyboard for the EditText in `data` on the
                // create-topic screen.
                KeyBoardUtils.hideSoftKeyb(owner as CreateTopicActivity, data as EditText)
                return
            }
            10 -> {
                // Kind 10: the clicked label comes from the menu adapter's `source` list. A label
                // registered in `itemValues` runs its step listener and skips all built-in
                // handling, so a registered listener replaces the built-in action for that label.
                val menuAdapter = data as PostMenuAdapter
                val key_action = (menuAdapter.source as List<*>)[which] as String
                val uploadActionDialog = owner as UploadActionDialog
                val itemValues = uploadActionDialog.itemValues
                if (itemValues.containsKey(key_action)) {
                    (itemValues[key_action] as ObStepListener).onStep()
                    return
                }
                val itemHandlers = uploadActionDialog.itemHandlers
                val activity = uploadActionDialog.activity
                // Before any built-in action, a `WritePermissionChecker` registered for the label
                // stops the click when write permission is denied. Labels without a checker go
                // straight on to the second `when`.
                when (key_action) {
                    ACTION_GALLERY -> if (itemHandlers.containsKey(ACTION_GALLERY)) {
                        val checker = itemHandlers[ACTION_GALLERY] as WritePermissionChecker
                        if (checker.isWritePermissionDenied)
                            return
                    }
                    ACTION_ATTACH -> if (itemHandlers.containsKey(ACTION_ATTACH)) {
                        val checker = itemHandlers[ACTION_ATTACH] as WritePermissionChecker
                        if (checker.isWritePermissionDenied)
                            return
                    }
                    ACTION_CAMERA_PHOTO -> if (itemHandlers.containsKey(ACTION_CAMERA_PHOTO)) {
                        val checker =
                            itemHandlers[ACTION_CAMERA_PHOTO] as WritePermissionChecker
                        if (checker.isWritePermissionDenied)
                            return
                    }
                }
                when (key_action) {
                    ACTION_GALLERY -> try {
                        // The app's photo picker, one image without camera or crop; the result
                        // holds it under "image".
                        val intent = NotificationParams.pickOneImage(uploadActionDialog.activity, false)
                        // `checkedPosition` doubles as the request code. A value of -1 falls back
                        // to code 2, while `checkedPosition` 5 would start the picker with request
                        // code 5.
                        val galleryRequestCode = uploadActionDialog.checkedPosition
                        if (galleryRequestCode == -1) {
                            uploadActionDialog.activity.startActivityForResult(intent, 2)
                        } else {
                            uploadActionDialog.activity.startActivityForResult(intent, galleryRequestCode)
                        }
                        MelvodexInternalLog.i("upload_image", "choose forum image3")
                    } catch (e: Exception) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.uploadattchment_nofileselection),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    ACTION_ATTACH -> {
                        // Any openable content of any MIME type can be chosen, always with request
                        // code 3. The catch covers the case where no activity can handle the
                        // intent, which `startActivityForResult` reports by throwing.
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "*/*"
                        try {
                            activity.startActivityForResult(intent, 3)
                        } catch (e: Exception) {
                            ToastUtil.showToastForShort(
                                activity,
                                activity.getString(R.string.uploadattchment_nofileselection)
                            )
                        }
                    }
                    ACTION_CAMERA_PHOTO -> {
                        // The camera writes its full image to a temporary file path from
                        // `AppCacheManager`, passed as a file Uri in `EXTRA_OUTPUT`.
                        val path = AppCacheManager.getTempPhotoUrl(activity)
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(path)))
                        // The camera takes its request code from `selectedPosition`, not from the
                        // `checkedPosition` the gallery uses. A value of -1 falls back to code 1.
                        val requestCode = uploadActionDialog.selectedPosition
                        if (requestCode == -1) {
                            activity.startActivityForResult(intent, 1)
                        } else {
                            activity.startActivityForResult(intent, requestCode)
                        }
                    }
                }
                return
            }
            12 -> {
                // The dialog is dismissed before the forum is left; "not following" is then
                // posted for the forum id, and true is emitted and completed.
                dialog.dismiss()
                val button = owner as UnfollowConfirmOnSubscribe
                button.presenter.unfollowAndDeleteAccount()
                button.presenter.postFollowEvent(button.forum.getId().toString(), false)
                // `data` must be a `Subscriber<Boolean>`. It receives exactly one true and then
                // completion, so whatever waits on it ends after this click.
                val subscriber = data as Subscriber<Boolean>
                subscriber.onNext(true)
                subscriber.onCompleted()
                return
            }
            13 -> {
                // Kind 13: a new editor from the preferences in `data` is handed to
                // `AppHelpers.putCurrentTime`, along with the key held in `owner`.
                val editor = (data as SharedPreferences).edit()
                val key = owner as String
                AppHelpers.putCurrentTime(editor, key)
                return
            }
            // Kind 14: the notification in `data` is deleted through the tab helper. No explicit
            // return is needed, since the `when` is the last statement.
            14 -> (owner as NotificationTabHelper).deleteNotification(data as NotificationData)
            15 -> {
                // Kind 15: a confirmation email is sent for the activity in `data`. The dispatcher
                // in `owner`, if present, then receives result 1; this is the one kind where
                // `owner` may be null.
                AccountEmailSender.sendConfirmationEmail(data as Activity)
                val send_email = (owner as ActionDispatcher?)
                send_email?.onConfirmEmailResult(1)
                return
            }
            16 -> {
                // Kind 16: the connect prompt is marked as ignored for this forum id and user id,
                // and then false is emitted to the waiting emitter.
                val connectTipAction = owner as ConnectTipAction
                val host = connectTipAction.host
                ConnectTidPrefs.ignoreConnect(
                    host.activity,
                    host.forumStatus.getId(),
                    connectTipAction.host.forumStatus.getUserId()
                )
                (data as Emitter<Boolean>).onNext(false)
                return
            }
            else -> {
                // Any other kind, including 9, 11, negatives and anything above 16, runs a forum
                // login. The dialog is dismissed, and then a `ForumLoginFlow` on the follow-list
                // fragment's host logs in to the forum status in `data`.
                dialog.dismiss()
                val host = (owner as FollowListFragment).host
                val login_flow = ForumLoginFlow(host)
                login_flow.login(data as ForumStatus, null)
                return
            }
        }
    }

    /**
     * Menu labels compared with the strings placed in `MoreActionAdapter.items`. A label that
     * matches none of them falls to the empty `else` branch and does nothing.
     */
    companion object {

        /**
         * Ignore reply user1
         */
        private val ITEM_IGNORE_REPLY_USER1 = "ignore_reply_user1"

        /**
         * Ignore reply user2
         */
        private val ITEM_IGNORE_REPLY_USER2 = "ignore_reply_user2"

        /**
         * Ignore reply user3
         */
        private val ITEM_IGNORE_REPLY_USER3 = "ignore_reply_user3"

        /**
         * Hide tag
         */
        private val ITEM_HIDE_TAG = "hide_tag"

        /**
         * Feed settings
         */
        private val ITEM_FEED_SETTINGS = "feed_settings"

        /**
         * Ignore
         */
        private val ITEM_IGNORE = "ignore"

        /**
         * Ignore this blog
         */
        private val ITEM_IGNORE_THISBLOG = "ignore_this_blog"

        /**
         * Ignore This Post
         */
        private val ITEM_IGNORE_THIS_POST = "ignore_this_post"

        /**
         * Unsubscribe trending
         */
        private val ITEM_UN_SUBSCRIBE_TRENDING = "un_subscribe_trending"

        /**
         * Un follow user
         */
        private val ITEM_UN_FOLLOW_USER = "un_follow_user"

        /**
         * Share
         */
        private val ITEM_SHARE = "share"

        /**
         * Un subscribe topic
         */
        private val ITEM_UN_SUBSCRIBE_TOPIC = "un_subscribe_topic"

        /**
         * Ignore this discussion
         */
        private val ITEM_IGNORE_DISCUSSION = "ignore_discussion"

        /**
         * Un subscribe subforum
         */
        private val ITEM_UN_SUBSCRIBE_SUBFORUM = "un_subscribe_subforum"

        /**
         * Unsubscribe tags
         */
        private val ITEM_UN_SUBSCRIBE_TAGS = "un_subscribe_tags"

        /**
         * Ignore Tags
         */
        private val ITEM_IGNORE_TAGS = "ignore_tags"

        /**
         * Upload-menu labels compared with the `PostMenuAdapter.source` entries in kind 10. The
         * same strings are the keys looked up in `itemValues` and `itemHandlers`.
         */
        private val ACTION_GALLERY = "action_gallery"

        private val ACTION_ATTACH = "action_attach"

        private val ACTION_CAMERA_PHOTO = "action_camera_photo"
    }

}
