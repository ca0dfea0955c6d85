/*
 * Takes the result of a DisplayIoAd request and shows that ad over the message composer. A null
 * item, a stream error, or any exception while fetching or showing the ad all lead to
 * CreateMessageActivity.uploadDirectory, so the composer goes on without an ad. After a successful
 * show, the time is saved under the preference key that InterstitialAdAction reads to space out
 * later interstitials.
 */
package pm;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.Ad;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import app.versions.TaggedDelegate;
import ads2.DisplayIoAd;

import rx.Subscriber;

public final class DisplayIoAdSubscriber extends Subscriber {
    public final CreateMessageActivity activity;

    public DisplayIoAdSubscriber(CreateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        CreateMessageActivity.uploadDirectory(activity);
    }

    @Override
    public void onNext(Object o) {
        DisplayIoAd displayIoAd = (DisplayIoAd) o;
        CreateMessageActivity messageActivity = this.activity;
        if (displayIoAd == null) {
            CreateMessageActivity.uploadDirectory(messageActivity);
            return;
        }
        try {
            // The ad is fetched back by placement id and request id; any exception in this chain,
            // including a null dereference, is caught below.
            Ad ad = Controller.getInstance().getPlacement(displayIoAd.placementId)
                    .getAdRequestById(displayIoAd.requestId).getAd();
            ad.setEventListener(new TaggedDelegate(this, 16));
            ad.showAd(messageActivity);
            // The timestamp is written only after showAd returns without throwing.
            Prefs.putLong(messageActivity, "tk_display_io_last_show_interstitial_ads_time_mills", System.currentTimeMillis());
        } catch (Exception e) {
            L.d(e);
            CreateMessageActivity.uploadDirectory(messageActivity);
        }
    }
}
