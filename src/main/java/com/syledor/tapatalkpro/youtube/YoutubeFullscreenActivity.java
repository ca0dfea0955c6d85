/*
 * Plays one YouTube video full screen through the YouTube Android Player API. onCreate reads the
 * youtube_url extra, which loadVideo takes as the video to play. It also reads the url extra,
 * which serves as a fallback, and starts player initialization with this activity as the listener.
 * If initialization fails, the url is opened with ACTION_VIEW and the activity finishes. The
 * player kept on success is released in onDestroy.
 */
package com.syledor.tapatalkpro.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.syledor.melvodexHD.R;

public class YoutubeFullscreenActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public YouTubePlayerView playerView;
    public String youtubeUrl;
    public String url;
    public YouTubePlayer youtubePlayer;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {
        // The activity finishes whether or not the fallback starts, for example when no app
        // handles the url.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            this.finish();
        }catch (Exception e){
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_view);
        try {
            // getActionBar may return null for this theme, and the resulting exception is
            // swallowed.
            this.getActionBar().setIcon(R.drawable.appicon2);
        } catch (Exception e) {
        }
        youtubeUrl = getIntent().getStringExtra("youtube_url");
        url =  getIntent().getStringExtra("url");
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        try{
            // Success or failure arrives later through the two listener callbacks. An exception
            // thrown here is ignored, which leaves a blank player.
            playerView.initialize("YOUR_YOUTUBE_API_KEY", YoutubeFullscreenActivity.this);
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is assigned only in onInitializationSuccess, so it is null when
        // initialization failed or never finished.
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {
        try{
            youtubePlayer = player;
            if (null == youtubePlayer) {
                return;
            }
            // Full screen is set before loadVideo, and any exception from either call is
            // swallowed.
            youtubePlayer.setFullscreen(true);
            youtubePlayer.loadVideo(youtubeUrl);
        }catch (Exception e){

        }

    }

}
