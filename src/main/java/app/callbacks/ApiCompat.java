/*
 * Static helpers that each wrap a single Android framework call: display cutout modes, outline
 * shadow colors, the minimum music stream volume, precomputed text params and the cutout's bottom
 * inset.
 */
package app.callbacks;

import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.media.AudioManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class ApiCompat {
    /**
     * Only casts the argument; an object that is not an ImageDecoder.Source makes the cast throw
     * ClassCastException.
     */
    public static void asImageDecoderSource(final Object object) {
        final ImageDecoder.Source source = (ImageDecoder.Source) object;
    }

    public static void resetAmbientShadowColor(BottomAppBar bottomAppBar) {
        // A transparent ambient shadow color leaves the bar's ambient shadow invisible; the spot
        // shadow helper below does the same for the spot shadow.
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    /**
     * Short-edges mode lets the window lay out into the cutout area on the short edges of the
     * screen.
     */
    public static void enableShortEdgeCutout(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void resetSpotShadowColor(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    /**
     * Returns the lowest volume index the music stream allows.
     */
    public static int getMinVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(
        final TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void getSafeBottomInset(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }

    /**
     * Writes any int as given; the framework's LAYOUT_IN_DISPLAY_CUTOUT_MODE constants are the
     * values it defines.
     */
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
