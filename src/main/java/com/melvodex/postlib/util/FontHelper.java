/*
 * Works out a pixel adjustment for a text view's font size from a styled attribute and the user's
 * font-size preference. The constructor reads the attribute as an integer to pick a ViewType,
 * which fixes the sp step and loads the preference string; setFlexibleFont can later switch the
 * type and reload the preference. getFlexibleSize converts the step to pixels and returns it
 * positive, negative or zero according to that preference. The preference is read only when the
 * type is set, so a later change to it is not seen until setFlexibleFont runs again.
 */
package com.melvodex.postlib.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.postlib.R;

public class FontHelper {
    public static final int DEF_FLEXIBLE_SP_SIZE_DISCUSSIONCARD = 2;                //VIEW类型: DISCUSSIONCORD时 默认sp为2
    public static final int DEF_FLEXIBLE_SP_SIZE_DISCUSSIONVIEW = 2;                //view类型: DISCUSSIONVIEW时 默认sp为2
    /**
     * CannotChangeFontView turns the adjustment off; the other two differ only in which default
     * step constant they use, and both are 2 sp.
     */
    public static enum ViewType {
        CannotChangeFontView, DiscussionCard, DiscussionView
    }

    private Context mContext;
    private boolean mIsFlexible = false;

    private ViewType viewType;

    /**
     * Size step in sp; 0 for views whose font cannot change.
     */
    private int fiexbleFontSize = 0;
    /**
     * Cached font-size preference; only "1" and "-1" change the result, any other value gives no
     * adjustment.
     */
    private String fontSettingSize = "0";

    public FontHelper(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        mIsFlexible = a.getBoolean(R.styleable.TextView_flexibleFont, false);
        initViewType(a);
        try {
            // recycle returns the TypedArray to the system pool; any exception it throws is
            // ignored.
            a.recycle();
        } catch (Exception e) {
        }
    }

    private void initViewType(TypedArray a) {
        // The flexibleFont attribute, read above as a boolean, is read here as an integer: 1
        // selects DiscussionCard, 2 selects DiscussionView, and 0 or any other value selects
        // CannotChangeFontView.
        int viewType_ = a.getInteger(R.styleable.TextView_flexibleFont, 0);

        switch (viewType_) {
            case 0:
                viewType = ViewType.CannotChangeFontView;
                fiexbleFontSize = 0;
                fontSettingSize = "0";
                break;
            case 1:
                viewType = ViewType.DiscussionCard;
                fiexbleFontSize = DEF_FLEXIBLE_SP_SIZE_DISCUSSIONCARD;
                fontSettingSize = Prefs.getFontSize(mContext);
                break;
            case 2:
                viewType = ViewType.DiscussionView;
                fiexbleFontSize = DEF_FLEXIBLE_SP_SIZE_DISCUSSIONVIEW;
                fontSettingSize = Prefs.getFontSize(mContext);
                break;
            default:
                viewType = ViewType.CannotChangeFontView;
                fiexbleFontSize = 0;
                fontSettingSize = "0";
                break;
        }
    }

    public int getFlexibleSize() {
        if (viewType != null && viewType != ViewType.CannotChangeFontView) {
            // With a 2 sp step and a display scale of 2.0 this is 4.0 px, so the method returns 4
            // for preference "1", -4 for "-1" and 0 for anything else; fractional pixels are
            // truncated by the int cast.
            float heighSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fiexbleFontSize, mContext.getResources().getDisplayMetrics());
            if ("1".equals(fontSettingSize)) {
                return (int) heighSize;
            }

            if ("-1".equals(fontSettingSize)) {
                return -(int) heighSize;
            }
        }

        return 0;
    }

    /**
     * viewType must be non-null, because a switch on a null enum throws NullPointerException.
     */
    public void setFlexibleFont(ViewType viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case CannotChangeFontView:
                fiexbleFontSize = 0;
                fontSettingSize = "0";
                break;
            case DiscussionCard:
                fiexbleFontSize = DEF_FLEXIBLE_SP_SIZE_DISCUSSIONCARD;
                fontSettingSize = Prefs.getFontSize(mContext);
                break;
            case DiscussionView:
                fiexbleFontSize = DEF_FLEXIBLE_SP_SIZE_DISCUSSIONVIEW;
                fontSettingSize = Prefs.getFontSize(mContext);
                break;
            default:
                fiexbleFontSize = 0;
                fontSettingSize = "0";
                break;
        }
    }
}
