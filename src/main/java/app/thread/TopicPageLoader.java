/*
 * Provides functions for ThreadFragment's Rx page loading and a login callback, all sharing one
 * fragment reference. As a Func1 it passes through a Topic that has posts, and otherwise returns a
 * new page observable for the block around lastLoadedFloor. As a FuncN it sorts the ad stack and
 * returns the last combined result. After a successful login it stores the new forum status and
 * resumes the reply.
 */
package app.thread;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import app.login.LoginResultListener;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class TopicPageLoader implements FuncN, Func1, LoginResultListener {
    public final ThreadFragment thread;

    public TopicPageLoader(ThreadFragment threadFragment) {
        this.thread = threadFragment;
    }

    @Override
    public Object call(Object obj) {
        Topic topic = (Topic) obj;
        if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
            return Observable.just(topic);
        }
        // Empty page: reload the whole block of ten around the last loaded floor
        ThreadFragment threadFragment = this.thread;
        int i = threadFragment.lastLoadedFloor;
        // A lastLoadedFloor of 24 gives a start of 20 and an end of 29. A value of 29 gives a
        // start of 20 but an end of 39, because the end is computed from floor plus one.
        int end = (i + 1) / 10 * 10 + 9;
        return threadFragment.createPageObservable(i / 10 * 10, end, false);
    }

    @Override
    public Object call(Object[] results) {
        ThreadFragment.sortAdStack(this.thread);
        return (Topic) results[results.length - 1];
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String errorMessage, String errorCode, boolean needsVerificationResend) {
        if (!success || forumStatus == null) return;
        ThreadFragment threadFragment = this.thread;
        threadFragment.forumStatus = forumStatus;
        threadFragment.replyTopic();
    }
}
