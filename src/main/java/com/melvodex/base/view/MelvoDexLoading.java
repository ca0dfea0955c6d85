package com.melvodex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The app's loading indicator: a spinner centred in the space it is given, used full screen or
 * as the loading footer of lists.
 */
public class MelvoDexLoading extends FrameLayout {

    /** Spinner shown. */
    public static final int STATE_LOADING = 0;
    /** Nothing to load now: the footer takes no space. */
    public static final int STATE_IDLE = 1;
    /** The list has no more items: the footer stays, empty. */
    public static final int STATE_NO_MORE = 2;

    private final ProgressBar progressBar;

    public MelvoDexLoading(Context context) {
        this(context, 0);
    }

    /** type 1 is the small spinner of list footers, else the large one. */
    public MelvoDexLoading(Context context, int type) {
        super(context);
        progressBar = new ProgressBar(context, null,
                type == 1 ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyle);
        init();
    }

    public MelvoDexLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        init();
    }

    private void init() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_MORE:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    /** Makes the view a list row of the given height, the spinner centred in it. */
    public void setHeightInAbsListView(int height) {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }
}
