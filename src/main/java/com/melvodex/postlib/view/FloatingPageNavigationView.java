/*
 * A floating bar that shows the reader's position as "current/total", offers first, previous-page,
 * next-page and last buttons, and forwards taps to an IThreadFloatingPageEventListener. setText is
 * the single entry point for state: it stores the floor and total that onClick later checks, and
 * redraws the icons in their enabled or disabled form. Page indexes handed to the listener are
 * derived from the floor in groups of ten. show and hide switch between VISIBLE and INVISIBLE and
 * run scale animations, each cancelling the other's animation first.
 */
package com.melvodex.postlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.postlib.R;
import com.melvodex.postlib.listener.IThreadFloatingPageEventListener;

public class FloatingPageNavigationView extends FrameLayout implements View.OnClickListener{

    /**
     * Both stay 0 until setText runs; while the total is 0 every tap is ignored and reachLastPost
     * reports true.
     */
    private int mTotalPostNum;
    private int mCurrentFloor;

    private ImageView mViewFirstPostIcon;
    private ImageView mViewLastPostIcon;
    private TextView mCurrentFloorTipTextView;

    private View mViewPreviousPageArea;
    private ImageView mViewPreviousPageIcon;
    private View mViewNextPageArea;
    private ImageView mViewNextPageIcon;

    private View mDividerBetweenFirstAndPrevious;
    private View mDividerBetweenNextAndLast;

    private IThreadFloatingPageEventListener iThreadFloatingPageEventListener;

    private Animation mShowAnimation;
    private Animation mHideAnimation;

    public FloatingPageNavigationView(Context context) {
        this(context, null);
    }

    public FloatingPageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingPageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the inflated layout
        // becomes a child of this FrameLayout.
        View view = inflater.inflate(R.layout.layout_floating_page_nav, this, false);
        this.addView(view);

        // Background, text and divider colours are chosen from the theme once here; unlike the
        // arrow icons, they are not re-evaluated when setText runs.
        view.setBackground(ResUtil.getDrawableByTheme(context,R.drawable.floating_page_nav,R.drawable.floating_page__nav_dark));

        View viewFirstPostArea = view.findViewById(R.id.view_first_post_btn);
        mViewFirstPostIcon = (ImageView) view.findViewById(R.id.view_first_post_icon);

        View viewLastPostArea = view.findViewById(R.id.view_last_post_btn);
        mViewLastPostIcon = (ImageView) view.findViewById(R.id.view_last_post_icon);

        mCurrentFloorTipTextView = (TextView) view.findViewById(R.id.post_num_text);
        mCurrentFloorTipTextView.setTextColor(ResUtil.getColorByTheme(getContext(),com.melvodex.base.R.color.text_gray_6e,com.melvodex.base.R.color.all_white));

        mViewPreviousPageArea = view.findViewById(R.id.view_previous_page);
        mViewPreviousPageIcon = (ImageView) view.findViewById(R.id.view_previous_page_icon);
        mViewNextPageArea = view.findViewById(R.id.view_next_page);
        mViewNextPageIcon = (ImageView) view.findViewById(R.id.view_next_page_icon);

        mDividerBetweenFirstAndPrevious = view.findViewById(R.id.divider1);
        mDividerBetweenFirstAndPrevious.setBackgroundColor(ResUtil.getColorByTheme(getContext(), com.melvodex.base.R.color.divider6_l, com.melvodex.base.R.color.text_gray_a8));

        View dividerBetweenPreviousAndCurrent = view.findViewById(R.id.divider2);
        dividerBetweenPreviousAndCurrent.setBackgroundColor(ResUtil.getColorByTheme(getContext(),com.melvodex.base.R.color.divider6_l, com.melvodex.base.R.color.text_gray_a8));
        View dividerBetweenCurrentAndNext = view.findViewById(R.id.divider3);
        dividerBetweenCurrentAndNext.setBackgroundColor(ResUtil.getColorByTheme(getContext(),com.melvodex.base.R.color.divider6_l, com.melvodex.base.R.color.text_gray_a8));

        mDividerBetweenNextAndLast = view.findViewById(R.id.divider4);
        mDividerBetweenNextAndLast.setBackgroundColor(ResUtil.getColorByTheme(getContext(),com.melvodex.base.R.color.divider6_l, com.melvodex.base.R.color.text_gray_a8));

        mShowAnimation = AnimationUtils.loadAnimation(getContext(), com.melvodex.base.R.anim.fab_scale_up);
        mHideAnimation = AnimationUtils.loadAnimation(getContext(), com.melvodex.base.R.anim.fab_scale_down);

