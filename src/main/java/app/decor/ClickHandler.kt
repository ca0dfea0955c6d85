/*
 * Dispatches a view click to one of several actions chosen by the integer type given at
 * construction. Each branch casts the two untyped slots, mine and dest, to whatever classes it
 * expects. Most branches read a RecyclerView holder's adapter position and hand it to a listener,
 * fragment or adapter. Others forward the click, open an image chooser, or replay a JSON payload
 * as a push. One class serves many call sites, so each caller must pair a type code with objects
 * of the matching classes, or that branch's cast fails at click time; a type with no branch does
 * nothing.
 */
package app.decor

import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import app.conversation.InboxFragment
import app.feed.CardActionListener
import app.conversation.MessageViewHolder
import rallevan.ReactionUserListFragment
import app.search.PersonViewHolder
import reaction.FollowUpdateCallback
import reaction.ReactionPresenter
import app.notification.NotificationTabListener
import push.PushNotificationHandler
import app.versions.TaggedDelegate

import com.syledor.tapatalkpro.activity.forum.newtopic.NewTopicViewHolder
import com.syledor.tapatalkpro.bean.Conversation
import com.syledor.tapatalkpro.bean.PrivateMessage
import com.syledor.tapatalkpro.directory.feed.CardActionName
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity
import com.syledor.tapatalkpro.forum.pm.PMContentActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.push.test.PushTestActivity
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.cache.dao.TkForumDaoCore
import com.melvodex.base.cache.dao.entity.Message
import com.melvodex.base.model.UserBean
import com.melvodex.base.util.NumberUtil
import com.melvodex.postlib.action.FollowRelationHelper
import com.melvodex.postlib.action.ForumFollowUserActions

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * mine and dest have no fixed meaning, and each branch decides their roles. In branch 10 the
 * listener sits in mine and the holder in dest, the reverse of branch 2.
 */
