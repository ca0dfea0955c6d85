/*
 * Builds interstitial ad units from a JSON placement, picking an HTML or a video implementation
 * from its "subtype" field, either directly or through the mediation check in AdUnitFactory. The
 * HTML unit puts its container layout into a DioInterstitialActivity and keeps the back button off
 * until the container reports that closing is enabled. After each orientation change it sends
 * sizeChange and exposureChange events to the web content. The video unit puts its player into a
 * DioVideoInterstitialActivity and finishes that activity on skip, on a tap (unless rewarded) or
 * on completion, or it swaps in an end card with a delayed close button. Both use 320 by 480 when
 * no width or height is set.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioInterstitialActivity;
import com.calsavex.ads.DioVideoInterstitialActivity;
import com.calsavex.ads.ads.components.BaseMediaPlayer;
import com.calsavex.ads.ads.components.Container;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InterstitialAdInterface;
import com.calsavex.ads.ads.supers.VideoAd;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.iab.omid.library.displayio.adsession.media.Position;
import com.iab.omid.library.displayio.adsession.media.VastProperties;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interstitial {

    /**
     * Returns null when the controller has no context yet, or when the subtype is neither "html"
     * nor "video" (a missing key gives an empty string, which lands in default), so callers must
     * handle a null unit.
     */
    private static AdUnit createAdForSubtype(JSONObject placement){
        if (Controller.getInstance().getContext() == null){
            return null;
        }

        switch (placement.optString("subtype")){
            case "html":
                return new InterstitialHtml(placement);
            case "video":
                return new InterstitialVideo(placement);
            default:
                return null;
        }
    }

    public static AdUnit createWithMediation(JSONObject placement){
        // The same subtype builder is passed for both factory arguments, so the unit is built the
        // same way whichever path the mediation check takes.
        return AdUnitFactory.createWithMediationCheck(placement, Interstitial::createAdForSubtype, Interstitial::createAdForSubtype);
    }

    public static AdUnit createAdUnit(JSONObject placement) {
        // Skips the mediation check and builds straight from the subtype.
        return createAdForSubtype(placement);
    }

    /**
     * HTML interstitial whose close-button settings are read once from the placement JSON and
     * exposed through the getters below.
     */
    public static class InterstitialHtml extends HtmlAd implements InterstitialAdInterface{
        private final int xButtonClickAreaSize;
        private final int xButtonCountdown;
        private final int xButtonContourHide;
        private final int xButtonTransparency;
        private final String xButtonLocation;

        public InterstitialHtml(JSONObject placement) {
            super(placement);
            this.adUnitType = AdUnitType.INTERSTITIAL;

            // Defaults when the keys are absent: countdown 5, click area 44, contour hide 0,
            // transparency 0, location "top_left".
            this.xButtonCountdown = placement.optInt("xButtonCountdown", 5);
            this.xButtonClickAreaSize = placement.optInt("xButtonClickAreaSize", 44);
            this.xButtonContourHide = placement.optInt("xButtonContourHide", 0);
            this.xButtonTransparency = placement.optInt("xButtonTransparency", 0);
            this.xButtonLocation = placement.optString("xButtonLocation" , "top_left");
        }

        @Override
        public void createAdView(Context context) throws AdViewException {
            this.context = new WeakReference<>(context);
            renderComponents();

            if (container.getLayout() != null && webView != null) {
                configureAdContainer();
                return;
            }

            Controller.getInstance().logMessage("Mraid html ad failed to show " + placementId, 1, "DIO_SDK");

            if (this.eventListener != null) {
                this.eventListener.onFailedToShow(this);
            }

            throw new AdViewException();
        }

        public void render(Context context) throws DioSdkInternalException {
            // The context is cast to DioInterstitialActivity, so any other kind of context throws
            // ClassCastException here.
            this.activity = (DioInterstitialActivity) context;
            this.context = new WeakReference<>(context);

            // An unloaded ad finishes the activity at once. The log says "no fill" when the
            // fallback was triggered and "not yet ready" otherwise.
            if (!loaded){
                if(this.fallbackTriggered){
                    Controller.getInstance().logMessage("Mraid html ad has no fill in placement " + placementId, 1, "DIO_SDK");

                } else {
                    Controller.getInstance().logMessage("Mraid html ad is not yet ready in placement " + placementId, 1, "DIO_SDK");
                }

                activity.finish();

                return;
            }

            final View layout = container.getLayout();

            // A view that still has a parent cannot be added to another, so setContentView would
            // throw IllegalStateException without this detach.
            if (layout.getParent() != null){
                ((ViewGroup)layout.getParent()).removeView(layout);
            }

            // A null context casts to a null activity, which stops here before setContentView.
            if (activity == null){
                return;
            }

            this.activity.setContentView(layout);
            // Each orientation change waits for the next global layout pass, so that the layout
            // reports its new dimensions. The listener then removes itself, so it fires once per
            // change.
            this.activity.setOnOrientationChangeListener(new DioInterstitialActivity.OnOrientationChangeListener() {
                @Override
                public void onOrientationChange(int orientation) {
                    if (container.getLayout() == null){
                        return;
                    }
                    container.getLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (container.getLayout() == null){
                                return;
                            }
                            container.getLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            JSONArray args = new JSONArray();

                            // Pixel sizes are converted to dp before being sent to the web content
                            // as the sizeChange arguments [width, height].
                            int width = container.getDpFromPx(container.getLayout().getWidth());
                            int height = container.getDpFromPx(container.getLayout().getHeight());

                            args.put(width);
                            args.put(height);

                            triggerEvent("sizeChange", args);

                            JSONArray argsExposureChange = new JSONArray();
                            // The exposure argument is the percentage 100 followed by the exposed
                            // rectangle. If building the rectangle fails, the event is still sent
                            // with only the percentage.
                            argsExposureChange.put(100);

                            try {
                                JSONObject exposedRect = new JSONObject();
                                int x = container.getDpFromPx(container.getLayout().getLeft());
                                int y = container.getDpFromPx(container.getLayout().getTop());

                                exposedRect.put("x", x);
                                exposedRect.put("y", y);
                                exposedRect.put("width", width);
                                exposedRect.put("height", height);

                                argsExposureChange.put(exposedRect);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            triggerEvent("exposureChange", argsExposureChange);
                        }
                    });
                }
            });

            // Back stays disabled until the onCloseEnabled callback in configureAdContainer turns
            // it on again.
            this.activity.setBackEnabled(false);
        }

        public void configureAdContainer() {
            // Closing marks the ad not viewable and sets the container state to "hidden" before
            // closeAd runs.
            this.container.setOnCloseListener(new Container.OnCloseListener() {
                @Override
                public void onClose() {
                    InterstitialHtml.this.setViewable(false);
                    InterstitialHtml.this.setContainerState("hidden");

                    InterstitialHtml.this.closeAd();
                }
            });

            View contentView = this.container.getContainedView();

            // With nothing contained there is nothing to show, so the ad closes at once and no
            // open or close-enabled listeners are installed.
            if (contentView == null){
                this.closeAd();
                return;
            }

            // Gives a 15 dp margin on every side and 3 dp of padding inside, on a white background
            // with a 15-pixel corner radius.
            int margin = AdUnit.getPxToDp(15);

            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            lParams.setMargins(margin, margin, margin, margin);
            contentView.setLayoutParams(lParams);

            int padding = AdUnit.getPxToDp(3);
            contentView.setPadding(padding, padding, padding, padding);

            GradientDrawable contentBackgroundDrawable = new GradientDrawable();
            contentBackgroundDrawable.setCornerRadius(15.0F);
            contentBackgroundDrawable.setColor(Color.WHITE);
            contentView.setBackground(contentBackgroundDrawable);

            // The open listener records the impression against this content view.
            this.container.setOnOpenListener(new InterstitialHtmlOpenListener(this, contentView));
            // When closing becomes allowed, back is enabled on the activity. The current web view
            // also gets a key listener: a back key-down closes the ad the same way the close
            // listener does, and any other key returns false so it passes through.
            this.container.setOnCloseEnabledListener(new Container.OnCloseEnabledListener() {
                @Override
                public void onCloseEnabled() {
                    if (activity != null) {
                        activity.setBackEnabled(true);

                        View currentWebView = getCurrentWebView();

                        if (currentWebView != null) {
                            currentWebView.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            setViewable(false);
                                            setContainerState("hidden");

                                            closeAd();

                                            return true;
                                        }
                                    }
                                    return false;
                                }

                            });
                        }
                    }
                }
            });

        }

        public int getXButtonClickAreaSize() {
            return xButtonClickAreaSize;
        }

        public int getXButtonCountdown() {
            return xButtonCountdown;
        }

        public int getXButtonContourHide() {
            return xButtonContourHide;
        }

        public int getXButtonTransparency() {
            return xButtonTransparency;
        }

        public String getXButtonLocation() {
            return xButtonLocation;
        }

        public String getActivityType() {
            // Fixed activity style for HTML interstitials.
            return "translucent";
        }

        @Override
        public String getCurrentAppOrientation(){
            JSONObject resp = new JSONObject();

            String orientation = "portrait";
            boolean locked = false;
            if (this.activity != null){
                int o = this.activity.getOrientation();
                switch (o){
                    case Configuration.ORIENTATION_PORTRAIT:
                        orientation = "portrait";
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        orientation = "landscape";
                        break;
                }
                locked = this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        && this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            }

            try {
                resp.put("orientation", orientation);
                resp.put("locked", locked);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return resp.toString();
        }

        @Override
        public void scaleWebView() {
            // The cast to double keeps the division fractional. For example, a device height of
            // 1920 px and the default height of 480 give 1920 / 480 * 100 = 400, passed as the
            // initial scale. A negative result is skipped.
            int scale = (int) Math.round((double)Controller.getInstance().deviceDescriptor.getPxHeight() / getHeight() * 100);

            if (scale >= 0) {
                this.webView.setInitialScale(scale);
            }
        }

        @Override
        public void getScreenScreenCapture(AdUnit.ScreenCaptureListener listener) {
            // Waits 1000 ms before capturing. new Handler() binds to the calling thread's Looper,
            // so this must be called on a thread that has one.
            new Handler().postDelayed(() -> {

                this.startScreenCapture(listener);
            }, 1000L);
        }

        /**
         * Calls the inherited capture directly, without the delay added by the override above.
         */
        private void startScreenCapture(AdUnit.ScreenCaptureListener listener){
            super.getScreenScreenCapture(listener);
        }

        @Override
        public int getWidth() {
            // A width of 0 means unset and falls back to 320, just as getHeight falls back to 480.
            return this.width == 0 ? 320: this.width;
        }

        @Override
        public int getHeight() {
            return this.height == 0 ? 480: this.height;
        }

        @Override
        public void closeAd(){
            super.closeAd();
        }

        @Override
        public void close(){
            // The web view is destroyed after the superclass close and cannot be reused afterward.
            super.close();

            if (this.webView != null) {
                this.webView.destroy();
            }
        }

        @Override
        public void detachActivityRefs(){
            // The layout is only detached once the ad has been marked impressed; before that, only
            // the superclass detach runs.
            if (this.isImpressed()){
                this.detachLayout();
            }

            super.detachActivityRefs();
        }

        @Override
        public void redirect(String redirectUrl) {
            // The interstitial activity is finished before the redirect is handed on, so activity
            // must be set when this is called.
            activity.finish();
            super.redirect(redirectUrl);
        }

        @Override
        public void activityResumed() {
            // Passes activity lifecycle changes to the container when one exists; the same applies
            // to activityPaused.
            if(this.container != null) {
                this.container.activityResumed();
            }
        }

        @Override
        public void activityPaused() {
            if(this.container != null) {
                this.container.activityPaused();
            }
        }

        /**
         * Static listener that holds explicit references to the ad and the content view instead of
         * capturing the outer instance.
         */
        private static class InterstitialHtmlOpenListener extends Container.OnOpenListener{
            final InterstitialHtml html;
            final View view;

            public InterstitialHtmlOpenListener(InterstitialHtml html, View view){
                this.html = html;
                this.view = view;
            }


            @Override
            public void onOpen() {
                // Marks the impression and registers the MRC impression on the content view with
                // 1000. After 100 ms it calls collectAndTriggerEvent(100), but only if the
                // container still exists by then.
                html.markImpressed();
                html.registerMRCImpression(this.view, 1000);
                new Handler().postDelayed(this::collectAndTrigger, 100);
            }

            private void collectAndTrigger(){
                if(html.container != null) {
                    html.collectAndTriggerEvent(100);
                }
            }
        }
    }


    /**
     * Video interstitial whose skip offset comes from the placement's "skippableIn" value, which
     * defaults to 5.
     */
    public static class InterstitialVideo extends VideoAd implements InterstitialAdInterface{
        private final int skippableIn;

        public InterstitialVideo(JSONObject placement) {
            super(placement);
            this.adUnitType = AdUnitType.INTERSTITIAL;
            this.skippableIn = placement.optInt("skippableIn", 5);
        }

        @Override
        public int getWidth() {
            return this.width == 0 ? 320: this.width;
        }

        @Override
        public int getHeight() {
            return this.height == 0 ? 480: this.height;
        }

        @Override
        public void setVideoFeatures(){
            // Sound control stays on when the placement lookup throws. The timer is always shown.
            boolean showSoundControl = true;

            try{
                showSoundControl = Controller.getInstance().getPlacement(this.getPlacementId()).isShowSoundControl();
            }catch (DioSdkException e){
                e.printStackTrace();
            }

            this.player.setSkippable(isSkippable());
            this.player.setSkipAfter(this.skippableIn);
            this.player.setShowSoundControl(showSoundControl);
            this.player.setShowTimer(true);
        }

        private boolean isSkippable() {
            // Skippable only when the ad is not rewarded (rewarded != 1) and the skip offset is
            // shorter than the media. For example, skippableIn 5 with mediaDuration 15 is
            // skippable, while skippableIn 5 with mediaDuration 4 is not.
            return this.rewarded != 1 && this.skippableIn < this.mediaDuration;
        }

        @Override
        public void replaceVideoWithEndcard(){
            super.replaceVideoWithEndcard();

            RelativeLayout playerView = this.player.getView();
            playerView.removeAllViews();
            this.player.stop();
            final View endCardView = this.endCard.getView();

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            gd.setColor(Color.GRAY);
            gd.setAlpha(50);
            gd.setStroke(AdUnit.getPxToDp(1), Color.WHITE);

            TextView closeButton = new TextView(playerView.getContext());

            closeButton.setText("X");
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            closeButton.setTextColor(Color.WHITE);
            closeButton.setBackground(gd);

            closeButton.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AdUnit.getPxToDp(34), AdUnit.getPxToDp(34));
            params.topMargin = AdUnit.getPxToDp(10);
            params.rightMargin = AdUnit.getPxToDp(10);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            closeButton.setLayoutParams(params);

            // The close button only finishes the activity; it does not call close.
            closeButton.setOnClickListener(this::finishActivity);

            new Handler().post(() -> showView(endCardView, playerView));

            new Handler().postDelayed(() -> showTextView(closeButton, playerView), 1000);

        }

        private static void showView(View view, RelativeLayout layout){
            fadeInView(view, layout);
        }

        private static void showTextView(TextView view, RelativeLayout layout){
            fadeInTextView(view, layout);
        }

        private void finishActivity(View view){
            // Does nothing once the activity reference has been cleared.
            if(activity != null){
                activity.finish();
            }
        }

        /**
         * Fades the view in over 1000 ms.
         */
        private static void fadeInView(final View view, RelativeLayout wrap){
            Animation anim = new AlphaAnimation( 0f, 1f );
            anim.setDuration( 1000 );

            view.setAnimation(anim);

            // Insert below the close button so it stays on top
            wrap.addView(view, 0);
        }

        /**
         * Fades the view in over 500 ms. It is appended as the last child, so it draws above the
         * end card.
         */
        private static void fadeInTextView(final TextView view, RelativeLayout wrap){
            Animation anim = new AlphaAnimation( 0f, 1f );
            anim.setDuration( 500 );

            view.setAnimation(anim);
            wrap.addView(view);
        }

        @Override
        public void render(Context context) throws DioSdkInternalException {
            // When offline, the error listener is told and the method returns before touching the
            // activity or the player.
            if (!Controller.getInstance().isOnline()){
                this.errorListener.onError();
                return;
            }

            this.context = new WeakReference<>(context);
            // Casts the context to DioVideoInterstitialActivity. The player is rendered before the
            // OM ad session is added.
            this.activity = (DioVideoInterstitialActivity) context;
            this.player.render(context);

            this.addOmAdSession();

            // Any exception while wiring the player is printed and reported through the error
            // listener, if one is set.
            try{
                this.activity.setBackEnabled(false);
                this.player.addOnCompleteListener(new InterstitialVideoCompletionListener(this));

                this.player.addOnSkipListener(new VideoPlayer.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        if (activity != null){
                            activity.finish();
                        }
                    }
                });

                final RelativeLayout playerView = this.player.getView();
                playerView.setBackgroundColor(Color.BLACK);

                if (playerView.getParent() != null){
                    ((ViewGroup)playerView.getParent()).removeView(playerView);
                }

                this.activity.setContentView(playerView);

                // The impression is counted only when playback actually starts, with 2000 passed
                // for the MRC check on the player view.
                this.player.addOnStartListener(new BaseMediaPlayer.OnStartListener() {
                    @Override
                    public void onStart() {
                        InterstitialVideo.this.markImpressed();
                        InterstitialVideo.this.registerMRCImpression(playerView, 2000);
                    }
                });

                this.player.addOnClickListener(new VideoPlayer.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Tapping a non-rewarded video finishes the activity; taps on rewarded
                        // videos are ignored.
                        if(rewarded != 1) {
                            activity.finish();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                if (this.errorListener != null){
                    this.errorListener.onError();
                }
            }
        }

        @Override
        public void getScreenScreenCapture(AdUnit.ScreenCaptureListener listener) {
            new Handler().postDelayed(() -> {
                this.startScreenCapture(listener);
            }, 1000L);
        }

        private void startScreenCapture(AdUnit.ScreenCaptureListener listener){
            super.getScreenScreenCapture(listener);
        }

        @Override
        public void activityPaused() {
            // The player is paused only while the screen is interactive, so a pause caused by the
            // screen turning off does not pause the player here.
            boolean isScreenOn = ((PowerManager) this.context.get().getSystemService(Context.POWER_SERVICE)).isInteractive();

            if(this.player != null) {
                if(isScreenOn) {
                    this.player.pause();
                }
            }
        }

        @Override
        public void activityResumed() {
            if(this.player != null) {
                this.player.resume();
            }
        }

        @Override
        public void triggerOmLoadedEvent(){
            if (this.omAdSession == null){
                return;
            }

            VastProperties vastProps;
            if (this.isSkippable()){
                vastProps = VastProperties.createVastPropertiesForSkippableMedia(this.skippableIn, true, Position.STANDALONE);
            } else {
                vastProps = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
            }

            this.omAdEvents.loaded(vastProps);
        }

        /**
         * Decides what happens when playback completes.
         */
        private static class InterstitialVideoCompletionListener extends BaseMediaPlayer.OnCompletionListener{
            final InterstitialVideo video;

            public InterstitialVideoCompletionListener(InterstitialVideo video){
                this.video = video;
            }

            @Override
            public void onComplete() {
                Runnable r = this::closeAdAndActivity;

                // With an end card, the listener removes itself so a later completion cannot
                // repeat the swap, then shows the end card. Without one, the ad closes after 1500
                // ms.
                if (video.isEndCardAvailable()) {
                    this.video.player.removeOnCompleteListener(this);
                    video.replaceVideoWithEndcard();
                } else {
                    new Handler().postDelayed(r, 1500);
                }
            }

            private void closeAdAndActivity(){
                // Finishes the activity if it is still held, then closes the ad.
                if (video.activity != null) {
                    video.activity.finish();
                }
                video.close();
            }
        }
    }
}
