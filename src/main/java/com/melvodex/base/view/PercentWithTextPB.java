/*
 * Stacks a PercentProgressBar and a centred TextView in one FrameLayout so a percentage label sits
 * over the bar, and setPercent pushes a single value to both so the bar and its text stay in step.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvodex.base.util.DensityUtil;

public class PercentWithTextPB extends FrameLayout {
    private PercentProgressBar mProgressBar;
    private TextView mProgressTextView;

    public PercentWithTextPB(Context context) {
        this(context, null);
    }

    public PercentWithTextPB(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentWithTextPB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mProgressBar = new PercentProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mProgressBar.setLayoutParams(layoutParams);
        // The stroke is 5 dp converted to pixels, so the bar's thickness scales with screen
        // density.
        mProgressBar.setStrokeWidth(DensityUtil.dip2px(context, 5));

        mProgressTextView = new TextView(context);
        LayoutParams layoutParamsText = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER;
        mProgressTextView.setLayoutParams(layoutParamsText);
        // The label reads 0% until setPercent is first called.
        mProgressTextView.setText("0%");

        // FrameLayout draws children in the order they are added, so the text draws on top of the
        // bar.
        addView(mProgressBar);
        addView(mProgressTextView);
    }

    public void setPercent(int percent){
        // Values outside 0 to 100 are dropped silently, so -1 or 101 leaves both the bar and the
        // label at their last value.
        if (percent < 0 || percent > 100){
            return;
        }
        mProgressBar.setPercent(percent);
        mProgressTextView.setText(percent + "%");
    }


}
