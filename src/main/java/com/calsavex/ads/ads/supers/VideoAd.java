/*
 * Abstract base for video ads that reads click, mute, reward and playback settings from the ad
 * JSON, builds a VideoPlayer and wires its callbacks to the ad's event listener. preload()
 * validates media, builds the player, then either streams the URL directly or downloads the file
 * first and prepares the player from the local URI. The player field is shared by nearly every
 * method: those that use it either null-check it, throw AdViewException, or assume preload() or
 * setupVideoPlayer() has already run. addOmAdSession() needs the player view, so it must come
 * after setupVideoPlayer(). Subclasses supply setVideoFeatures(), which runs as the last setup
 * step.
 */
package com.calsavex.ads.ads.supers;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.components.OmController;
import com.calsavex.ads.ads.components.VideoBehaviorController;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.ads.models.ScreenCapture;
import com.calsavex.ads.ads.models.VerificationScriptData;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.calsavex.ads.tools.FileLoader;
import com.calsavex.ads.tools.Utils;
import com.iab.omid.library.displayio.adsession.AdEvents;
import com.iab.omid.library.displayio.adsession.media.InteractionType;
import com.iab.omid.library.displayio.adsession.media.MediaEvents;
import com.iab.omid.library.displayio.adsession.media.Position;
import com.iab.omid.library.displayio.adsession.media.VastProperties;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoAd extends MediaAd {
    public static final int MRC_VIDEO_VIEWABLE_DURATION = 2000;

    protected final String clickUrl;
    protected final int defaultMute;
    protected final int rewarded;
    protected final int allowPlaybackWhenOutOfView;
    protected VideoPlayer player;
    protected MediaEvents omMediaEvents;

    protected final ArrayList<String> clickTracking = new ArrayList<>();
    protected ArrayList<VerificationScriptData> verificationScripts;

    /**
     * JSON defaults: missing defaultMute gives 1, so the player starts muted; missing rewarded and
     * allowPlaybackWhenOutOfView give 0; missing clickUrl gives an empty string.
     */
    public VideoAd(JSONObject adData) {
        super(adData);

        clickUrl = adData.optString("clickUrl");
        defaultMute = adData.optInt("defaultMute", 1);
        rewarded = adData.optInt("rewarded");

        JSONArray clickTrackingData = adData.optJSONArray("clickTracking");

        // The null check inside the loop condition lets an absent clickTracking array produce no
        // advertiser URLs.
        for (int clickTrackingIndex = 0; clickTrackingData != null && clickTrackingIndex < clickTrackingData.length(); clickTrackingIndex++) {
            clickTracking.add(clickTrackingData.optString(clickTrackingIndex));
        }

        // The dio click beacon is always appended after the advertiser URLs, so the "click"
        // tracking list is never empty.
        clickTracking.add(this.dioClickTrackingBeacon());
        trackingEvents.put("click", clickTracking);


        verificationScripts = VerificationScriptData.convertVerificationScripts(adData.optJSONArray("verificationScripts"));
        allowPlaybackWhenOutOfView = adData.optInt("allowPlaybackWhenOutOfView");
    }

    @Override
    public void preload() {
        // Invalid media ends preload with an error before any player is created, leaving player
        // null.
        if(!mediaData.isValid()) {
            broadcastPreloadError(new DIOError(DioErrorCode.ErrorLoading, new Error("Invalid media data")));
            return;
        }

        setupVideoPlayer();

        // Streams are prepared straight from the remote URL; other media are downloaded first, and
        // only that path fires the OM loaded event.
        if(mediaData.isStreamType()) {
            player.prepareMediaPlayer(context.get(), Uri.parse(mediaData.getMediaUrl()), onMediaPlayerPreparedListener);
        } else {
            FileLoader loader = new FileLoader(mediaData.getMediaUrl());
            loader.setListener(new FileLoader.OnLoadedListener() {
                @Override
                public void onLoadError() {
                    broadcastPreloadError(new DIOError(DioErrorCode.ErrorLoading, new Error("Error preloading media")));
                }

                @Override
                public void onLoaded() {
                    triggerOmLoadedEvent();
                    player.prepareMediaPlayer(context.get(), loader.getUri(), onMediaPlayerPreparedListener);
                }
            });
            loader.exec();
        }
        // Runs right after loading starts, without waiting for the asynchronous download or
        // preparation to finish.
        callMetricAdLoad();
    }

    public abstract void setVideoFeatures();

    @Override
    public void callImpBeacons() { player.impressed(); }

    @Override
    public boolean reportUserClick() {
        redirect(clickUrl);
        player.signalEvent("click");
        return true;
    }

    @Override
    public String getAdvertiserClickUrl() {
        // Example: an impression beacon "base?imp&id=7" becomes
        // "base?click&id=7&tracked=1&advertiserClickUrl=" plus the raw clickUrl; replace() swaps
        // every "?imp", and clickUrl is appended without encoding.
        return dioImpBeacon().replace("?imp", "?click") + "&tracked=1&advertiserClickUrl=" + this.clickUrl;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    /**
     * Endcard clicks use this path, firing the dio beacon directly before redirecting.
     */
    private void trackAndRedirect(String url) {
        AdUnit.callBeacon(dioClickTrackingBeacon());
        redirect(url);
    }

    public void setupVideoPlayer() {
        // The mute flag is true only when defaultMute is exactly 1.
        player = VideoPlayer.factory(mediaDuration, defaultMute == 1, mediaData.isStreamType(),
                mediaData.getWidth(), mediaData.getHeight());
        player.setVideoBehaviorController(VideoBehaviorController.factory(allowPlaybackWhenOutOfView));


        player.setEvents(trackingEvents);

        // With an empty clickUrl no click listener is registered, so taps on the player do nothing
        // here.
        if(!clickUrl.isEmpty()) {
            player.addOnClickListener(() -> {
                redirect(clickUrl);
                if(omAdEvents != null) {
                    try {
                        omMediaEvents.adUserInteraction(InteractionType.CLICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Every listener below checks eventListener at call time, so callbacks firing before a
        // listener is attached are dropped instead of throwing.
        player.setOnSoundToggleListener((toggle) -> {
            if(eventListener != null) {
                eventListener.onSoundToggle(toggle);
            }
        });

        player.addOnCompleteListener(() -> {
            if(eventListener != null) {
                eventListener.onAdCompleted(VideoAd.this);
            }
        });

        player.addOnStartListener(() -> {
            if(eventListener != null) {
                eventListener.onAdStarted(VideoAd.this);
            }
        });

        player.addOnErrorListener((DIOError error) -> {
            if(eventListener != null) {
                eventListener.onFailedToShow(VideoAd.this);
            }
        });

        // Called last so subclass features see a fully configured player with its listeners
        // already attached.
        setVideoFeatures();
    }

    @Override
    public void reenter() {
        // Resumes only a paused player, so returning to an ad that is still playing does not
        // restart it.
        if(player != null && !player.isPlaying()) {
            getPlayer().resume();
        }
    }

    @Override
    public void leave() {
        if(getPlayer() != null) {
            getPlayer().pause();
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Throws instead of returning null when the player is missing; callers such as close() and
     * getScreenScreenCapture() rely on catching this.
     */
    public SurfaceView getVideoView() throws AdViewException {
        if(player == null) {
            throw new AdViewException();
        }

        return player.getVideoView();
    }

    public View getView() throws AdViewException {
        if(player == null) {
            throw new AdViewException();
        }

        return player.getView();
    }

    public void triggerOmLoadedEvent() {
        // Skipped when no OM session exists, which happens when open measurement is disabled or
        // session creation returned null.
        if(omAdSession == null) {
            return;
        }

        VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
        omAdEvents.loaded( vastProperties);
    }

    public void addOmAdSession() {
        // Sets session, ad events and media events together, so a non-null omAdSession implies
        // omAdEvents is set. The event objects are created before start(), as the OMID library
        // expects.
        if(Controller.getInstance().getOpenMeasurementEnabled()) {
            omAdSession = OmController.getInstance().createVideoAdSession(player.getView() , this.verificationScripts, null);

            if(omAdSession != null) {
                omAdEvents = AdEvents.createAdEvents(omAdSession);
                omMediaEvents = MediaEvents.createMediaEvents(omAdSession);
                player.setOmMediaEvents(omMediaEvents);
                omAdSession.start();
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // The local copy keeps the null check and the stop() call on the same reference.
        VideoPlayer player = this.player;
        if(player != null) {
            player.stop();
        }

        try {
            // If the player is missing, getView() throws and the whole collapse is silently
            // skipped.
            final View originalView = getView();
            int startValue = originalView.getLayoutParams().height;

            // Collapse the ad view's height down to zero
            if(startValue != 0) {
                // Animates the layout height from its current value to 0 over 400 ms, calling
                // requestLayout on each frame so the parent reflows as it shrinks.
                ValueAnimator anim = ValueAnimator.ofInt(startValue, 0);
                final ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
                anim.setDuration(400).addUpdateListener(animation -> {
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    originalView.requestLayout();
                });

                anim.start();
            }
        } catch(Exception e) {}

    }

    /**
     * The SurfaceView overload of PixelCopy.request needs API 24, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void getScreenScreenCapture(AdUnit.ScreenCaptureListener listener) {
        // Every exit path calls the listener exactly once, passing null for any failure, so
        // callers always get an answer.
        View container;
        SurfaceView videoView;

        try {
            container = getView();
            videoView = getVideoView();
        } catch (AdViewException e) {
            listener.onScreenCaptured(null);
            return;
        }
        if(videoView == null || container == null) {
            listener.onScreenCaptured(null);
            return;
        }

        // A zero-sized view would make Bitmap.createBitmap throw, so it is rejected before
        // allocating.
        if(videoView.getWidth() <= 0 || videoView.getHeight() <= 0) {
            listener.onScreenCaptured(null);
            return;
        }

        Point offset = new Point();
        Rect windowsRect = new Rect();
        container.getGlobalVisibleRect(windowsRect, offset);

        Bitmap screenCaptureMap = Bitmap.createBitmap(
                videoView.getWidth(),
                videoView.getHeight(),
                Bitmap.Config.ARGB_8888);

        PixelCopy.OnPixelCopyFinishedListener listenerPixel = new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    Point offset = new Point();
                    Rect windowsRect = new Rect();
                    // Measured again inside the callback so the reported visible rectangle
                    // reflects the video view's position when the copy completes.
                    videoView.getGlobalVisibleRect(windowsRect, offset);
                    listener.onScreenCaptured(
                        new ScreenCapture(screenCaptureMap,
                            container.getWidth(),
                            container.getHeight(),
                            videoView.getWidth(),
                            videoView.getHeight(),
                            Utils.subsRectOffset(windowsRect, offset)
                        )
                    );
                } else {
                    listener.onScreenCaptured(null);
                }
            }
        };
        try {
            // new Handler() uses the calling thread's looper, so the completion callback runs on
            // that thread.
            PixelCopy.request(videoView, screenCaptureMap,  listenerPixel, new Handler());
        } catch (Exception e) {
            listener.onScreenCaptured(null);
            Controller.getInstance().logError("Fail to get screen capture : " + e, Log.getStackTraceString(e), ErrorLevel.ErrorLevelError);
            e.printStackTrace();
        }
    }

    public void replaceVideoWithEndcard() {
        // Clicks on the endcard fire the dio click beacon and open the given URL; the video view
        // itself is not changed here.
        endCard.setEndcardClickListener(VideoAd.this::trackAndRedirect);
    }

    @Override
    public void toggleSound(boolean soundOn) {
        // The second argument to enableSound is always true here; with no player, the toggle is
        // ignored.
        if(player != null) {
            player.enableSound(soundOn, true);
        }
    }
}
