/*
 * Rx and login callbacks for ThreadFragment. The FuncN combiner calls sortAdStack and passes on
 * the last combined value as the Topic. The Func1 mapper strips posts that are already loaded and
 * wraps the topic in Observable.just. After a successful login that returns a status,
 * onLoginResult stores that status on the fragment and opens the poll screen for the current
 * topic.
 */
package app.thread;

import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

import app.login.LoginResultListener;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class HiddenPostFilter implements Func1, LoginResultListener, FuncN {

    public final ThreadFragment threadController;

    public HiddenPostFilter(ThreadFragment threadController) {
        this.threadController = threadController;
    }

    @Override
    public Object call(Object[] args) {
        ThreadFragment.sortAdStack(threadController);
        Topic topic = (Topic) args[args.length - 1];

        return topic;
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus,
                              String assess_token, String assess_secret,
                              boolean isUpdateForumStatus) {
        // A failed login or a null status leaves the fragment unchanged and opens nothing.
        if (!success || forumStatus == null) return;
        threadController.forumStatus = forumStatus;
        ThreadPollActivity.launch(threadController.activity,
                forumStatus.getId(), threadController.topic);
    }

    @Override
    public Object call(Object arg1) {
        Topic t = (Topic)arg1;
        ArrayList<PostData> pds = new ArrayList<PostData>();
        // Posts whose id is already in posts are dropped, so a reload adds only unseen posts.
        // The topic is changed in place and then emitted.
        for (PostData pd : t.getPostDatas()) {
            if (threadController.posts.get(pd.getPostId()) != null) {
                continue;
            }
            pds.add(pd);
        }
        // Kept posts are collected first and copied back after clear, because removing from the
        // list while iterating it would throw. For example, loaded ids 5 and 6 with topic posts 5,
        // 6 and 7 leave only 7.
        t.getPostDatas().clear();
        t.getPostDatas().addAll(pds);

        return Observable.just(t);
    }
}
