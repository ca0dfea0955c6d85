/*
 * Adapts MediaPlayer completion to a static handler chosen at construction: kind 0 sends target
 * and player to l9_2.a, any other kind to SystemMediaPlayer.e.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.l9_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

// Forwards media player completion to an l9_2 or a SystemMediaPlayer, depending on `kind`.
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Held as Object so one class serves both receivers; a type that does not match kind fails
     * with ClassCastException only when completion fires.
     */
    public final Object target;
    public final int kind;

    public CompletionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (kind) {
            case 0: l9_2.a((l9_2) target, player); break;
            default: SystemMediaPlayer.e((SystemMediaPlayer) target, player); break;
        }
    }
}
