/*
 * Decides, when subscribed, whether to load an interstitial ad before leaving topic creation, and
 * reports the outcome through the emitter it receives. It reads the last-shown time that
 * InterstitialAdSubscriber writes under the same preference key. It keeps its ad loader and ad on
 * the activity, so the loader is created once and reused on later calls.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;

import java.util.concurrent.TimeUnit;

import ads.AdLoader;
import events.EventRelay;
import rx.Emitter;
import rx.Observer;
import rx.functions.Action1;

public final class InterstitialAdAction implements Action1 {

  public final CreateTopicActivity activity;

  public InterstitialAdAction(CreateTopicActivity createTopicActivity) {
    this.activity = createTopicActivity;
  }

  @Override
  public final void call(Object obj) {
    Observer emitter = (Emitter) obj;
    CreateTopicActivity createTopicActivity = this.activity;
    // Defaults to 0, so when no ad has been shown before, the elapsed time far exceeds any
    // configured interval.
    long lastShownMillis = Prefs.getLong(createTopicActivity, "tk_display_io_last_show_interstitial_ads_time_mills", 0L);
    if (!MelvodexId.getInstance().isLightHouse() && !MelvodexId.getInstance().isRealVip()
            && TKBaseApplication.getInstance().isFree()) {
      if (createTopicActivity.adLoader == null) {
        createTopicActivity.adLoader = new AdLoader(
                createTopicActivity, createTopicActivity.forumStatus, "topic_list");
      }
      // Example: with an interval of 300 s and a last show 200 s ago, 200 > 300 fails and the null
      // path below runs instead.
      if (createTopicActivity.adLoader.state == 3 && FunctionConfig.getFunctionConfig(createTopicActivity).isEnableInterstitialDisplayIOAds()
              && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastShownMillis) > FunctionConfig.getFunctionConfig(createTopicActivity).getDisplayIOInterstitialAdsShowIntervalInSeconds()) {
        (createTopicActivity.interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID")).setListener(new EventRelay(18, this, emitter));
        createTopicActivity.interstitialAd.loadAd();
        return;
      }
    }
    // Emitting null and then completing makes the subscriber end the ad step without showing
    // anything.
    emitter.onNext(null);
    emitter.onCompleted();
  }
}
