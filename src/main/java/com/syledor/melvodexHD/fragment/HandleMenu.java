/*
 * Title and menu-refresh callbacks, which BaseFragment implements as empty methods.
 */
package com.syledor.melvodexHD.fragment;

import android.view.Menu;

import com.melvodex.postlib.model.PostData;

public  interface HandleMenu {
	public abstract void setModeTitle(String name);
	public abstract void setModeTitle(String name,int count,PostData postData);
	public abstract void refreshMenu(Menu menu);
}
