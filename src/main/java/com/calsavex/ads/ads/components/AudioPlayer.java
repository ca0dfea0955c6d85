package com.calsavex.ads.ads.components;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.core.view.i1_2;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.d0_2;

import com.calsavex.ads.R;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.google.common.collect.ImmutableList;

import app.network.tasks.a_2;
import app.network.tasks.j_2;
import app.network.tasks.s_2;

/**
 * Audio-only player, so isViewable() is always false.
 */
public class AudioPlayer extends BaseMediaPlayer {
    private ExoPlayer exoPlayer;
    /**
     * Starts as Earpiece. useOutputTarget(Earpiece) therefore does nothing until another target
     * has been chosen.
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
        return (int) ((d0_2) exoPlayer).v();
    }

    @Override
    public double getMediaDuration() {
        // This is the constructor value until the player becomes ready with a positive timeline
        // total.
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && ((i1_2) exoPlayer).b();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            try {
                d0_2 player = (d0_2) exoPlayer;
                player.R();
                player.O(player.y.c(player.A(), false), 1, false);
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
        a_2.i(!exobuilder.p);
        exobuilder.p = true;
        exoPlayer = new d0_2(exobuilder);

        // The placing_call resource item is passed to the player before the asset item.
        if (placingCallEnabled) {
            String resId = "android.resource://" + applicationContext.getPackageName() + "/" + R.raw.placing_call;
            MediaItem placingCallItem = MediaItem.fromUri(Uri.parse(resId));
            ((i1_2) exoPlayer).a(placingCallItem);
        }

        MediaItem mediaItem = MediaItem.fromUri(assetsUri);
        ((i1_2) exoPlayer).a(mediaItem);
        ((d0_2) exoPlayer).R();

        ((d0_2) exoPlayer).l.a(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Prepared is reported only on STATE_READY while the field is still set. A ready
                // state arriving after stop() is ignored.
                if (state == Player.STATE_READY && exoPlayer != null) {
                    ((d0_2) exoPlayer).I(this);

                    // Obtain the full duration from the media timeline
                    double mediaDuration = 0;
                    Timeline.Window window = new Timeline.Window();
                    Timeline timeline = ((d0_2) exoPlayer).x();
                    // Each window's value is divided by 1000.0 and summed. For example, 3000 and
                    // 15000 give 18.0. An empty timeline leaves 0.
                    if (!timeline.p()) {
                        int windowCount = timeline.o();
                        for (int i = 0; i < windowCount; i++) {
                            timeline.getWindow(i, window);
                            mediaDuration += (s_2.R(window.n)) / 1000.0;
                        }
                    }

                    // A zero total keeps the duration passed to the constructor.
                    if (mediaDuration > 0) {
                        duration = mediaDuration;
                    }

                    listener.onMediaPlayerPrepared();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Preparation errors go to the prepared listener, not to onErrorListeners.
                listener.onMediaPlayerPreparedError(
                        new DIOError(DioErrorCode.ErrorPlayingMedia, error)
                );

                if (exoPlayer != null) {
                    ((d0_2) exoPlayer).I(this);
                }
            }
        });

        applyAudioAttributes(2);
        ((d0_2) exoPlayer).G();
    }

    @Override
    public void resume() {
        // This uses the same check as isPlaying(): no player, or already playing, means nothing to
        // do.
        if (exoPlayer == null || ((i1_2) exoPlayer).b()) return;

        int playbackState = ((d0_2) exoPlayer).A();

        // Buffering and ended states skip resuming entirely.
        if (playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_ENDED) {
            d0_2 player = (d0_2) exoPlayer;
            player.R();
            // When player.a0.f is set, every error listener receives it as ErrorPlayingMedia and
            // playback is not restarted.
            if (player.a0.f != null) {
                for (OnErrorListener isListener : onErrorListeners) {
                    d0_2 current = (d0_2) exoPlayer;
                    current.R();
                    isListener.onError(
                            new DIOError(DioErrorCode.ErrorPlayingMedia, current.a0.f)
                    );
                }
            } else {
                try {
                    startAudioSession();
                    d0_2 resumed = (d0_2) exoPlayer;
                    resumed.R();
                    int focusState = resumed.y.c(resumed.A(), true);
                    resumed.O(focusState, focusState == 1 ? 1 : 2, true);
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

    /**
     * The timer uses the current duration, so this must run after preparation has set the timeline
     * total.
     */
    public void startAudioSession() {
        initTimer(getMediaDuration());
        timer.start();
        addProgressEventsHandler();
        notifyStarted();

        // The completion listener is added only on the first start, so later resumes do not stack
        // listeners.
        if (!isStarted) {
            ((d0_2) exoPlayer).l.a(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_ENDED) {
                        onPlayerComplete();

                        if (exoPlayer != null) {
                            ((d0_2) exoPlayer).I(this);
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    for (OnErrorListener isListener : onErrorListeners) {
                        isListener.onError(new DIOError(DioErrorCode.ErrorPlayingMedia, error));
                    }
                }
            });
        }

