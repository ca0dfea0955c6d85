/*
 * Links a forum config load to sharing a feed card's topic. On success it fetches the share link
 * on the IO scheduler and observes it on the main thread. The subscription is bound to the
 * activity's lifecycle and handed to ActionSubscriber mode 0, which shares the link and dismisses
 * the owner's progress dialog. On a config error it only dismisses that dialog.
 */
package app.feed;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

import app.base.BaseActivity;

import com.syledor.tapatalkpro.link.ForumLinkTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ConfigCallback implements ForumConfigHelper.ActionCallBack {
    public final FeedCardController owner;
    @Override
    public final void getConfigErrorBack(int code, String msg) {
        owner.progressDialog.dismiss();
    }
    @Override
    public final void getConfigSuccessBack(ForumStatus status) {
        new ForumLinkTask(owner.activity, status)
                .fetchShareLink(owner.topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) owner.activity).bindToLifecycle())
                .subscribe(new ActionSubscriber(0, this, status));
    }
    public ConfigCallback(FeedCardController owner) {
        this.owner = owner;
    }
}
