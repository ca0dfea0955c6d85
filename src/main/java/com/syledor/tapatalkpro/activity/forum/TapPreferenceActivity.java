package com.syledor.tapatalkpro.activity.forum;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.AppUtils;
import com.syledor.tapatalkpro.settings.SettingsActivity;

/**
 * The settings screen under the name the tablet screens use, with their static look-ups of the
 * display settings.
 */
public class TapPreferenceActivity extends SettingsActivity
{
	/** true for the dark colour style. */
	public static boolean getColorMode(Context context)
	{
		return AppUtils.getColorMode(context);
	}

	public static void setColorMode(Context context, boolean dark)
	{
		Prefs.get(context).edit().putBoolean(Prefs.SELECT_BACKGROUND_COLOR_STYLE, dark).apply();
	}

	public static boolean isLightTheme(Context context)
	{
		return AppUtils.isLightTheme(context);
	}

	public static boolean isShowAvatar(Context context)
	{
		return AppUtils.isShowAvatar(context);
	}

	/** The name of the colour pack in use; empty for the default colours. */
	public static String getColorInUse(Context context)
	{
		return Prefs.get(context).getString("color_in_use", "");
	}

	/** The user's signature; the tablet screens add it to every message type alike. */
	public static String getSingature(Context context, Object sigType)
	{
		return Prefs.get(context).getString(Prefs.PROFILE_SIGNATURE, "");
	}
}
