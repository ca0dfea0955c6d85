/*
 * Reacts to a finished subforum load by posting its result as an event. Only SubforumLoader
 * workers are handled, and the success flag is not read, so what gets posted depends only on the
 * loader's fields. The isAll flag, fixed at construction, chooses between posting a keyword search
 * result for the forum and posting the loaded subforum list.
 */
package app.forum.browse;

import app.download.ForumEventPoster;
import app.inbox.CompletableWorker;
import app.inbox.TaskExecutor;

import com.melvodex.base.forum.ForumStatus;

public final class ForumSelectionHandler extends TaskExecutor {
    /**
     * Picks the branch taken in onTaskFinished for every loader this handler sees.
     */
    public final boolean isAll;

    public ForumSelectionHandler(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public final void onTaskFinished(CompletableWorker worker, boolean success) {
        if (worker instanceof SubforumLoader) {
            if (isAll) {
                ForumStatus fs = ((SubforumLoader) worker).forumStatus;
                // With no forum status nothing is posted; otherwise the event carries the forum
                // id, the loader's keyword and its show-only-new flag.
                if (fs != null) {
                    ForumEventPoster.postForumInThreadResult(
                            fs.getId(),
                            ((SubforumLoader) worker).keyword,
                            ((SubforumLoader) worker).showOnlyNew);
                }
            } else {
                SubforumLoader loader = (SubforumLoader) worker;
                // Category mode posts the list keyed by forum id. Otherwise a non-empty list is
                // posted with the forum itself when forumStatus is set. An empty result posts nothing.
                if (loader.categoryMode && loader.forumStatus != null && loader.getSubforums().size() > 0) {
                    ForumEventPoster.postSubforumList(
                            loader.getSubforums(),
                            loader.forumStatus.getForumId(),
                            false);
                } else if (loader.forumStatus != null && loader.getSubforums().size() > 0) {
                    ForumEventPoster.postForumLoaded(
                            loader.forumStatus.melvodexForum,
                            loader.getSubforums());
                }
            }
        }
    }
}
