// Stand-in for the Flurry Ads SDK (com.flurry.android.ads): FlurryAdNativeListener (the app's empty implementations call no member).
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
}