class ClickHandler(@JvmField val type: Int, @JvmField val mine: Any?, @JvmField val dest: Any?) :
    View.OnClickListener {

    override fun onClick(it: View) {
        when (type) {
            0 -> {
                val call = mine as TrendingGroupViewHolder
                // A null listener makes the click a no-op, but the holder cast runs first, so mine
                // must still be a TrendingGroupViewHolder.
                val listener = dest as TaggedDelegate?
                if (listener != null) {
                    listener.notifySelected(call.adapterPosition)
                }
            }
            2 -> {
                val th = mine as NewTopicViewHolder
                // Here dest is cast to a non-null type, so unlike branches 0 and 5 a null dest
                // fails instead of being skipped.
                val name = CardActionName.SimpleModeEdit_AddClick
                val pos = th.getAdapterPosition()
                (dest as CardActionListener).onCardAction(name, pos)
            }
            5 -> {
                val th = mine as MessageViewHolder
                val fl = dest as InboxFragment?
                if (fl != null) {
                    val pos = th.adapterPosition
                    // Rejects NO_POSITION and positions beyond the current item count, which can happen
                    // when the list changes before the click is handled.
                    if (pos != RecyclerView.NO_POSITION && pos >= 0 && pos < fl.adapter.itemCount) {
                        val obj = fl.adapter.getItem(pos)
                        if (obj is Message) {
                            val message = obj
                            // The item is marked read in memory before msg_type picks the screen:
                            // a msg_type of 0 opens a conversation, and any other value opens a
                            // private message.
                            message.setUnread(false)
                            var forumId = 0
                            if (message.msg_type.toInt() == 0) {
                                // The change is persisted only when the conversation still flags a
                                // new post. In that case the list redraws, the row is written back
                                // with insertOrReplace, and the fragment reloads its account
                                // entry.
                                if (message.conv_new_post) {
                                    message.setConv_new_post(false)
                                    fl.adapter.notifyDataSetChanged()
                                    TkForumDaoCore.getMessageDao().insertOrReplace(message)
                                    fl.loadAccountEntry()
                                }
                                val conversation = Conversation()
                                conversation.setConv_id(message.msg_id)
                                // This reads conv_new_post after the clearing step above, not the
                                // value the message had when clicked.
                                conversation.setNew_post(message.conv_new_post)
                                conversation.setConv_subject(message.title)
                                // A fid that does not parse as an Int, such as "abc", leaves
                                // forumId at 0 instead of aborting the click.
                                try {
                                    forumId = message.fid.toInt()
                                } catch (e: Exception) {
                                }
                                val activity = fl.activity
                                val intent = Intent(activity, TkConversationActivity::class.java)
                                intent.putExtra("conversation", conversation)
                                intent.putExtra("melvodex_forum_id", forumId)
                                intent.putExtra("need_get_config", true)
                                activity.startActivity(intent)
                            } else {
                                // Private messages follow the same pattern keyed on pm_state. A
                                // nonzero state is reset to 0, saved, and reflected in the list
                                // before the PM screen opens.
                                if (message.pm_state.toInt() != 0) {
                                    message.setPm_state(0)
                                    fl.adapter.notifyDataSetChanged()
                                    TkForumDaoCore.getMessageDao().insertOrReplace(message)
                                    fl.loadAccountEntry()
                                }
                                val privateMessage = PrivateMessage()
                                privateMessage.setMsgid(message.msg_id)
                                privateMessage.setMsgState(0)
                                privateMessage.setInbox(true)
                                privateMessage.setMsgSubject(message.title)
                                val activity = fl.activity
                                val fid = message.fid
                                val intent = Intent(activity, PMContentActivity::class.java)
                                intent.putExtra("PrivateMessage", privateMessage)
                                intent.putExtra("need_get_config", true)
                                intent.putExtra("melvodex_forum_id", NumberUtil.parserInt(fid))
                                activity.startActivity(intent)
                            }
                            // This runs for both message kinds, after the screen launch has been
                            // requested.
                            MelvodexTracker.getInstance().trackEvent(
                                "global_inbox_card_clicked",
                                "type",
                                "msg"
                            )
                            // Redraws just the clicked row, in addition to any full refresh done
                            // when a flag was cleared.
                            fl.adapter.notifyItemChanged(pos)
                        }
                    }
                }
            }
            6 -> {
                val th = mine as PersonViewHolder
                // NO_POSITION means the holder no longer has an adapter position, so the click is
                // dropped.
                if (th.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    val fragment = dest as ReactionUserListFragment?
                    if (fragment != null) {
                        val pos = th.getAdapterPosition()
                        val item: Any? = fragment.adapter.getItem(pos)
                        if (item is UserBean) {
                            val presenter = fragment.presenter
                            if (presenter != null) {
                                // The presenter's view, not the fragment passed in dest, supplies
                                // the host context and receives the update, so both must be
                                // non-null.
                                val imp = presenter as ReactionPresenter
                                val view = imp.view as ReactionUserListFragment?
                                if (view != null) {
                                    val hostContext = view.getHostContext()
                                    val forumStatus = hostContext.forumStatus
                                    val intValue = forumStatus.id.toInt()
                                    // userId goes through Integer.parseInt below, so a non-numeric
                                    // id throws before any request is built.
                                    val userId = forumStatus.userId
                                    // Unfollow when already following, otherwise follow
                                    val observable = (if (FollowRelationHelper.isForumFollowing(
                                            intValue,
                                            Integer.parseInt(userId),
                                            item.fuid
                                        )
                                    ) ForumFollowUserActions(hostContext, forumStatus.melvodexForum)
                                        .rxUnFollowForumUser(item)
                                    else ForumFollowUserActions(hostContext, forumStatus.melvodexForum)
                                        .rxFollowForumUser(item, false))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(hostContext.bindToLifecycle())
                                    // The request is subscribed on the io scheduler, observed on
                                    // the main thread and composed with the host's lifecycle
                                    // binding. The result reaches the callback with the position
                                    // captured at click time, and any error is dropped by the
                                    // empty handler.
                                    val callback = FollowUpdateCallback(view, pos)
                                    observable.subscribe({ result -> callback.invoke(result) }, { })
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                // dest's own listener handles the click first, with the same view; only then does
                // onTabChanged receive 1.
                val sc = mine as NotificationTabListener
                (dest as View.OnClickListener).onClick(it)
                sc.onTabChanged(1)
            }
            8 -> {
                val th = mine as PreviewImageActivity
                val pickIntent = dest as Intent
                // The chooser has no title, and its result returns to the activity's
                // onActivityResult with request code 1.
                th.startActivityForResult(Intent.createChooser(pickIntent, null), 1)
            }
            9 -> {
                // The EditText must hold a JSON object, or the constructor throws JSONException,
                // which is not caught here. Each key becomes a String extra through optString, so
                // {"a":1} yields extra a = "1".
                val subtype = JSONObject((mine as EditText).getText().toString())
                val intent = Intent()
                val keys = subtype.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    intent.putExtra(key, subtype.optString(key))
                }
                // dest must be the PushTestActivity; it goes with the built intent into a new
                // PushNotificationHandler.
                PushNotificationHandler(dest as PushTestActivity, intent).handlePush()
            }
            10 -> {
                // This leads to FeedCardAdapter.onCardAction, which checks the position against
                // its item count before using it.
                val th = dest as FeedGalleryHolder
                (mine as CardActionListener).onCardAction(CardActionName.FeedGalleryCard_ItemClickAction, th.adapterPosition)
            }
        }
    }
}
