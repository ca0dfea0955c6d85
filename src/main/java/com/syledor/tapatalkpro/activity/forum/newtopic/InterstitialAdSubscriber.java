/*
 * Ends the interstitial step of topic creation: completion, error and every item all lead to
 * CreateTopicActivity.onInterstitialAdFinished. A non-null item is shown if ready, and its time is
 * stored for the interval check in InterstitialAdAction.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import rx.Subscriber;

public final class InterstitialAdSubscriber extends Subscriber {

  public final CreateTopicActivity activity;

  public InterstitialAdSubscriber(CreateTopicActivity createTopicActivity) {
    this.activity = createTopicActivity;
  }

  @Override
  public final void onCompleted() {
    CreateTopicActivity.onInterstitialAdFinished(this.activity);
  }

  @Override
  public final void onError(Throwable th) {
    CreateTopicActivity.onInterstitialAdFinished(this.activity);
  }

  @Override
  public final void onNext(Object obj) {
    // Null is what InterstitialAdAction emits when it decides not to load an ad.
    MaxInterstitialAd ad = (MaxInterstitialAd) obj;
    CreateTopicActivity createTopicActivity = this.activity;
    if (ad == null) {
      CreateTopicActivity.onInterstitialAdFinished(createTopicActivity);
      return;
    }
    try {
      if (ad.isReady()) {
        ad.showAd(createTopicActivity);
      }
      // Stored whenever no exception occurs, even if the ad was not ready, which restarts the show
      // interval.
      Prefs.putLong(createTopicActivity, "tk_display_io_last_show_interstitial_ads_time_mills", System.currentTimeMillis());
      CreateTopicActivity.onInterstitialAdFinished(createTopicActivity);
    } catch (Exception e) {
      // Exceptions are only logged; the finally block still ends the step.
      L.d(e);
    } finally {
      CreateTopicActivity.onInterstitialAdFinished(createTopicActivity);
    }
  }
}