        // Listeners sit on the outer button areas rather than the icons, so onClick matches the
        // area ids; the centre text opens the page selector.
        viewFirstPostArea.setOnClickListener(this);
        viewLastPostArea.setOnClickListener(this);
        mViewPreviousPageArea.setOnClickListener(this);
        mViewNextPageArea.setOnClickListener(this);
        mCurrentFloorTipTextView.setOnClickListener(this);
    }

    /**
     * Only INVISIBLE counts as hidden, so a view that is GONE is treated as shown: show() leaves
     * it GONE and hide() turns it INVISIBLE.
     */
    private boolean isHidden() {
        return getVisibility() == View.INVISIBLE;
    }

    public void hide(){
        if(!isHidden()){
            // Visibility changes before the animation starts, so isHidden reflects the new state
            // at once and repeated hide calls do nothing.
            setVisibility(INVISIBLE);
            playHideAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps before setText has supplied a non-zero total or before a listener is
        // attached.
        if (mTotalPostNum == 0 || iThreadFloatingPageEventListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.view_first_post_btn) {
            // Floor 1 is the first post, so first and previous do nothing there; setText draws the
            // matching icons disabled.
            if (mCurrentFloor != 1) {
                iThreadFloatingPageEventListener.viewFirstPost();
            }
        } else if (id == R.id.view_previous_page) {
            if (mCurrentFloor != 1) {
                // The index is zero-based in tens: floors 1 to 10 give 0, floor 25 gives (25-1)/10
                // = 2. Previous and next both pass the current index, leaving the listener to step
                // from it.
                iThreadFloatingPageEventListener.viewPreviousPage((mCurrentFloor - 1) / 10);
            }
        } else if (id == R.id.view_next_page) {
            // On the last floor next and last are ignored, matching the disabled icons setText
            // draws when floor equals total.
            if (mCurrentFloor != mTotalPostNum) {
                iThreadFloatingPageEventListener.viewNextPage((mCurrentFloor - 1) / 10);
            }
        } else if (id == R.id.view_last_post_btn) {
            if (mCurrentFloor != mTotalPostNum) {
                iThreadFloatingPageEventListener.viewLastPost();
            }
        } else if (id == R.id.post_num_text) {
            // Unlike the arrows, the selector opens from any floor, including the first and last;
            // floor 31 passes 3.
            int currentPageIndexInPageSetting = (mCurrentFloor - 1) / 10;
            iThreadFloatingPageEventListener.showPageSelectorDialog(currentPageIndexInPageSetting);
        }
    }

    public void playHideAnimation(){
        // Cancelling the opposite animation first keeps a quick hide after a show from leaving the
        // show animation running.
        mShowAnimation.cancel();
        startAnimation(mHideAnimation);
    }

    public void playShowAnimation(){
        mHideAnimation.cancel();
        startAnimation(mShowAnimation);
    }

    /**
     * Compares the floor and total last passed to setText; with a total of 45 it is true only at
     * floor 45.
     */
    public boolean reachLastPost(){
        return mCurrentFloor == mTotalPostNum;
    }

    public void setOnFloatingPageNavigationListener(IThreadFloatingPageEventListener iThreadFloatingPageEventListener) {
        this.iThreadFloatingPageEventListener = iThreadFloatingPageEventListener;
    }

    /**
     * Icons are re-resolved on every call using the current light or dark theme, and the label is
     * built as floor/total, for example "12/45".
     */
    public void setText(int currentFloor, int totalPostNum) {
        mCurrentFloor = currentFloor;
        mTotalPostNum = totalPostNum;
        mCurrentFloorTipTextView.setText(currentFloor + "/" + totalPostNum);

        if(mCurrentFloor == 1){
            mViewFirstPostIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.floating_page_arrow_disable:R.drawable.floating_page_arrow_disable_dark);
            mViewPreviousPageIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.previous_page_disable:R.drawable.previous_page_disable_dark);
        }else{
            mViewFirstPostIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.floating_page_arrow:R.drawable.floating_page_arrow_dark);
            mViewPreviousPageIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.previous_page:R.drawable.previous_page_dark);
        }
        // A single post (floor 1, total 1) hits both disabled branches, so all four arrows appear
        // disabled.
        if(mCurrentFloor == totalPostNum){
            mViewLastPostIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.floating_page_arrow_disable:R.drawable.floating_page_arrow_disable_dark);
            mViewNextPageIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.previous_page_disable:R.drawable.previous_page_disable_dark);
        }else{
            mViewLastPostIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.floating_page_arrow:R.drawable.floating_page_arrow_dark);
            mViewNextPageIcon.setImageResource(AppUtils.isLightTheme(getContext())?R.drawable.previous_page:R.drawable.previous_page_dark);
        }
        // The page buttons and their outer dividers appear only for more than 30 posts: a total of
        // 30 hides them, 31 shows them.
        if(mTotalPostNum>30){
            mViewPreviousPageArea.setVisibility(VISIBLE);
            mViewNextPageArea.setVisibility(VISIBLE);
            mDividerBetweenFirstAndPrevious.setVisibility(VISIBLE);
            mDividerBetweenNextAndLast.setVisibility(VISIBLE);
        }else {
            mViewPreviousPageArea.setVisibility(GONE);
            mViewNextPageArea.setVisibility(GONE);
            mDividerBetweenFirstAndPrevious.setVisibility(GONE);
            mDividerBetweenNextAndLast.setVisibility(GONE);
        }
    }

    /**
     * Acts only from INVISIBLE; visibility is restored before the show animation plays.
     */
    public void show(){
        if(isHidden()){
            setVisibility(VISIBLE);
            playShowAnimation();
        }
    }
}
