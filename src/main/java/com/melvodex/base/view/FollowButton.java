/*
 * A FrameLayout toggle button that shows an icon and a label for two states, not following and
 * following. The constructor reads the size and icon visibility from XML attributes, inflates the
 * small or large layout, then draws. Every state change goes through updateUI, which repaints the
 * background, icon and label from the isFollowing flag and the two current label texts. Label
 * presets swap both texts together, and showAbnormal paints an offline look that lasts until
 * updateUI runs again.
 */
package com.melvodex.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodex.base.R;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.ResUtil;

public class FollowButton extends FrameLayout {

    private static final int SIZE_SMALL = 0;
    private static final int SIZE_LARGE = 1;

    private boolean isLargeSize = false;
    private boolean isFollowing = false;
    private View mView = null;
    private ImageView mFollowIcon = null;
    private TextView mFollowText = null;
    private String initText;
    private String doneText;
    private Drawable mBgDrawable = null;
    private View mBgView;
    private boolean isShowLeftIcon;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FollowButton, 0, 0);
            // Any size value other than SIZE_LARGE, including a missing attribute, selects the
            // small layout.
            isLargeSize = typedArray.getInt(R.styleable.FollowButton_follow_btn_size, SIZE_SMALL) == SIZE_LARGE;
            // The icon is shown unless the attribute says otherwise.
            isShowLeftIcon = typedArray.getBoolean(R.styleable.FollowButton_showIcon, true);
            typedArray.recycle();
        }
        // The order matters: the attributes set isLargeSize before initView picks the layout, and
        // initView must look up the child views before updateUI writes into them.
        initView();
        updateUI();
    }

    private void initView() {
        int layoutId = isLargeSize ? R.layout.follow_btn_large : R.layout.follow_btn_small;
        // Inflating with this button as the root attaches the layout's children directly, so
        // inflate returns the button itself and mView is this.
        mView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        mFollowIcon = mView.findViewById(R.id.follow_btn_icon);
        mFollowText = mView.findViewById(R.id.follow_btn_text);
        mBgView = mView.findViewById(R.id.bg);
        doneText = "FOLLOWING";
        initText = "FOLLOW";
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        // The fallback background is resolved once and cached, so later updates reuse the drawable
        // picked at the first update.
        if (mBgDrawable == null) {
            if (TKBaseApplication.getInstance().isByo()) {
                mBgDrawable = ResUtil.getBtnBgDrawable(getContext());
            } else {
                mBgDrawable = getContext().getDrawable(ResUtil.getValueByTheme(getContext(),
                        R.drawable.bg_rectangle_blue_frame,
                        R.drawable.bg_rectangle_blue_frame_dark));
            }
        }
        Context context = getContext();
        // Inside an IForumActivity, the forum's gradient is set on every update instead of the
        // cached drawable.
        if (context instanceof IForumActivity) {
            GradientDrawable gradientDrawable = ForumColorManager.getInstance().getGradientDrawableDefaultBlue((IForumActivity) context);
            mBgView.setBackground(gradientDrawable);
        } else {
            ResUtil.setBg(mBgView, mBgDrawable);
        }

        if (isFollowing) {
            mFollowIcon.setImageResource(R.drawable.follow_added_icon);
            mFollowText.setText(doneText);
        } else {
            mFollowIcon.setImageResource(R.drawable.follow_add_icon);
            mFollowText.setText(initText);

        }
        // This only hides the icon. updateUI never makes it visible again; only updateShowIcon
        // can.
        if (!isShowLeftIcon){
            mFollowIcon.setVisibility(GONE);
        }
    }

    /**
     * Flips the state, redraws and returns the new value. For example, false becomes true and the
     * label changes to doneText.
     */
    public boolean changeFollow() {
        isFollowing = !isFollowing;
        updateUI();
        return isFollowing;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    /**
     * The label changes at once only if doneText is the text currently shown; otherwise the new
     * text appears at the next switch to following.
     */
    public void setDoneText(String doneText) {
        this.doneText = doneText;
        if (isFollowing) {
            mFollowText.setText(doneText);
        }
    }

    public void setFollow(boolean isFollow) {
        isFollowing = isFollow;
        updateUI();
    }

    /**
     * Same rule as setDoneText: the text shows now only while the button is in the not-following
     * state.
     */
    public void setInitText(String initText) {
        this.initText = initText;
        if (!isFollowing) {
            mFollowText.setText(initText);
        }
    }

    public void setIsApproveBtn() {
        setDoneText("APPROVED");
        setInitText("APPROVE");
    }

    public void setIsFollowBtn() {
        setDoneText("FOLLOWING");
        setInitText("FOLLOW");
    }

    public void setIsJoinBtn() {
        setDoneText("JOINED");
        setInitText("JOIN");
    }

    @SuppressLint("SetTextI18n")
    public void showAbnormal() {
        // Background, icon and label are overridden without touching isFollowing, so the next
        // setFollow or changeFollow redraws the normal look.
        mBgView.setBackground(getContext().getDrawable(R.drawable.offline_bg));
        mFollowIcon.setImageResource(R.drawable.edittext_error_icon);
        mFollowText.setText("OFFLINE");
    }

    public void updateShowIcon(boolean isShowIcon) {
        isShowLeftIcon = isShowIcon;
        mFollowIcon.setVisibility(isShowLeftIcon ? View.VISIBLE : View.GONE);
    }
}
