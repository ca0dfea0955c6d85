/*
 * Holds paints, a path and colors for drawing shadows. shadowPaint fills with the full shadow
 * color and clearPaint is transparent. blurPaint is a dithered fill paint, and spotPaint starts as
 * a copy of it. setShadowColor derives three alpha levels from one base color. The static stop
 * arrays give gradient positions, and the color arrays start zero-filled, sized to match them
 * (three and four entries).
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

public final class ShadowPaints
{
	public static final float[] shadowStops = {0.0F, 0.5F, 1.0F};

	public static final float[] spotStops = {0.0F, 0.0F, 0.5F, 1.0F};

	public static final int[] shadowColors = new int[3];

	public static final int[] spotColors = new int[4];

	public final Paint blurPaint;

	public final Paint clearPaint;

	public int clearShadowColor;

	public int fullShadowColor;

	public int halfShadowColor;

	public final Paint shadowPaint;

	public final Path shadowPath;

	public final Paint spotPaint;

	public ShadowPaints()
	{
		this.shadowPath = new Path();
		this.clearPaint = new Paint();
		this.shadowPaint = new Paint();
		// Must follow the shadowPaint construction, since setShadowColor writes to it. For opaque
		// black this gives full 0x44000000, half 0x14000000 and clear 0x00000000.
		this.setShadowColor(ViewCompat.MEASURED_STATE_MASK);
		this.clearPaint.setColor(Color.TRANSPARENT);
		Paint spotPaint;
		// The paint dithers and fills shapes.
		this.blurPaint = (spotPaint = new Paint(Paint.DITHER_FLAG));
		spotPaint.setStyle(Paint.Style.FILL);
		// The copy takes blurPaint's flags and style as they are now. Later changes to blurPaint
		// do not reach spotPaint.
		this.spotPaint = new Paint(this.blurPaint);
	}

	public final void setShadowColor(int n)
	{
		// Alpha values are out of 255: 68 is about 27% opacity and 20 about 8%. The base color's
		// own alpha is replaced.
		this.fullShadowColor = ColorUtils.setAlphaComponent(n, 68);
		this.halfShadowColor = ColorUtils.setAlphaComponent(n, 20);
		this.clearShadowColor = ColorUtils.setAlphaComponent(n, 0);
		this.shadowPaint.setColor(this.fullShadowColor);
	}
}
