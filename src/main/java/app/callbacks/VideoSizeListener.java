/*
 * Forwards MediaPlayer video size changes, with width and height unchanged, to a static handler:
 * kind 0 casts the stored view to l9_2, any other kind casts it to v7_2.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.l9_2;
import com.inmobi.media.v7_2;

// Forwards media player video size changes to the view that owns the player.
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    /**
     * A view whose type does not match kind fails only when a size change arrives.
     */
    public final View v;

    public VideoSizeListener(View v, int kind) {
        this.kind = kind;
        this.v = v;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int videoWidth, int videoHeight) {
        switch (kind) {
            case 0: l9_2.c((l9_2) v, player, videoWidth, videoHeight); break;
            default: v7_2.a((v7_2) v, player, videoWidth, videoHeight); break;
        }
    }
}
