/*
 * Flurry native ad listener that declares no members of its own.
 */
package app.flurry;

import com.flurry.android.ads.FlurryAdNativeListener;

public final class NativeAdListener implements FlurryAdNativeListener {
}
