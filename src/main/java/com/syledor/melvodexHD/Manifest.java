/*
 * Declares the app's cloud-to-device message permission name as a string constant.
 */
package com.syledor.melvodexHD;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.syledor.melvodexHD.permission.C2D_MESSAGE";
	}
}
