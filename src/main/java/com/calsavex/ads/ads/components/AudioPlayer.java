/*
 * Plays an audio ad through ExoPlayer, optionally preceded by a bundled placing-call clip.
 * Progress, completion and errors are reported through the inherited listener and event machinery.
 * prepareMediaPlayer must run first: it builds the player, queues the clips and, once the player
 * is ready, replaces the given duration with the measured one before notifying the caller. resume
 * starts or continues playback together with the audio session, pause holds it, and
 * useOutputTarget re-routes it by changing the audio usage. stop releases the player, so
 * prepareMediaPlayer must run again before any further playback.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.calsavex.ads.R;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;


public class AudioPlayer extends BaseMediaPlayer {
    private ExoPlayer exoPlayer;
    /**
     * Starts as Earpiece to match the usage 2 that prepareMediaPlayer applies.
     */
    private OutputTarget outputTarget = OutputTarget.Earpiece;
    private final boolean placingCallEnabled;

    public enum OutputTarget {
        Earpiece,
        Speaker,
        Bluetooth,
        Handset
    }

    public AudioPlayer(double duration, boolean placingCallEnabled) {
        super(duration);
        this.placingCallEnabled = placingCallEnabled;
    }

    @Override
    public int getCurrentPosition() {
        // Player position in milliseconds, narrowed from long to int.
        return (int) exoPlayer.getCurrentPosition();
    }

    @Override
    public double getMediaDuration() {
        // Holds the constructor value until the ready callback in prepareMediaPlayer replaces it
        // with the measured length.
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            try {
                exoPlayer.setPlayWhenReady(false);
                signalEvent("pause");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void prepareMediaPlayer(
            Context applicationContext,
            Uri assetsUri,
            OnMediaPlayerPreparedListener listener
    ) {
        ExoPlayer.Builder exobuilder = new ExoPlayer.Builder(applicationContext);
        exoPlayer = exobuilder.build();

        // The placing-call clip is queued first, so it plays before the ad audio in the same
        // playlist.
        if (placingCallEnabled) {
            String resId = "android.resource://" + applicationContext.getPackageName() + "/" + R.raw.placing_call;
            MediaItem placingCallItem = MediaItem.fromUri(Uri.parse(resId));
            exoPlayer.addMediaItem(placingCallItem);
        }

        MediaItem mediaItem = MediaItem.fromUri(assetsUri);
        exoPlayer.addMediaItem(mediaItem);

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The listener removes itself on the first READY, so later rebuffering does not
                // notify the caller again.
                if (state == Player.STATE_READY && exoPlayer != null) {
                    exoPlayer.removeListener(this);

                    // Obtain the full duration from the media timeline
                    double mediaDuration = 0;
                    // Sums every playlist window, so with the placing-call clip the duration
                    // covers both parts: 3 s of clip plus 27 s of ad gives 30.0. If the sum is not
                    // positive, the constructor duration is kept.
                    Timeline.Window window = new Timeline.Window();
                    Timeline timeline = exoPlayer.getCurrentTimeline();
                    if (!timeline.isEmpty()) {
                        int windowCount = timeline.getWindowCount();
                        for (int i = 0; i < windowCount; i++) {
                            timeline.getWindow(i, window);
                            mediaDuration += window.getDurationMs() / 1000.0;
                        }
                    }

                    if (mediaDuration > 0) {
                        duration = mediaDuration;
                    }

                    listener.onMediaPlayerPrepared();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onMediaPlayerPreparedError(
                        new DIOError(DioErrorCode.ErrorPlayingMedia, error)
                );

                if (exoPlayer != null) {
                    exoPlayer.removeListener(this);
                }
            }
        });

        // Usage 2 matches the initial Earpiece target.
        applyAudioAttributes(2);
        exoPlayer.prepare();
    }

    @Override
    public void resume() {
        if (exoPlayer == null || exoPlayer.isPlaying()) return;

        int playbackState = exoPlayer.getPlaybackState();

        // Nothing happens while the player is buffering or has ended, and nothing happens when it
        // is null or already playing.
        if (playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_ENDED) {
            // When the player holds an error, every error listener receives it as
            // ErrorPlayingMedia and playback is not restarted.
            if (exoPlayer.getPlayerError() != null) {
                for (OnErrorListener isListener : onErrorListeners) {
                    isListener.onError(
                            new DIOError(DioErrorCode.ErrorPlayingMedia, exoPlayer.getPlayerError())
                    );
                }
            } else {
                try {
                    // The session starts before playback so the timer and the progress handler are
                    // running when the audio begins.
                    startAudioSession();
                    exoPlayer.setPlayWhenReady(true);
                    signalEvent("resume");
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public boolean isViewable() {
        return false;
    }

    public void startAudioSession() {
        // Each call re-creates and starts the timer from the current duration. The completion
        // listener below is added only while isStarted is still false, so repeated resumes do not
        // stack listeners.
        initTimer(getMediaDuration());
        timer.start();
        addProgressEventsHandler();
        notifyStarted();

        if (!isStarted) {
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // ExoPlayer reaches ENDED only after the last playlist item, so the end of the
                    // placing-call clip does not count as completion.
                    if (state == Player.STATE_ENDED) {
                        onPlayerComplete();

                        if (exoPlayer != null) {
                            exoPlayer.removeListener(this);
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // Unlike the prepare listener, this one stays attached after an error.
                    for (OnErrorListener isListener : onErrorListeners) {
                        isListener.onError(new DIOError(DioErrorCode.ErrorPlayingMedia, error));
                    }
                }
            });
        }

        isStarted = true;
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
                exoPlayer = null;
            } catch (Exception ignored) {
            }
        }
    }

    public void useOutputTarget(OutputTarget outputTarget) {
        // A null player or an unchanged target is ignored. Speaker maps to usage 1 and every other
        // target maps to usage 2.
        if (exoPlayer == null || outputTarget == this.outputTarget) return;

        this.outputTarget = outputTarget;

        int audioStreamType;
        switch (outputTarget) {
            case Speaker -> audioStreamType = 1;
            default -> audioStreamType = 2;
        }

        if (this.isPlaying()) {
            exoPlayer.setPlayWhenReady(false);
            applyAudioAttributes(audioStreamType);
            // Playback is paused while the attributes change and is re-enabled 500 ms later by a
            // Handler on the calling thread's looper.
            new Handler().postDelayed(this::togglePlayback, 500);
        } else {
            applyAudioAttributes(audioStreamType);

            // When not playing, the player is stopped and prepared again after the attributes
            // change.
            exoPlayer.stop();

            exoPlayer.prepare();
        }
    }

    private void togglePlayback() {
        if (exoPlayer == null) return;
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * The content type is fixed at 2 and only the usage varies. Callers must make sure exoPlayer
     * is not null.
     */
    private void applyAudioAttributes(int audioStreamType) {
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(2).setUsage(audioStreamType).build();
        // Listeners hear about the attributes only when they differ; the player also handles audio
        // focus for them.
        exoPlayer.setAudioAttributes(attributes, true);
    }
}
