/*
 * Receives the forums looked up for a FeedCardController and acts only on the first one. When that
 * forum is non-null and the controller has a topic, it loads the forum status and attempts a login
 * through ForumConfigHelper, and the result goes to a ConfigCallback bound to the same controller.
 */
package app.feed;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.ForumConfigHelper;

import java.util.ArrayList;

public final class ForumLoadCallback implements GetMelvodexForumsAction.GetForumsCallback {
    public final FeedCardController owner;

    public ForumLoadCallback(FeedCardController topicByBaseTopic) {
        this.owner = topicByBaseTopic;
    }

    @Override
    public final void callback(ArrayList forums) {
        // A null or empty list does nothing, and every entry after the first is ignored.
        if (forums != null && forums.size() > 0) {
            MelvodexForum target = (MelvodexForum) forums.get(0);
            FeedCardController controller = this.owner;
            if (target != null) {
                if (controller.topic != null) {
                    // The true flag is passed through to getForumStatusAndTryLogin, and
                    // ConfigCallback receives the outcome.
                    new ForumConfigHelper(controller.activity, target).getForumStatusAndTryLogin(true, new ConfigCallback(controller));
                }
            } else {
                controller.getClass();
            }
        }

    }
}
