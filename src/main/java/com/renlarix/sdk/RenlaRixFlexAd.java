/*
 * Wraps a flex ad: the constructor builds one ObservableConfig, shares it with a
 * MutableAdController and later an AdController, and seeds it with values such as close delay,
 * instance info, position anchor and an error callback. Public calls mostly post work to a
 * Handler, where the private from-handler and internal methods act on whichever AdController is
 * current. Events from the controller come back through the single listener built by
 * createListener. That listener records telemetry, swaps in a fresh controller on expiry, close or
 * update, tracks thumbnail versus full-screen state and forwards events to the app's Listener. The
 * controller exists only after init() runs, so with deferredInit the caller must call init()
 * before any method that reads adController.
 */
package com.renlarix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlarix.sdk.config.ObservableConfig;
import com.renlarix.sdk.config.ObservableConfigKey;
import com.renlarix.sdk.internal.mute.MutableAd;
import com.renlarix.sdk.internal.mute.MutableAdController;
import com.renlarix.sdk.rtb.MfxMediaType;
import com.renlarix.sdk.telemetry.TelemetrySdkActionFactory;
import com.renlarix.sdk.telemetry.TelemetrySdkActionType;
import com.renlarix.sdk.utils.AdErrorCallback;
import com.renlarix.sdk.utils.PlacementUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RenlaRixFlexAd implements WinningBidInfoSource, MutableAd {
    protected final ObservableConfig observableConfig;
    /**
     * Current controller, null until init() runs; onAdExpired, onAdClosed and
     * onAdControllerUpdated each replace it, so other code must re-read this field rather than
     * hold a reference.
     */
    protected AdController adController;
    /**
     * One listener instance that is handed to every replacement controller, so events keep
     * reaching this object after a swap.
     */
    protected AdController.AdListener adControllerListener;
    /**
     * App listener, which may be null; every forward checks for null first, and the error callback
     * reads it at call time, so a listener set later still receives events.
     */
    protected Listener adListener;
    protected Context context;
    protected String placementId;
    /**
     * Handler that ad operations are posted to.
     */
    private final Handler handler = Utils.getHandler();
    /**
     * FLEX is both passed as its value to AdInstanceInfo and passed to each AdController built in
     * createAdController.
     */
    private final AdController.AdType adType = AdController.AdType.FLEX;
    private final AdInstanceInfo adInstanceInfo;
    protected final MutableAdController mutableAdController;
    /**
     * Written into the config in the constructor, so before any setPosition call the anchor is
     * BOTTOM_RIGHT's value of 3.
     */
    private Position position = Position.BOTTOM_RIGHT;
    /**
     * Changed only by onFullscreenChanged; setRenderState asks for a change but does not write
     * this field itself.
     */
    private AdState adState = AdState.THUMBNAIL;
    /**
     * Observer for the activity the ad renders in; at most one is registered, since the start step
     * removes the previous one.
     */
    private AppLifecycleHelper.ActivityLifecycleObserver renderingActivityOnDestroyListener;

    public RenlaRixFlexAd(Context context, String placementId) {
        this(context, placementId, false);
    }

    public RenlaRixFlexAd(Context context, String placementId, boolean deferredInit) {
        // Keeps the application context, so this object does not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        // Built first because the config, the mute controller and the telemetry calls below all
        // take it.
        adInstanceInfo = new AdInstanceInfo(this, adType.getValue(), placementId);
        observableConfig = new ObservableConfig();
        // Shares the same config, and is initialised only after the values below that it may read
        // have been set.
        mutableAdController = new MutableAdController(observableConfig, true, adInstanceInfo);
        // All setup runs in one try so the constructor never throws; a failure is logged, and
        // adController can then stay null.
        try {
            // No close button delay for flex ads
            observableConfig.setValue(ObservableConfigKey.MAX_CLOSE_BUTTON_DELAY, 0L);
            adInstanceInfo.getTelemetryAgent()
                    .onAction(
                            TelemetrySdkActionFactory.createAdInstanceAction(
                                    TelemetrySdkActionType.AD_INSTANCE_CREATED,
                                    adInstanceInfo,
                                    null
                            )
                    );
            observableConfig.setValue(ObservableConfigKey.AD_INSTANCE_INFO, adInstanceInfo);

            // Set initial values for position
            observableConfig.setValue(ObservableConfigKey.POSITION, position.getPositionAnchor());

            mutableAdController.init();

            // Stored in the config so other components can report errors; exceptions thrown by the
            // app's handler are caught and logged here.
            AdErrorCallback adErrorCallback = (error, config) -> {
                try {
                    RenlaRix.logDebug("Ad Error: " + error);
                    if (adListener != null) {
                        adListener.onAdError(error);
                    }
                } catch (Throwable t) {
                    StabilityHelper.logException(this, t);
                }
            };

            observableConfig.setValue(ObservableConfigKey.AD_ERROR_CALLBACK, adErrorCallback);

            // May swap placementId through setPlacementIdFromTestMode, and runs before init(), so
            // the controller is built with the resulting id.
            detectTestModeFromPlacementId();

            // Must exist before init(), because init passes it to the new controller.
            adControllerListener = createListener();
            // When deferred, the caller owns the init() call; until then adController is null.
            if (!deferredInit) {
                init();
            }
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    private AdController.AdListener createListener() {
        return new AdController.AdListener() {
            @Override
            public void onAdLoaded() throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdLoaded", adInstanceInfo, null
                        )
                );
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdNotFilled(int responseStatus) throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdNotFilled", adInstanceInfo, null
                        )
                );
                if (adListener != null) adListener.onAdNotFilled();
            }

            @Override
            public void onAdExpired() throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdExpired", adInstanceInfo, null
                        )
                );
                // Once an ad expires, we create a new blank controller and use that instead.
                AdController newAdController = adController.newInstance(adControllerListener);
                try {
                    adController.destroy();
                } catch (Throwable t) {
                    StabilityHelper.logException(this, t);
                }
                adController = newAdController;

                if (adListener != null) adListener.onAdExpired();
            }

            @Override
            public void onAdClicked() throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdClicked", adInstanceInfo, null
                        )
                );
                if (adListener != null) adListener.onAdClicked();
            }

            @Override
            public void onAdClosed() throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdClosed", adInstanceInfo, null
                        )
                );
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdInstanceAction(
                                TelemetrySdkActionType.AD_INSTANCE_DESTROYED,
                                adInstanceInfo,
                                null
                        )
                );
                // Once a fullscreen ad closes, we create a new blank controller and use that instead.
                AdController newAdController = adController.newInstance(adControllerListener);
                adController.destroy();
                adController.adListener = null;
                adController = newAdController;
                if (adListener != null) adListener.onAdClosed();
            }

            @Override
            public void onAdRendered() throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdRendered", adInstanceInfo, null
                        )
                );
                if (adListener != null) adListener.onAdRendered();
            }

            @Override
            public void onAdError(AdError error) throws Throwable {
                adInstanceInfo.getTelemetryAgent().onAction(
                        TelemetrySdkActionFactory.createAdLifecycleAction(
                                "onAdError",
                                adInstanceInfo,
                                error != null ? error.getErrorMessage() : null
                        )
                );
                // A runtime error is reported depending on the controller state; other errors are passed on.
                if (error == AdError.AD_RUNTIME_ERROR) {
                    if (adController.adState == AdController.AdState.NOT_FILLED) {
                        if (adListener != null) adListener.onAdNotFilled();
                    } else if (adController.adState == AdController.AdState.RENDERED) {
                        if (adListener != null) adListener.onAdError(error);
                    }
                } else {
                    if (adListener != null) adListener.onAdError(error);
                }
            }

            @Override
            public void onFullscreenChanged(final boolean newIsFullscreen) {
                // true records an expand and sets FULL_SCREEN, false records a collapse and sets
                // THUMBNAIL. onStateChange always receives the new value.
                if (newIsFullscreen) {
                    adInstanceInfo.getTelemetryAgent().onAction(
                            TelemetrySdkActionFactory.createAdLifecycleAction(
                                    "onAdExpanded", adInstanceInfo, null
                            )
                    );
                    adState = AdState.FULL_SCREEN;
                } else {
                    adInstanceInfo.getTelemetryAgent().onAction(
                            TelemetrySdkActionFactory.createAdLifecycleAction(
                                    "onAdCollapsed", adInstanceInfo, null
                            )
                    );
                    adState = AdState.THUMBNAIL;
                }
                if (adListener != null) {
                    adListener.onStateChange(adState);
                }
            }

            @Override
            public void onAdControllerUpdated(AdController newAdController) throws Throwable {
                RenlaRix.logDebug("[FlexAd::RtbCacheMonitor] onAdControllerUpdated");

                // Connect the listener for events from the new controller
                newAdController.adListener = adControllerListener;

                // Disconnect the listener from the old controller, and destroy it
                AdController oldAdController = adController;
                oldAdController.adListener = null;
                oldAdController.destroy();

                // Set this new controller as our current ad controller
                adController = newAdController;
            }

            @Override
            public Set<MfxMediaType> getDefaultMfxMediaTypes() throws Throwable {
                // Returns a new mutable set on each call, holding banner and video.
                return new HashSet<>(Arrays.asList(MfxMediaType.BANNER, MfxMediaType.VIDEO));
            }
        };
    }

    private void detectTestModeFromPlacementId() throws Throwable {
        String pid = placementId;
        // A null placement id skips test-mode detection entirely.
        if (pid == null) return;
        PlacementUtil.detectTestMode(pid, observableConfig, this::setPlacementIdFromTestMode);
    }

    private void setPlacementIdFromTestMode(String pid) {
        this.placementId = pid;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Set position of a flex ad.
     */
    public void setPosition(@NonNull Position position) {
        try {
            // The field is updated at once so getPosition reflects the change right away; only the
            // config write is posted, and nothing is posted when the position is unchanged.
            final boolean isPositionUpdated = applyPosition(position);
            if (isPositionUpdated) {
                handler.post(() -> updatePositionFromHandler(position));
            }
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    public AdController createAdController(Context context,
                                           String placementId,
                                           AdInstanceInfo adInstanceInfo,
                                           int bannerWidth,
                                           int bannerHeight,
                                           ObservableConfig observableConfig,
                                           AdController.AdListener adControllerListener) throws Throwable {
        return new AdController(
                context, placementId, adType, adInstanceInfo, bannerWidth, bannerHeight,
                observableConfig, adControllerListener);
    }

    /**
     * Returns true only when the value differs, which lets callers skip a redundant config write.
     */
    private boolean applyPosition(@NonNull final Position position) {
        if (this.position == position) {
            return false;
        }

        this.position = position;
        return true;
    }

    private void updatePositionFromHandler(@NonNull final Position position) {
        updateObservableConfigPosition(position);
    }

    /**
     * Load an ad.
     */
    public void loadAd() {
        try {
            handler.post(this::loadAdInternal);
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * Reads the controller directly on the calling thread, not through the handler.
     */
    public boolean isLoaded() {
        return adController.isAdLoaded();
    }

    public boolean isLoading() {
        return adController.isAdLoading();
    }

    public void setListener(@NonNull Listener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows a flex ad on its position.
     */
    public void showAd() {
        showAd(position);
    }

    /**
     * Shows a flex ad on selected position.
     */
    public void showAd(Position position) {
        try {
            handler.post(() -> showAdFromHandler(position));
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * A destroyed controller counts as not rendering, whatever its own rendering flag says.
     */
    public boolean isRendering() {
        if (adController.isDestroyed()) return false;
        return adController.isAdRendering();
    }

    public void closeAd() {
        try {
            // The close task is posted before the observer removal, so the handler runs them in
            // that order.
            handler.post(this::closeAdFromHandler);
            stopRenderingActivityOnDestroyChecking();
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * Enables or disables Test Mode.
     */
    public void setTestMode(boolean enabled) {
        try {
            // Telemetry is sent only if setting the flag did not throw.
            PlacementUtil.setTestMode(observableConfig, enabled);
            adInstanceInfo.getTelemetryAgent()
                    .onAction(TelemetrySdkActionFactory.createAdInstanceSetTestModeAction(enabled, adInstanceInfo));
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * @return whether test mode is enabled
     */
    public boolean isTestMode() {
        try {
            // Any failure reading the flag is logged and reported as false.
            return PlacementUtil.isTestMode(observableConfig);
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
        return false;
    }

    @Override
    public WinningBidInfo getWinningBidInfo() {
        // Returns null once the current controller is destroyed.
        if (adController.isDestroyed()) return null;
        return adController.getWinningBidInfo();
    }

    /**
     * Creates the ad controller; the constructor can defer this step.
     */
    public void init() throws Throwable {
        adController = createAdController(
                context, placementId, adInstanceInfo, 200, 112,
                observableConfig, adControllerListener);
    }

    public AdState getRenderState() {
        return adState;
    }

    /**
     * Posts a change to the config's FULLSCREEN flag. It has no effect unless an ad is rendering
     * when the task runs.
     */
    public void setRenderState(@NonNull AdState adState) {
        try {
            handler.post(() -> setRenderStateFromHandler(adState));
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * Mute state and its listener are delegated to the mute controller that shares this config.
     */
    @Override
    public boolean isMuted() {
        return mutableAdController.isMuted();
    }

    @Override
    public void setMuted(boolean muted) {
        mutableAdController.setMuted(muted);
    }

    @Override
    public void setMuteChangedListener(@Nullable MuteChangedListener listener) {
        mutableAdController.setMuteChangedListener(listener);
    }

    @Override
    public MuteChangedListener getMuteChangedListener() {
        return mutableAdController.getMuteChangedListener();
    }

    private void stopRenderingActivityOnDestroyChecking() {
        // Posted, so removal happens on the handler even when called from another thread.
        handler.post(
                () -> {
                    try {
                        if (renderingActivityOnDestroyListener != null) {
                            AppLifecycleHelper.removeActivityLifecycleObserver(renderingActivityOnDestroyListener);
                            renderingActivityOnDestroyListener = null;
                        }
                    } catch (Throwable t) {
                        StabilityHelper.logException(this, t);
                    }
                });
    }

    private void startRenderingActivityOnDestroyChecking() throws Throwable {
        // Removes any earlier observer so repeated shows never leave several registered.
        if (renderingActivityOnDestroyListener != null) {
            AppLifecycleHelper.removeActivityLifecycleObserver(renderingActivityOnDestroyListener);
        }
        renderingActivityOnDestroyListener =
                new AppLifecycleHelper.ActivityLifecycleObserver() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Compared against the controller current at destroy time, so only the
                        // activity the ad renders in triggers a close.
                        if (activity != adController.renderingActivity) {
                            return;
                        }

                        // Watching stops before the checks, so a destroyed or non-rendering
                        // controller still ends the observation; closeAd only runs while an ad is
                        // rendering.
                        stopRenderingActivityOnDestroyChecking();

                        if (adController.isDestroyed()) return;
                        if (!adController.isAdRendering()) return;

                        closeAd();
                    }
                };

        AppLifecycleHelper.addActivityLifecycleObserver(renderingActivityOnDestroyListener);
    }

    private void closeAdFromHandler() {
        try {
            // Closing when nothing is rendering does nothing; failures go to the rendering-error
            // logger along with the config.
            if (!adController.isAdRendering()) return;
            adController.closeFullscreenAd();
        } catch (Throwable t) {
            StabilityHelper.logAdRenderingException(this, t, observableConfig);
        }
    }

    private void setRenderStateFromHandler(@NonNull final AdState adState) {
        setRenderStateInternal(adState);
    }

    private void showAdFromHandler(Position position) {
        showAdInternal(position);
    }

    private void loadAdInternal() {
        try {
            // A destroyed controller is skipped quietly; any exception during load is reported as
            // AD_LOAD_ERROR through the config.
            if (adController.isDestroyed()) return;

            adInstanceInfo.getTelemetryAgent()
                    .onAction(TelemetrySdkActionFactory.createAdInstanceAction(
                            TelemetrySdkActionType.AD_LOAD_REQUESTED, adInstanceInfo, null
                    ));
            adController.loadAd();
        } catch (Throwable t) {
            StabilityHelper.logAdErrorException(this, t, observableConfig, AdError.AD_LOAD_ERROR);
        }
    }

    private void setRenderStateInternal(AdState adState) {
        try {
            // Ignored unless an ad is rendering, so calling it before show changes nothing.
            if (!isRendering()) return;

            boolean isFullscreen = adState == AdState.FULL_SCREEN;
            observableConfig.setValue(ObservableConfigKey.FULLSCREEN, isFullscreen);
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    private void showAdInternal(Position position) {
        try {
            // Without a loaded ad it logs an error and returns; position and the observer stay as
            // they were.
            if (!isLoaded()) {
                RenlaRix.logError("Flex Ad failed to show because there is no ad loaded. " +
                        "Ensure that you call loadAd() and check that an ad is loaded before calling showAd().");
                return;
            }
            // Already on the handler, so the position is written to the config directly instead of
            // being posted again.
            final boolean isPositionUpdated = applyPosition(position);
            if (isPositionUpdated) {
                updatePositionFromHandler(position);
            }
            adInstanceInfo.getTelemetryAgent()
                    .onAction(TelemetrySdkActionFactory.createAdInstanceAction(
                            TelemetrySdkActionType.AD_SHOW_REQUESTED, adInstanceInfo, null
                    ));
            adController.showFullscreenAd();
            // Watching starts only after showFullscreenAd returns without throwing.
            startRenderingActivityOnDestroyChecking();
        } catch (Throwable t) {
            StabilityHelper.logAdRenderingException(this, t, observableConfig);
        }
    }

    private void updateObservableConfigPosition(@NonNull final Position position) {
        try {
            // Skips the write when the position changed after the task was posted. For example,
            // setPosition(TOP_LEFT) then setPosition(TOP_RIGHT) post two tasks; the first sees
            // TOP_RIGHT and returns, and the second writes anchor 1.
            if (this.position != position) {
                return;
            }
            observableConfig.setValue(ObservableConfigKey.POSITION, position.getPositionAnchor());
        } catch (Throwable t) {
            StabilityHelper.logException(this, t);
        }
    }

    /**
     * Each corner maps to the int anchor stored under POSITION: 0, 1, 2 and 3 in declaration
     * order.
     */
    public enum Position {
        TOP_LEFT(0), TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3);

        private final int positionAnchor;

        Position(int positionAnchor) {
            this.positionAnchor = positionAnchor;
        }

        public int getPositionAnchor() {
            return positionAnchor;
        }
    }

    /**
     * Values reported through onStateChange and returned by getRenderState.
     */
    public enum AdState {
        THUMBNAIL,
        FULL_SCREEN,
    }

    /**
     * Adds close and state-change events to the base callbacks; all are invoked from the
     * controller listener and the error callback above.
     */
    public interface Listener extends BaseAdListener {
        void onAdClosed();

        void onStateChange(AdState newAdState);
    }
}
