/*
 * Flurry banner ad listener that declares no members of its own.
 */
package app.flurry;

import com.flurry.android.ads.FlurryAdBannerListener;

public final class BannerAdListener implements FlurryAdBannerListener {
}
