/*
 * Adapts a RewardedAdViewModel to the RewardedInterstitialAd type by forwarding each query to the
 * view model. Showing the ad is posted to the UI thread instead of running on the calling thread.
 */
package app.ad.bridge;

import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdViewModel;

import app.dispatch.DispatchRunnable;

public final class RewardedAdWrapper extends RewardedInterstitialAd {
    public final RewardedAdViewModel viewModel;

    public RewardedAdWrapper(RewardedAdViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final String getAdSpaceId() {
        // A null ad space or session id from the view model is returned as an empty string; the
        // creative id is passed through unchanged.
        String adSpaceId = this.viewModel.getAdSpaceId();
        if (adSpaceId == null) {
            adSpaceId = "";
        }
        return adSpaceId;
    }

    @Override
    public final String getCreativeId() {
        return this.viewModel.getCreativeId();
    }

    @Override
    public final String getSessionId() {
        String sessionId = this.viewModel.getSessionId();
        if (sessionId == null) {
            sessionId = "";
        }
        return sessionId;
    }

    @Override
    public final boolean isAvailableForPresentation() {
        return this.viewModel.isAvailableForPresentation();
    }

    @Override
    public final void showAdInternal() {
        // Wraps this ad in a DispatchRunnable with kind 2 and posts it to the UI thread.
        Threads.runOnUi(new DispatchRunnable(this, 2));
    }
}