        // Set after the check above so the listener is registered exactly once.
        isStarted = true;
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            try {
                ((d0_2) exoPlayer).H();
                // If the call above throws, the field stays set and the player is still treated as
                // present.
                exoPlayer = null;
            } catch (Exception ignored) {
            }
        }
    }

    public void useOutputTarget(OutputTarget outputTarget) {
        // There is nothing to do without a player or when the target is unchanged. The new target
        // is stored before anything is applied.
        if (exoPlayer == null || outputTarget == this.outputTarget) return;

        this.outputTarget = outputTarget;

        int audioStreamType;
        switch (outputTarget) {
            // Speaker uses a different stream value; every other target shares the same one.
            case Speaker -> audioStreamType = 1;
            default -> audioStreamType = 2;
        }

        if (this.isPlaying()) {
            d0_2 player = (d0_2) exoPlayer;
            player.R();
            player.O(player.y.c(player.A(), false), 1, false);
            applyAudioAttributes(audioStreamType);
            // togglePlayback runs 500 ms later on a Handler for the calling thread, which must
            // have a Looper.
            new Handler().postDelayed(this::togglePlayback, 500);
        } else {
            applyAudioAttributes(audioStreamType);

            d0_2 player = (d0_2) exoPlayer;
            player.R();
            player.y.c(Player.STATE_IDLE, player.z());
            player.N(null);
            new n1.c_2(ImmutableList.of());

            ((d0_2) exoPlayer).G();
        }
    }

    /**
     * This makes the same calls resume() makes to restart playback, but without starting the timer
     * or signalling events.
     */
    private void togglePlayback() {
        d0_2 player = (d0_2) exoPlayer;
        player.R();
        int playbackState = player.A();
        int focusState = player.y.c(playbackState, true);
        player.O(focusState, focusState != 1 ? 2 : 1, true);
    }

    private void applyAudioAttributes(int audioStreamType) {
        AudioAttributes attributes = new AudioAttributes(2, audioStreamType);
        d0_2 player = (d0_2) exoPlayer;
        player.R();
        // When player.X is set, nothing is applied and the stored target is not reflected in the
        // attributes.
        if (player.X) {
            return;
        }
        boolean unchanged = s_2.a(player.S, attributes);
        j_2 listeners = player.l;
        // The stored attributes are replaced, and the change callback is queued, only when s_2.a
        // reports a difference. The steps after this block run either way.
        if (!unchanged) {
            player.S = attributes;
            player.K(1, 3, attributes);
            listeners.c(20, listener -> ((Player.Listener) listener).onAudioAttributesChanged(attributes));
        }
        player.h.b(attributes);
        boolean playWhenReady = player.z();
        int focusState = player.y.c(player.A(), playWhenReady);
        player.O(focusState, !playWhenReady || focusState == 1 ? 1 : 2, playWhenReady);
        listeners.b();
    }
}
