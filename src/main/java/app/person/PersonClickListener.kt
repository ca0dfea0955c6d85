/*
 * Handles clicks on a person row in the reaction list. Action 0, set on the whole row, builds a
 * forum-profile request for the clicked user. Any other action, set on the follow button, toggles
 * following for that user. Both paths look up the row's current adapter position, the item there,
 * the fragment's ReactionPresenter and that presenter's view. They return silently if any lookup
 * fails or the item is not a UserBean.
 */
package app.person

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melvodex.base.model.UserBean
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.postlib.action.FollowRelationHelper
import com.melvodex.postlib.action.ForumFollowUserActions

import reaction.FollowUpdateCallback
import reaction.ReactionPresenter
import rallevan.ReactionUserListFragment

import app.instanceid.MultiCallback

import com.melvodex.base.util.L

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PersonClickListener(
    @JvmField val holder: PersonViewHolder,
    @JvmField val presenterView: ReactionUserListFragment?,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The position is read when the click happens, so it reflects rows inserted or
                // removed since binding; NO_POSITION means the holder has no valid row.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val fragment = presenterView ?: return
                    val adapter = fragment.adapter
                    val item = adapter.getItem(pos)
                    if (item is UserBean) {
                        // A non-null presenter of a type other than ReactionPresenter throws
                        // ClassCastException here instead of returning.
                        val presenter = fragment.presenter as ReactionPresenter? ?: return
                        val v = presenter.view as ReactionUserListFragment? ?: return
                        v.hostContext.forumStatus.apply {
                            // The forum id is converted to Int and the user's fuid is passed as a
                            // string before create() is called.
                            OpenForumProfileBuilder(
                                v.hostContext,
                                this.id.toInt()
                            ).setForumUserId(item.fuid.toString())
                                .setForumUserName(item.forumUserDisplayNameOrUserName).create()
                        }
                    }
                }
            }
            else -> {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val fragment = presenterView ?: return
                    val adapter = fragment.adapter
                    val item = adapter.getItem(pos)
                    if (item is UserBean) {
                        val presenter = fragment.presenter as ReactionPresenter? ?: return
                        val v = presenter.view as ReactionUserListFragment? ?: return
                        val activity = v.hostContext
                        val fs = activity.forumStatus
                        // The cached relation sets the direction. For example, if the signed-in
                        // user already follows this fuid in this forum, the click unfollows;
                        // otherwise it follows, passing false.
                        val obs = if (FollowRelationHelper.isForumFollowing(
                                fs.id.toInt(),
                                fs.userId.toInt(),
                                item.fuid
                            )
                        ) {
                            ForumFollowUserActions(activity, fs.melvodexForum).rxUnFollowForumUser(item)
                        } else {
                            ForumFollowUserActions(activity, fs.melvodexForum).rxFollowForumUser(item, false)
                        }
                        // The request runs on the io scheduler, results return on the main thread,
                        // and the activity lifecycle bounds the subscription.
                        val task = obs
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(activity.bindToLifecycle())
                        // On success FollowUpdateCallback gets the row position to refresh it.
                        // Errors are only logged.
                        task.subscribe(
                            MultiCallback(FollowUpdateCallback(v, pos), 17),
                            { e: Throwable -> L.e(e) }
                        )
                    }
                }
            }
        }
    }
}
