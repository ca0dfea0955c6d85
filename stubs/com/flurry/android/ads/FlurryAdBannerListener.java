// Stand-in for the Flurry Ads SDK (com.flurry.android.ads): FlurryAdBannerListener (the app's empty implementations call no member).
package com.flurry.android.ads;

public interface FlurryAdBannerListener {
}
