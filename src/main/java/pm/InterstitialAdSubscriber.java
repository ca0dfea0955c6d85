/*
 * Shows a loaded MaxInterstitialAd and then lets the composer go on through
 * CreateMessageActivity.uploadDirectory. Because that call sits in finally, it runs after a
 * successful show too, unlike DisplayIoAdSubscriber. A null item or a stream error also goes
 * straight to uploadDirectory.
 */
package pm;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import rx.Subscriber;

public final class InterstitialAdSubscriber extends Subscriber {
    public final CreateMessageActivity activity;

    public InterstitialAdSubscriber(CreateMessageActivity activity) {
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
        MaxInterstitialAd interstitialAd = (MaxInterstitialAd) o;
        CreateMessageActivity messageActivity = this.activity;
        if (interstitialAd == null) {
            CreateMessageActivity.uploadDirectory(messageActivity);
            return;
        }
        try {
            interstitialAd.showAd(messageActivity);
            // Uses the same preference key as the display ad path, so either kind of interstitial
            // restarts the one interval that InterstitialAdAction checks.
            Prefs.putLong(messageActivity, "tk_display_io_last_show_interstitial_ads_time_mills",
                    System.currentTimeMillis());
        } catch (Exception e) {
            L.d(e);
        }
        finally {
            CreateMessageActivity.uploadDirectory(messageActivity);
        }
    }
}
