/*
 * Holds the result of a selection for each renderer: the renderer entries, their track selections,
 * the track groups and a listener. It can compare two results one renderer slot at a time.
 */
package media.selection;

import androidx.media3.common.v0_2;
import androidx.media3.exoplayer.f1_2;

import app.network.tasks.Util;

public final class RendererConfiguration {
    public final TrackSelection[] trackSelections;
    public final v0_2 trackGroups;
    public final com.google.android.material.datepicker.c_2 listener;
    public final f1_2[] renderers;
    public final int rendererCount;

    public RendererConfiguration(f1_2[] renderers, TrackSelection[] trackSelections, v0_2 trackGroups,
                                 com.google.android.material.datepicker.c_2 listener) {
        this.renderers = renderers;
        // The array is cloned, so later writes to the caller's array do not change this
        // configuration.
        this.trackSelections = trackSelections.clone();
        this.trackGroups = trackGroups;
        this.listener = listener;
        this.rendererCount = renderers.length;
    }

    /**
     * Two configurations match at an index only when both the renderer and the selection in that
     * slot compare equal through Util.areEqual. A null other never matches.
     */
    public boolean isEquivalent(RendererConfiguration other, int index) {
        if (other == null) {
            return false;
        }
        return Util.areEqual(this.renderers[index], other.renderers[index])
                && Util.areEqual(this.trackSelections[index], other.trackSelections[index]);
    }

    public boolean isRendererEnabled(int index) {
        // A null renderer entry marks that slot as disabled.
        return this.renderers[index] != null;
    }
}
