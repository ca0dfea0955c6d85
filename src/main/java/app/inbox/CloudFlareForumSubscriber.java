/*
 * Receives the result of an Rx stream for one forum and prepares the Cloudflare web activity from
 * it. Both the error path and the value path look up the forum's status by forumId in
 * ForumStatusFactory and store it on the activity. They then set up the activity's web view, or
 * show a long network-error toast when no status is found.
 */
package app.inbox;

import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class CloudFlareForumSubscriber extends Subscriber {

    public final CloudFlareWebActivity activity;
    public final int forumId;

    public CloudFlareForumSubscriber(CloudFlareWebActivity activity, int forumId) {
        this.activity = activity;
        this.forumId = forumId;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        ForumStatus forumStatus = ForumStatusFactory.getInstance()
                .getForumStatus(this.forumId);
        CloudFlareWebActivity ca = this.activity;
        ca.forumStatus = forumStatus;
        // An error from the stream does not stop the page: a status already held for this forum is
        // enough to set up the web view.
        if (ca.forumStatus != null) {
            CloudFlareWebActivity.setupWebView(ca);
            return;
        }
        ToastUtil.showToastForLong(this.activity, R.string.network_error);
    }

    @Override
    public final void onNext(Object obj) {
        ForumStatus bs = (ForumStatus) obj;
        ForumStatus forumStatus = ForumStatusFactory.getInstance()
                .getForumStatus(this.forumId);
        CloudFlareWebActivity ca = this.activity;
        ca.forumStatus = forumStatus;
        if (ca.forumStatus != null) {
            CloudFlareWebActivity.setupWebView(ca);
        } else {
            ToastUtil.showToastForLong(this.activity, R.string.network_error);
        }
    }
}
