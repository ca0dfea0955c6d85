/*
 * Runs one of several thread-screen button actions, chosen by mode, each using the fragment's
 * forum status and topic. The actions are: open the topic in a web view, dismiss the follow-forum
 * card, follow the topic, open the poll, or reply, with a login first where needed.
 */
package app.thread;

import android.view.View;

import app.base.BaseForumActivity;
import app.login.ForumLoginFlow;
import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.OpenWebViewUtil;

public final class ThreadActionClickListener implements View.OnClickListener {

    public final ThreadFragment fragment;
    public final int mode;

    public ThreadActionClickListener(ThreadFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    String topicId = fragment.topic.getId();
                    // Builds the topic's web URL from its id, title, forum id and announcement
                    // flag.
                    String url = new ForumLinkTask(fragment.activity, fragment.forumStatus)
                            .buildTopicUrl(topicId, fragment.topic.getTitle(), fragment.topic.getForumId(), fragment.topic.isAnn(), false, true);
                    OpenWebViewUtil.openNormalWeb(fragment.activity, url);
                } catch (Exception e) {
                    // the link is simply not opened
                }
                break;
            case 1:
                this.fragment.followForumCard.setVisibility(View.GONE);
                this.fragment.topShadowView.setVisibility(View.GONE);
                // The dismiss time is stored under a key that includes the forum id, so each forum
                // keeps its own record.
                Prefs.updateDismissTimeMills(fragment.activity, "last_dismiss_forum_follow_tip_time_mills_" + fragment.forumStatus.getId());
                fragment.bannerBehavior.isShown = false;
                break;
            // Modes 2 and 3 do the same thing.
            case 2:
                this.fragment.followTopicIfNeeded();
                break;
            case 3:
                this.fragment.followTopicIfNeeded();
                break;
            case 4:
                if (fragment.forumStatus.isLogin()) {
                    ThreadPollActivity.launch(fragment.activity, fragment.forumStatus.getId(), fragment.topic);
                } else {
                    BaseForumActivity activity = fragment.activity;
                    // A guest is sent through login first, with HiddenPostFilter as the callback.
                    new ForumLoginFlow(activity).login(fragment.forumStatus, new HiddenPostFilter(fragment));
                }
                break;
            default:
                // A guest may reply without logging in only when the forum allows guest replies
                // and the topic can be replied to; otherwise login runs first, with
                // TopicPageLoader as the callback. A locked topic blocks the reply.
                if (!fragment.forumStatus.isLogin()
                        && (!fragment.forumStatus.isEnableGuestReplyPost() || !fragment.topic.isCanReply())) {
                    BaseForumActivity activity = fragment.activity;
                    new ForumLoginFlow(activity).login(fragment.forumStatus, new TopicPageLoader(fragment));
                } else if (fragment.checkTopicNotLocked()) {
                    fragment.replyTopic();
                }
                break;
        }
    }
}
