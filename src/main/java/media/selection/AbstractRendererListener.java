/*
 * Abstract base holding a player and a bandwidth meter, with format-change and reset callbacks
 * that subclasses implement.
 */
package media.selection;

import androidx.media3.exoplayer.k0_2;

import media.upstream.BandwidthMeter;

public abstract class AbstractRendererListener {
    public k0_2 player;
    public BandwidthMeter listener;

    public abstract void onFormatChanged(androidx.media3.common.f_2 format);

    public abstract void onReset();
}
