/*
 * Holds a loaded bitmap together with its image type, such as GIF.
 */
package com.syledor.tapatalkpro.util;

import android.graphics.Bitmap;

public class CustomBitmapWithType {
	public Bitmap tempBitmap = null;
    public String imageType = null;
}
