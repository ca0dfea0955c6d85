// Stand-in for the YouTube Android Player API (not served by any registry): the player interface, called members only.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    void release();

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);
}
