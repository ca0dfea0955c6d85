package events;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.melvodex.base.util.L;
import com.syledor.tapatalkpro.activity.forum.newtopic.InterstitialAdAction;

import rx.Emitter;

/**
 * Relays the MAX interstitial's events to the emitter the ad flow waits on. Kind 18: the topic
 * composer's interstitial (source is its InterstitialAdAction). The stream always gets exactly one
 * item: the loaded ad, or null when none could load.
 */
public final class EventRelay implements MaxAdListener {
    public final int kind;
    public final Object source;
    public final Emitter emitter;

    public EventRelay(int kind, Object source, Object emitter) {
        this.kind = kind;
        this.source = source;
        this.emitter = (Emitter) emitter;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        emitter.onNext(((InterstitialAdAction) source).activity.interstitialAd);
        emitter.onCompleted();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        L.e("[AppLovin] onAdLoadFailed " + error.getMessage());
        emitter.onNext(null);
        emitter.onCompleted();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}
