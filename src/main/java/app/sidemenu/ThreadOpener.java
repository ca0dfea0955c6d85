/*
 * Opens a thread given only its id: a Topic carrying just that id goes to OpenThreadBuilder with
 * forced display, an undefined open mode and an origin tagged "loginforceview".
 */
package app.sidemenu;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

public abstract class ThreadOpener {
    /**
     * forumStatus must not be null because its id is read; topicId is stored as given.
     */
    public static void openThread(Activity activity, ForumStatus forumStatus, String topicId) {
        final Topic topic = new Topic();
        topic.setId(topicId);
        new OpenThreadBuilder(activity, forumStatus.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED)
                .setForceShowThread(true)
                .setTopic(topic)
                .setOrigin(OpenThreadAction.getOrigin(false, "loginforceview"))
                .create();
    }
}
