/*
 * Click listener for a thread in the forum picker. It builds a Topic from the stored id, title and
 * forum. It then opens the thread through OpenThreadBuilder in the jump-to-first-unread open mode,
 * with config fetching turned on.
 */
package app.compose

import android.view.View
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity
import com.melvodex.base.model.MelvodexForum
import com.melvodex.postlib.model.Topic
import com.melvodex.postlib.util.OpenThreadBuilder

class ThreadOpenClickListener(
    val openEnabled: Boolean,
    val threadId: String,
    val threadTitle: String,
    val melvodexForum: MelvodexForum,
    val activity: TKSelectForumToComposeTopicActivity
): View.OnClickListener {
    override fun onClick(view: View?) {
        if (openEnabled) {
            return
        }
        val topic = Topic().apply {
            id = threadId
            title = threadTitle
            // The Topic keeps the forum id as a string, while the builder receives it as an Int.
            melvodexForumId = melvodexForum.id.toString()
        }
        OpenThreadBuilder(
            activity,
            melvodexForum.id.toInt(),
            OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD
        )
            .setTopic(topic)
            .setNeedGetConfig(true)
            .create()
    }
}
