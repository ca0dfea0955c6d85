/*
 * Builds home-screen shortcuts that open Entrance. addShortCutToList hands a shortcut description
 * back as the calling activity's result, including the forum's id and URL, and then finishes that
 * activity. addShortcut instead broadcasts a launcher install request that uses a fixed name, the
 * app logo and a custom action, with no forum data.
 */
package com.syledor.melvodexHD.ui.activity.util;

import android.app.Activity;
import android.content.Intent;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.melvodex.base.model.MelvodexForum;

public class ShortCutUtil {

    public static void addShortCutToList(Activity mActivity,MelvodexForum mMelvodexForum) {
        
        Intent shortcut = new Intent();
        //set shortcut name
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mMelvodexForum.getName());  
        //do not create a duplicate shortcut
        shortcut.putExtra("duplicate", false);  
        
        //set shortcut intent
        Intent behavIntent = new Intent(mActivity, Entrance.class); 
        behavIntent.setAction(Intent.ACTION_MAIN);
        behavIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Entrance can use these extras to tell a shortcut launch apart and find the forum by id
        // and URL.
        behavIntent.putExtra("isshortcut", true);
        behavIntent.putExtra("forumid", mMelvodexForum.getId());
        behavIntent.putExtra("shortcutURL", mMelvodexForum.getUrl());
        // The icon is loaded from file before getIcon is read. The same icon is put both on the
        // launch intent and on the shortcut itself.
        mMelvodexForum.getIconFromFile(mActivity);
        behavIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, mMelvodexForum.getIcon());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, behavIntent);
        
        //set shortcut icon
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, mMelvodexForum.getIcon());
        
        // Setting the result and finishing returns the shortcut to whichever activity started this
        // one; the caller's activity ends here.
        mActivity.setResult(Activity.RESULT_OK, shortcut);
        mActivity.finish();
    }
    
	public static void addShortcut(Activity mActivity,MelvodexForum mMelvodexForum) {
		
		// This is the launcher's install-shortcut broadcast action. It takes effect only if the
		// home app listens for it.
		String ACTION_ADD_SHORTCUT  = "com.android.launcher.action.INSTALL_SHORTCUT";
		
		Intent intent = new Intent(ACTION_ADD_SHORTCUT);
		
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Melvodex HD");  
		intent.putExtra("duplicate", false);  
		String ACTION = "com.android.action.test";
		Intent subIntent = new Intent(mActivity, Entrance.class); 
		// The custom action replaces ACTION_MAIN, and no forum extras are added, so this shortcut
		// opens Entrance without a forum.
		subIntent.setAction(ACTION);
		
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, subIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(mActivity, R.drawable.logo);

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		
        mActivity.sendBroadcast(intent);
	}
}
