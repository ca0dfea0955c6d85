/*
 * Provides one callback whose behaviour is chosen by kind. Kind 0 opens a crop preview for a
 * chosen image. Kind 1 and any other value continue composing a topic in a chosen subforum, each
 * from a different picker activity. The constructor fields carry whatever each branch needs, and
 * each branch casts them, and the argument, to the types it expects, so a mismatched kind throws
 * ClassCastException.
 */
package app.avatar2

import android.content.Intent
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageLauncher
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import app.compose.ComposeTopicLauncher
import app.compose.SubforumResultCallback
import app.feed2.FeedUserNames
import callback.UnaryCallback
import app.login.ForumLoginFlow
import app.mvp2.AppMvpView
import tasks.ChannelCleanupTask

class ForumComposeAction(
    val thisRef: Any?,
    val kind: Int,
    val extra: Any?,
    val target: Any?
) : UnaryCallback {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val image = p1 as Image
                thisRef as AppMvpView
                extra as SettingsPresenter
                // A fragment goes through the launcher. Any other view needs target to be a
                // BaseActivity, which starts the preview itself with crop enabled, in upload mode,
                // under the presenter's request code.
                if (thisRef is Fragment) {
                    PreviewImageLauncher.start(thisRef, image, extra.requestCode, true)
                } else {
                    val activity = target as BaseActivity
                    val intent = Intent()
                    intent.setClass(activity, PreviewImageActivity::class.java)
                    intent.putExtra("image", image)
                    intent.putExtra("crop", true)
                    intent.putExtra("mode", PreviewImageActivity.Mode.UPLOAD)
                    activity.startActivityForResult(intent, extra.requestCode)
                }
            }
            1 -> {
                // Here the argument may be null. In the last branch it must not be, because that
                // cast is to a non-null type.
                val parentId = p1 as FeedUserNames?
                thisRef as GroupSearchSubforumToComposeTopicActivity
                thisRef.hideProgress()
                extra as ForumStatus
                target as Subforum
                if (parentId != null) {
                    // A hidden entry or an already logged-in forum is cached under the subforum
                    // id. Otherwise a login flow starts with a callback tied to this activity and
                    // subforum.
                    if (parentId.hidden || extra.isLogin) {
                        thisRef.cache.put(target.subforumId, parentId)
                    } else {
                        ForumLoginFlow(thisRef).login(extra, SubforumResultCallback(thisRef, target, 1))
                    }
                }
                // Compose is launched either way, even with a null parentId and while login is in
                // progress, using this activity's channel and share flag.
                ComposeTopicLauncher.launchComposeWithPermission(
                    thisRef.composeChannel,
                    thisRef,
                    target,
                    extra,
                    parentId,
                    thisRef.isShare
                )
            }
            else -> {
                val parentId = p1 as FeedUserNames
                thisRef as TKSelectForumToComposeTopicActivity
                thisRef.hideProgress()
                extra as ForumStatus
                target as Subforum
                if (parentId.hidden || extra.isLogin) {
                    thisRef.subforumCache.put(target.subforumId, parentId)
                } else {
                    ForumLoginFlow(thisRef).login(
                        extra,
                        ChannelCleanupTask(
                            7,
                            thisRef,
                            target
                        )
                    )
                }
                // Unlike kind 1, this passes channel 0 and share false rather than values from the
                // activity.
                ComposeTopicLauncher.launchComposeWithPermission(
                    0,
                    thisRef,
                    target,
                    extra,
                    parentId,
                    false
                )
            }
        }
        return Unit
    }

}
