/*
 * Adapts MediaPlayer errors to a static handler chosen by kind, 0 for l9_2.a and any other value
 * for SystemMediaPlayer.a, passing what and extra through unchanged.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.l9_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

// Forwards media player errors to an l9_2 or a SystemMediaPlayer and returns its result.
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object target;

    public ErrorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        switch (kind) {
            // The handler's boolean is returned as is; MediaPlayer treats true as handled, while
            // false makes it go on to call its completion listener.
            case 0: return l9_2.a((l9_2) target, player, what, extra);
            default: return SystemMediaPlayer.a((SystemMediaPlayer) target, player, what, extra);
        }
    }
}
