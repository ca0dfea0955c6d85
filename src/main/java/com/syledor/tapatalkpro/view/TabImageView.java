/*
 * ImageView used as a tab that carries a menu id and two dark-theme drawable ids, set and read by
 * outside code.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TabImageView extends ImageView {
    public int menuid;
    /**
     * Both dark drawable ids start at 0 until their setters are called.
     */
    public int tabSelectedDarkDrawableId = 0;
    public int tabUnselectedDarkDrawableId = 0;
    public TabImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuid(int id) {
        this.menuid = id;
    }

    public int getMenuid() {
        return this.menuid;
    }

    public void setmTabSelectedDarkDrawableId(int tabSelectedDarkDrawableId) {
        this.tabSelectedDarkDrawableId = tabSelectedDarkDrawableId;
    }

    public void setmTabUnselectedDarkDrawableId(int tabUnselectedDarkDrawableId) {
        this.tabUnselectedDarkDrawableId = tabUnselectedDarkDrawableId;
    }

    /**
     * Returns 0 regardless of any stored state; no field backs this getter or the unselected one
     * below.
     */
    public int getmTabSelectedDrawableId() {
        return 0;
    }

    public int getmTabUnselectedDrawableId() {
        return 0;
    }

    public int getmTabSelectedDarkDrawableId() {
        return this.tabSelectedDarkDrawableId;
    }

    public int getmTabUnselectedDarkDrawableId() {
        return this.tabUnselectedDarkDrawableId;
    }

    /**
     * Has an empty body, so calling it changes neither the image nor the state.
     */
    public void setTabSelected(boolean selected) {
    }

    public void setDisabled(boolean disabled) {
    }
}
