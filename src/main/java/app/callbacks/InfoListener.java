package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.l9_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

// Forwards media player info events to an l9_2 or a SystemMediaPlayer and returns its result.
public final class InfoListener implements MediaPlayer.OnInfoListener {
    public final int kind;
    public final Object target;

    public InfoListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        // The boolean goes back to MediaPlayer as the onInfo result, meaning whether the event was
        // handled. The cast fails unless target matches kind.
        switch (kind) {
            case 0: return l9_2.b((l9_2) target, player, what, extra);
            default: return SystemMediaPlayer.g((SystemMediaPlayer) target, player, what, extra);
        }
    }
}
