/*
 * Takes the single result of a redirect lookup for a URL opened in IcsEntryActivity. onNext routes
 * the RedirectBean through LinkRouter and finishes the activity. Unless the link opens in-app, it
 * then starts a tracking session under the bean's channel or "link-default". onError instead opens
 * the URL in a web view, finishes the activity and starts a "link-default" session.
 */
package app.account.entry;

import android.app.Activity;

import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;
import com.syledor.tapatalkpro.link.LinkRouter;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.StringUtil;

import rx.Subscriber;

public final class RedirectSubscriber extends Subscriber {
    /**
     * Read only by the web view fallback in onError.
     */
    public final String url;
    public final IcsEntryActivity activity;

    public RedirectSubscriber(IcsEntryActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Activity activity = this.activity;
        // Exceptions from the fallback are swallowed, so an error while handling the error does
        // not propagate.
        try {
            OpenWebViewUtil.openNormalWeb(activity, this.url);
            activity.finish();
            MelvodexTracker.getInstance().saveStartSession("link-default", MelvodexTracker.TrackerType.ALL);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNext(Object redirectBean_) {
        RedirectBean redirectBean = (RedirectBean)redirectBean_;
        Activity activity = this.activity;
        LinkRouter.route(activity, redirectBean);
        activity.finish();

        // A missing open-mode bean counts as not in-app, so a session is still saved.
        if (redirectBean.getLinkOpenModeBean() == null || !redirectBean.getLinkOpenModeBean().isInApp()) {
            String channel;
            // A missing or empty channel falls back to "link-default".
            if (redirectBean.getLinkOpenModeBean() != null && !StringUtil.isEmpty(redirectBean.getLinkOpenModeBean().getChannel())) {
                channel = redirectBean.getLinkOpenModeBean().getChannel();
            } else {
                channel = "link-default";
            }
            MelvodexTracker.getInstance().saveStartSession(channel, MelvodexTracker.TrackerType.ALL);
        }
    }
}
