/*
 * Shows a banner AdSlot inside a recycler row in one of three states. A loaded slot hides the
 * loading and fallback views and moves the slot's adView, centered, into the container. A failed
 * slot clears the container and shows the fallback view. Any other slot clears the container,
 * shows the loading view and starts a load through the listener. Every path ends by updating the
 * margins.
 */
package ads;

import adevents.AdSlotListener;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.syledor.tapatalkpro.ads.ui.FallbackAdsView;
import com.melvodex.base.util.L;

public final class BannerHolder extends AdHolder {

    /**
     * All three views must be assigned before bind, which uses them without null checks.
     */
    public ViewGroup container;
    public FallbackAdsView fallbackView;
    public View loadingView;

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(AdSlot ad, AdSlotListener mListener) {
        this.ad = ad;
        boolean hasLoadedSuccess = ad.hasLoadedSuccess;
        final View fallbackView = this.fallbackView;
        View loadingView = this.loadingView;
        ViewGroup container = this.container;

        if (hasLoadedSuccess) {
            L.d("TkAdLoader","BannerHolder-HasLoadedSuccess");
            // 1. Update visibility
            loadingView.setVisibility(View.GONE);
            fallbackView.setVisibility(View.GONE);

            // 2. Get AdView from AdLoader object
            View adView = ad.adView;

            // 3. Add adView into the ViewLayout
            if (null != adView && adView.getParent() != container) {

                // A view may have only one parent, so it is detached from its previous row; every
                // child of that old parent is removed, not just the ad.
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeAllViews();
                }

                // 4. center the ad view in its current layout params
                try {
                    ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity = Gravity.CENTER;
                } catch (Exception e) {

                }

                // 5. add the ad view centered into the container
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                // Emptying the container first leaves the ad as its only child.
                container.removeAllViews();
                container.addView(adView, layoutParams);
            }
        } else if (ad.loadFailed) {
            L.d("TkAdLoader","BannerHolder-isAdsLoadingFailed");
            container.removeAllViews();
            loadingView.setVisibility(View.GONE);
            fallbackView.setVisibility(View.VISIBLE);
        } else {
            container.removeAllViews();
            fallbackView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            L.d("TkAdLoader","BannerHolder-startLoadAd");
            // A load starts on every bind that finds the slot neither loaded nor failed.
            ad.loadAd(mListener);
        }
        // Runs for all three states, after visibility has been set.
        updateMargins();
    }
}
