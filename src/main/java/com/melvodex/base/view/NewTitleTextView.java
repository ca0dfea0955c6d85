/*
 * A title text view that styles itself as deleted, unread or read. The paint flags are captured
 * once at construction as a baseline. initTitleStyle either adds a strike-through to that baseline
 * and applies a gray deleted colour, or restores the baseline and applies a bold, theme-dependent
 * colour. The read and unread paths set the same typeface and the same colours.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;

public class NewTitleTextView extends BaseTextView {

    private int paintFlags;
    private Context mContext;

    public NewTitleTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Saved before any strike-through is added. Restoring this value in initTitleStyle clears
        // a strike-through left by an earlier call, as when the same view goes from a deleted
        // title to a live one.
        paintFlags = getPaintFlags();
    }

    public void getReadTitleSytle() {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Dark theme gives white and light theme gives text_black_1a, both read through the
        // application context's resources.
        if (!AppUtils.isLightTheme(getContext())) {
            setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.all_white));
        } else {
            setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.text_black_1a));
        }
    }

    public void getUnreadTitleSytle() {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (!AppUtils.isLightTheme(mContext)) {
            setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.all_white));
        } else {
            setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.text_black_1a));
        }
    }

    /**
     * deleted takes priority; when it is true, isUnread is not read.
     */
    public void initTitleStyle(boolean deleted, boolean isUnread) {
        if (deleted) {
            // The strike-through is OR-ed onto the saved baseline rather than the current flags,
            // so repeated calls give the same result.
            setPaintFlags(paintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            if (!AppUtils.isLightTheme(getContext())) {
                setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.text_gray_7b));
            } else {
                setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.forum_title_color));
            }
        } else {
            setPaintFlags(paintFlags);
            if (isUnread) {
                getUnreadTitleSytle();
            } else {
                getReadTitleSytle();
            }
        }
    }

    public NewTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NewTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
}
