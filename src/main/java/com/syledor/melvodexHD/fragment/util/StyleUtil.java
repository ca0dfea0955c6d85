/*
 * Picks a list row background drawable from the color mode, whether the row is checked, and
 * whether the post is new; a checked row ignores the new flag.
 */
package com.syledor.melvodexHD.fragment.util;

import android.content.Context;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;

public class StyleUtil {

	public static int getListViewBackground(Context mContext, boolean isChecked, boolean isNewPost){
		if(!TapPreferenceActivity.getColorMode(mContext)){
			return isChecked?R.drawable.list_bg_select:(isNewPost?R.drawable.hd_listview_background_unread:R.drawable.hd_listview_background);
		}else{
			return isChecked?R.drawable.list_bg_select_split_dark:(isNewPost?R.drawable.layout_bg_g_dark:R.drawable.list_bg_g_dark);
		}
	}
}
