/*
 * Relays SDK lifecycle callbacks for a native ad's view model. Create, start, resume, pause and
 * stop go to static helpers on e. Destroy tears down the view model's state: it stops
 * open-measurement tracking through the repository, hands any still-referenced renderer to a
 * DispatchingConsumer, and stops the TTL timer.
 */
package app.ads.nativead;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.e;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;

import ad.callbacks.DispatchingConsumer;

public final class NativeAdLifecycleObserver implements Lifecycle.Observer {
	
	/**
	 * Shared with the caller; onDestroy reads its repository, viewability tracker, renderer
	 * reference and TTL timer.
	 */
	public final NativeAdViewModel viewModel;
	
	public NativeAdLifecycleObserver(NativeAdViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void onCreate(Lifecycle lifecycle) {
		e.a(this, lifecycle);
	}

	@Override
	public final void onStart(Lifecycle lifecycle) {
		e.e(this, lifecycle);
	}

	@Override
	public final void onResume(Lifecycle lifecycle) {
		e.d(this, lifecycle);
	}

	@Override
	public final void onPause(Lifecycle lifecycle) {
		e.c(this, lifecycle);
	}

	@Override
	public final void onStop(Lifecycle lifecycle) {
		e.f(this, lifecycle);
	}

	@Override
	public final void onDestroy(Lifecycle lifecycle) {
		viewModel.nativeAdRepository.stopOMTracking(viewModel.omViewabilityTracker);
		// Objects.onNotNull skips the consumer when the renderer reference has already been
		// cleared.
		Objects.onNotNull((NativeAdRenderer) viewModel.nativeAdRendererRef.get(), new DispatchingConsumer(this, 27));
		viewModel.stopTTLTimer();
	}

}
