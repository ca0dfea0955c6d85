package com.syledor.melvodexHD;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
