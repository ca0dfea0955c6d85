/*
 * Plays a video streamed from a URI through a Media3 ExoPlayer and fills in the playback hooks of
 * VideoPlayer. prepareMediaPlayer must run first, because it creates the player that most other
 * methods use, and getCurrentPosition, getVideoWidth, getVideoHeight, onSurfaceCreated and
 * startVideoSession use it without a null check. When the player reaches the ready state, a
 * one-shot listener sets the inherited isPrepared flag and calls back. onSurfaceCreated then
 * attaches the surface, calls startVideoSession to add an end and error listener, and resumes.
 * stop releases the player and clears the field, after which the null-guarded methods do nothing.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.google.common.collect.ImmutableList;

import java.util.List;

import androidx.media3.common.text.CueGroup;

public class StreamingVideoPlayer extends VideoPlayer {

	/**
	 * Null until prepareMediaPlayer assigns it, and null again after stop releases it.
	 */
	private ExoPlayer exoPlayer;

    /**
     * Fallback width and height, returned while the player still reports a zero video size.
     */
    final private int defaultWidth;
    final private int defaultHeight;

	/**
	 * The duration passed up is in seconds and is the fallback length for getMediaDuration; width
	 * and height become the fallback video size.
	 */
	public StreamingVideoPlayer(double duration, boolean autoPlay, int width, int height) {
		super(duration, autoPlay);

        this.defaultHeight = height;
        this.defaultWidth  = width;
    }

    /**
     * Static accessor for the underlying player, so it yields null before prepareMediaPlayer has
     * run or after stop.
     */
    public static ExoPlayer getExoPlayer(StreamingVideoPlayer playerInstance) {
        return playerInstance.exoPlayer;
    }

	/**
	 * With no player, before prepareMediaPlayer or after stop, the call does nothing: the volume
	 * is not set and super is not told.
	 */
	@Override
	public void enableSound(boolean enabled, boolean fromCloseButton) {

        if (exoPlayer != null) {

			// Without a current media item the sound state is left unchanged.
			if (exoPlayer.getCurrentMediaItem() == null) {
				return;
			}

			// Only unmuting can be deferred: the request is recorded on the controller as pending
			// and the volume stays as it is, while muting is applied at once.
			if (enabled && videoBehaviorController.isUnmuteLocked()) {
				videoBehaviorController.setPendingUnmute(true);
				return;
			}

			// If setVolume throws IllegalStateException, it is swallowed and super.enableSound
			// does not run for that call.
			try {
				// Sound on maps to 1 and off to 0. super.enableSound still runs on every call.
				exoPlayer.setVolume(enabled ? 1f : 0f);
				super.enableSound(enabled, fromCloseButton);
			} catch (IllegalStateException e) {}
		}
	}
	
	/**
	 * Returns the player position in milliseconds, narrowed to int; the player must exist, since
	 * it is used here without a check.
	 */
	@Override
	public int getCurrentPosition() {

        return (int) exoPlayer.getCurrentPosition();
    }

	/**
	 * Returns seconds: the player's reported length when it is known, otherwise the constructor
	 * duration, which is also used before preparation, with no media item, and after stop.
	 */
	@Override
	public double getMediaDuration() {

        if (exoPlayer != null) {

			if (exoPlayer.getCurrentMediaItem() == null) {
				return duration;
			}

			// While an inserted ad plays, this is the ad's length, not the window's.
			long durationMs = exoPlayer.getDuration();
			// C.TIME_UNSET marks a length that the player does not know yet.
			if (durationMs == C.TIME_UNSET) {
				return duration;
			}

            // Milliseconds to seconds as a double, e.g. 15500 ms gives 15.5.
            return durationMs / 1000d;
        }

        return duration;
    }

	@Override
    public int getVideoHeight() {

        int height = exoPlayer.getVideoSize().height;

        // A zero height means no size is known yet, so with a default of 480 this returns 480
        // until the stream reports, say, 720.
        return height == 0 ? defaultHeight : height;
    }

	@Override
    public int getVideoWidth() {

        int width = exoPlayer.getVideoSize().width;

        // Same rule as the height: a zero width falls back to defaultWidth.
        return width == 0 ? defaultWidth : width;
    }

	@Override
	public boolean isPlaying() {
		// False before preparation and after stop, because the field is null then.
		return exoPlayer != null && exoPlayer.isPlaying();
	}

	@Override
	public boolean isReadyToPlay() {
		// Needs both the prepared flag, set by the STATE_READY callback, and a player that has not
		// been cleared by stop.
		return exoPlayer != null && isPrepared;
	}

	@Override
    public void onSurfaceCreated(SurfaceHolder holder) {

        // A null holder, or a surface that is missing or not yet valid, leaves the player
        // without a surface and a size of 0 x 0.
        exoPlayer.setVideoSurfaceHolder(holder);

        // The session listener is added before resume, so an end or error during playback is
        // reported.
        startVideoSession();
		// Start playback now that a surface is available.
		resume();
    }

	@Override
	public void pause() {
		// The timer is paused whether or not video plays; the player is paused and "pause"
		// signalled only while it plays, and an exception from the player suppresses the event.
		if (timer != null) timer.pause();
			if (isPlaying()) {
				try {
					exoPlayer.setPlayWhenReady(false);
					signalEvent("pause");
				} catch (Exception e) {}
		}
	}

	/**
	 * Builds the player, queues a single media item, registers a one-shot prepared listener and a
	 * lasting size listener, then prepares it.
	 */
	@Override
	public void prepareMediaPlayer(Context context, Uri videoUrl, OnMediaPlayerPreparedListener listener) {

		ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
		ExoPlayer createdPlayer = playerBuilder.build();
		// Stored at once because the listeners below remove themselves through this field.
		exoPlayer = createdPlayer;
		ImmutableList<MediaItem> mediaItems = ImmutableList.of(MediaItem.fromUri(videoUrl));
		// A one-item list with resetPosition true, so playback starts at the item's default
		// position.
		createdPlayer.setMediaItems(mediaItems, true);

		// One-shot preparation listener: only the ready state and errors do anything, and after
		// either one it removes itself, so the caller hears about the first outcome only.
		exoPlayer.addListener(new Player.Listener() {
			@Override
			public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

			}

			public void onAudioSessionIdChanged(int audioSessionId) {

			}

			@Override
			public void onAvailableCommandsChanged(Player.Commands availableCommands) {

			}

			@Override
			public void onCues(CueGroup cues) {

			}

			@Override
			@Deprecated
			public void onCues(List cues) {

			}

			public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

			}

			public void onDeviceVolumeChanged(int volume, boolean muted) {

			}

			@Override
			public void onEvents(Player player, Player.Events events) {

			}

			@Override
			public void onIsLoadingChanged(boolean isLoading) {

			}

			@Override
			public void onIsPlayingChanged(boolean isPlaying) {

			}

			@Override
			@Deprecated
			public void onLoadingChanged(boolean isLoading) {

			}

			public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

			}

			@Override
			public void onMediaItemTransition(MediaItem mediaItem, int reason) {

			}

			@Override
			public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

			}

			@Override
			public void onMetadata(Metadata metadata) {

			}

			@Override
			public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

			}

			@Override
			public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

			}

			@Override
			public void onPlaybackStateChanged(int state) {

				if (state == Player.STATE_READY) {
					// The caller is told before isPrepared is set, so isReadyToPlay still reads
					// false inside onMediaPlayerPrepared.
					listener.onMediaPlayerPrepared();
					isPrepared = true;
					if (exoPlayer != null)
						exoPlayer.removeListener(this);
				}
			}

			@Override
			public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

			}

			@Override
			public void onPlayerError(PlaybackException error) {

				// The caller receives a DIOError with ErrorPlayingMedia that carries the
				// PlaybackException.
				listener.onMediaPlayerPreparedError(new DIOError(DioErrorCode.ErrorPlayingMedia, error));
				if (exoPlayer != null)
					exoPlayer.removeListener(this);
			}

			@Override
			public void onPlayerErrorChanged(PlaybackException error) {

			}

			@Override
			@Deprecated
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

			}

			public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

			}

			@Override
			public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

			}

			@Override
			@Deprecated
			public void onPositionDiscontinuity(int reason) {

			}

			@Override
			public void onRenderedFirstFrame() {

			}

			public void onRepeatModeChanged(int repeatMode) {

			}

			public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

			}

			public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

			}

			public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

			}

			@Override
			public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

			}

			@Override
			public void onSurfaceSizeChanged(int width, int height) {

			}

			@Override
			public void onTimelineChanged(Timeline timeline, int reason) {

			}

			public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

			}

			@Override
			public void onTracksChanged(Tracks trackGroups) {

			}

			@Override
			public void onVideoSizeChanged(VideoSize videoSize) {

			}

			@Override
			public void onVolumeChanged(float volume) {

			}
		});

		// Lasting listener: it is never removed and only forwards video size changes to
		// adjustVideoSize.
		exoPlayer.addListener(new Player.Listener() {
			@Override
			public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

			}

			public void onAudioSessionIdChanged(int audioSessionId) {

			}

			@Override
			public void onAvailableCommandsChanged(Player.Commands availableCommands) {

			}

			@Override
			public void onCues(CueGroup cues) {

			}

			@Override
			@Deprecated
			public void onCues(List cues) {

			}

			public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

			}

			public void onDeviceVolumeChanged(int volume, boolean muted) {

			}

			@Override
			public void onEvents(Player player, Player.Events events) {

			}

			@Override
			public void onIsLoadingChanged(boolean isLoading) {

			}

			@Override
			public void onIsPlayingChanged(boolean isPlaying) {

			}

			@Override
			@Deprecated
			public void onLoadingChanged(boolean isLoading) {

			}

			public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

			}

			@Override
			public void onMediaItemTransition(MediaItem mediaItem, int reason) {

			}

			@Override
			public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

			}

			@Override
			public void onMetadata(Metadata metadata) {

			}

			@Override
			public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

			}

			@Override
			public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

			}

			@Override
			public void onPlaybackStateChanged(int playbackState) {

			}

			@Override
			public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

			}

			@Override
			public void onPlayerError(PlaybackException error) {

			}

			@Override
			public void onPlayerErrorChanged(PlaybackException error) {

			}

			@Override
			@Deprecated
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

			}

			public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

			}

			@Override
			public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

			}

			@Override
			@Deprecated
			public void onPositionDiscontinuity(int reason) {

			}

			@Override
			public void onRenderedFirstFrame() {

			}

			public void onRepeatModeChanged(int repeatMode) {

			}

			public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

			}

			public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

			}

			public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

			}

			@Override
			public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

			}

			@Override
			public void onSurfaceSizeChanged(int width, int height) {

			}

			@Override
			public void onTimelineChanged(Timeline timeline, int reason) {

			}

			public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

			}

			@Override
			public void onTracksChanged(Tracks trackGroups) {

			}

			@Override
			public void onVideoSizeChanged(VideoSize videoSize) {

				// Sizes with a zero side are dropped, so 1280 x 720 is forwarded and 0 x 0 is not.
				if (videoSize.width != 0 && videoSize.height != 0) {
					adjustVideoSize(videoSize.width, videoSize.height);
				}
			}

			@Override
			public void onVolumeChanged(float volume) {

			}
		});

		// prepare comes last, so both listeners are in place before the player can report a state
		// change or an error.
		exoPlayer.prepare();
	}

	// Seeks to the default position and starts playback when not already playing.
	@Override
	public void reStart() {

		// Does nothing while playing. Otherwise it seeks to the default position before starting, unlike resume.
		if (!isPlaying()) {
			// Unlike resume, this leaves the timer alone and signals no event; exceptions from the
			// player are ignored.
			try {
				exoPlayer.seekToDefaultPosition();
				exoPlayer.setPlayWhenReady(true);
			} catch (Exception e) {}
		}
	}

	/**
	 * A missing player or one that is already playing also makes this do nothing, and the timer is
	 * left alone as well.
	 */
	@Override
	public void resume() {

		// Only resume when the player is not buffering
		if (exoPlayer != null && !exoPlayer.isPlaying()
				&& exoPlayer.getPlaybackState() != Player.STATE_BUFFERING) {
			// The timer resumes before playback is requested and stays resumed even if
			// setPlayWhenReady throws.
			if (timer != null) {
				timer.resume();
			}
			try {
				exoPlayer.setPlayWhenReady(true);
				// "resume" is signalled only when setPlayWhenReady did not throw.
				signalEvent("resume");
			} catch (Exception e) {}
		}
	}

	/**
	 * super.startVideoSession runs on every call, but the listener below is added only while
	 * isStarted is false, and setting the flag afterwards keeps later calls from adding another.
	 */
	@Override
	public void startVideoSession() {
		super.startVideoSession();

		if (!isStarted) {


			// Session listener: it reports the end of playback once and forwards every player
			// error to all onErrorListeners.
			exoPlayer.addListener(new Player.Listener() {
				@Override
				public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

				}

				public void onAudioSessionIdChanged(int audioSessionId) {

				}

				@Override
				public void onAvailableCommandsChanged(Player.Commands availableCommands) {

				}

				@Override
				public void onCues(CueGroup cues) {

				}

				@Override
				@Deprecated
				public void onCues(List cues) {

				}

				public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

				}

				public void onDeviceVolumeChanged(int volume, boolean muted) {

				}

				@Override
				public void onEvents(Player player, Player.Events events) {

				}

				@Override
				public void onIsLoadingChanged(boolean isLoading) {

				}

				@Override
				public void onIsPlayingChanged(boolean isPlaying) {

				}

				@Override
				@Deprecated
				public void onLoadingChanged(boolean isLoading) {

				}

				public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

				}

				@Override
				public void onMediaItemTransition(MediaItem mediaItem, int reason) {

				}

				@Override
				public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

				}

				@Override
				public void onMetadata(Metadata metadata) {

				}

				@Override
				public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

				}

				@Override
				public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

				}

				@Override
				public void onPlaybackStateChanged(int playbackState) {

					// On the first STATE_ENDED it reports completion and removes itself, so a
					// later end is not reported through this listener.
					if (playbackState == Player.STATE_ENDED) {
						onPlayerComplete();
						if (exoPlayer != null)
							exoPlayer.removeListener(this);
					}
				}

				@Override
				public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

				}

				@Override
				public void onPlayerError(PlaybackException error) {

					// This listener stays attached after an error, and each OnErrorListener gets
					// its own new DIOError.
					for (OnErrorListener listener :
							onErrorListeners) {
						listener.onError(new DIOError(DioErrorCode.ErrorPlayingMedia, error));
					}
				}

				@Override
				public void onPlayerErrorChanged(PlaybackException error) {

				}

				@Override
				@Deprecated
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

				}

				public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

				}

				@Override
				public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

				}

				@Override
				@Deprecated
				public void onPositionDiscontinuity(int reason) {

				}

				@Override
				public void onRenderedFirstFrame() {

				}

				public void onRepeatModeChanged(int repeatMode) {

				}

				public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

				}

				public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

				}

				public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

				}

				@Override
				public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

				}

				@Override
				public void onSurfaceSizeChanged(int width, int height) {

				}

				@Override
				public void onTimelineChanged(Timeline timeline, int reason) {

				}

				public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

				}

				@Override
				public void onTracksChanged(Tracks trackGroups) {

				}

				@Override
				public void onVideoSizeChanged(VideoSize videoSize) {

				}

				@Override
				public void onVolumeChanged(float volume) {

				}
			});
			isStarted = true;
		}
	}

	@Override
	public void stop() {
		// The base stop runs before the release; once the player is released, the field is cleared
		// so the null-guarded methods do nothing.
		super.stop();
		if (exoPlayer != null) {
			// If release throws, the exception is swallowed and exoPlayer keeps the old reference.
			try {
				exoPlayer.release();
				exoPlayer = null;
			} catch (Exception e) {}
		}
	}

}
