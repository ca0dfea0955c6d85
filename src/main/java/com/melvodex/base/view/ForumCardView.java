/*
 * A FrameLayout card that shows a forum's icon, name, short URL, description, cover image and
 * follow button. The constructor inflates the layout, looks up the views and applies theme
 * colours. showForumInfo then fills the views from a MelvodexForum and starts the icon and cover
 * loads. The cover load reports back through MyRequestListener, which restyles the text for a
 * shown or hidden cover. It does so only when the loaded URL still equals the card's tag, so a
 * result that arrives after the card was bound to another forum is ignored. The onboarding flags
 * switch to a bordered background and take the follow state from the forum instead of the account
 * manager.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvodex.base.R;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.imageloader.ImageModel;

import java.lang.ref.SoftReference;

public class ForumCardView extends FrameLayout {

    private TextView forumDomainTextView;
    private FollowButton followForumButton;
    private TextView forumDescriptionTextView;
    private TextView forumNameTextView;
    private ImageView forumIconImageView;
    private ImageView forumCoverImageView;

    private ImageView closeIconImageView;
    private boolean isOnBoarding;
    private boolean isOnBoardingSearch;
    private boolean isShowRoundBorder = false;

    private TkAccountManager tkAccountManager;

    public ForumCardView(@NonNull Context context) {
        this(context, null);
    }

    public ForumCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_item_search_forum, this);
        forumIconImageView = findViewById(R.id.forum_icon);

        followForumButton = findViewById(R.id.follow_icon);
        forumNameTextView = findViewById(R.id.forum_name);
        forumDomainTextView = findViewById(R.id.forum_url);
        forumDescriptionTextView = findViewById(R.id.forum_description);
        forumCoverImageView = findViewById(R.id.cover);
        closeIconImageView = findViewById(R.id.close_icon);

        closeIconImageView.setImageResource(ResUtil.getDrawableIdByTheme(getContext(),
                R.drawable.tip_close, R.drawable.tip_close_dark));

        // The theme is read once here and cached in fields declared after the constructor. The
        // border, name colour and default icon choices below use this cached value, not a fresh
        // theme check.
        isLightTheme = AppUtils.isLightTheme(context);
        defaultForumIconResId = isLightTheme ? R.drawable.melvodex_icon_gray : R.drawable.melvodex_icon_gray_dark;

        Context ctx = getContext();
        // Inside an IForumActivity, the whole follow button also gets the forum's gradient as its
        // background.
        if (ctx instanceof IForumActivity) {
            followForumButton.setBackground(ForumColorManager.getInstance().getGradientDrawableDefaultBlue((IForumActivity) ctx));
        }

        forumDescriptionTextView.setTextColor(ResUtil.getColorByTheme(getContext(), R.color.text_black_222222, R.color.all_white));

        setBackgroundColor(ResUtil.getColorByTheme(context, R.color.text_white, R.color.black_2nd_bg_dark_1c1c1f));

        tkAccountManager = TkAccountManager.getInstance();
    }

    private boolean isLightTheme;
    private int defaultForumIconResId;

    public FollowButton getFollowForumButton() {
        return followForumButton;
    }

    public void hideFollowButton() {
        followForumButton.setVisibility(View.GONE);
    }

    public void setFollowingForUI(boolean isFollowing) {
        followForumButton.setFollow(isFollowing);
    }

    /**
     * Only true changes anything: the description is fixed at two lines and the themed border is
     * applied. Passing false later leaves both in place, although the flag itself is cleared.
     */
    public void setOnBoarding(boolean b) {
        isOnBoarding = b;
        if (isOnBoarding){
            forumDescriptionTextView.setLines(2);
            if (isLightTheme){
                setBackgroundResource(R.drawable.ob_item_card_border);
            }else{
                setBackgroundResource(R.drawable.ob_item_card_border_dark);
            }
        }
    }

    /**
     * setRoundBorder runs whatever value is passed, so the border, and the rounded cover corners
     * it enables, are applied even for false.
     */
    public void setOnBoardingSearch(boolean onBoardingSearch) {
        isOnBoardingSearch = onBoardingSearch;
        setRoundBorder();
    }

    public void setOnClickListenerForCloseIcon(OnClickListener listener) {
        closeIconImageView.setOnClickListener(listener);
    }

    public void setOnClickListenerForFollowButton(OnClickListener listener) {
        followForumButton.setOnClickListener(listener);
    }

    /**
     * Sets the flag that the two cover-styling methods check before rounding the cover corners by
     * 6dp, then applies the border drawable that matches the cached theme.
     */
    public void setRoundBorder(){
        isShowRoundBorder = true;
        if (isLightTheme){
            setBackgroundResource(R.drawable.ob_item_card_border);
        }else{
            setBackgroundResource(R.drawable.ob_item_card_border_dark);
        }
    }

    public void showCloseIcon() {
        closeIconImageView.setVisibility(View.VISIBLE);
    }

    public void showForumInfo(MelvodexForum forum) {
        // Every bind first resets to the no-cover colours. A reused card therefore starts from the
        // hidden-cover look until the new cover load reports back.
        updateTextColorWhenCoverHide();

        forumIconImageView.setVisibility(View.VISIBLE);

        // icon
        DirectoryImageTools.loadForumIcon(forum.getName(),
                forum.getIconUrl(),
                forumIconImageView, defaultForumIconResId);

        // forum name
        if (forum.isDeleted() || forum.isUnpublished()){
            // Deleted or unpublished forums get a gray name; live forums get a dark or white name
            // by theme.
            forumNameTextView.setTextColor(ResUtil.getColor(getContext(), R.color.text_gray_a0));
        }else{
            int textResId = isLightTheme ? R.color.text_black_222222 : R.color.text_white;
            forumNameTextView.setTextColor(ResUtil.getColor(getContext(), textResId));
        }

        // The line count is known only after layout, so the top margin is set just before the next
        // draw: two lines get no top margin, and any other count gets 6dp. The listener removes
        // itself on its first run, so it fires once per bind. Returning true lets that draw go
        // ahead. The cast requires the name view's parent in the layout to be a RelativeLayout.
        forumNameTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver viewTreeObserver = forumNameTextView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    forumNameTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forumNameTextView.getLayoutParams();
                int lineCount = forumNameTextView.getLineCount();
                if (lineCount == 2)
                    layoutParams.topMargin = 0;
                else
                    layoutParams.topMargin = DensityUtil.dip2px(forumNameTextView.getContext(), 6);
                forumNameTextView.setLayoutParams(layoutParams);

                return true;
            }
        });
        forumNameTextView.setText(forum.getName());

        // forum url
        forumDomainTextView.setText(forum.getShortUrl());

        // With no description, onboarding cards keep the space with INVISIBLE, which fits their
        // fixed two-line description. Other cards collapse it with GONE.
        if (!StringUtil.isEmpty(forum.getDescription())) {
            forumDescriptionTextView.setVisibility(View.VISIBLE);
            forumDescriptionTextView.setText(forum.getDescription());
        } else {
            if (isOnBoarding) {
                forumDescriptionTextView.setVisibility(View.INVISIBLE);
            } else {
                forumDescriptionTextView.setVisibility(View.GONE);
            }
        }

        // cover
        String headerImgUrl = forum.getHeaderImgUrl() == null ? "" : forum.getHeaderImgUrl();
        // The tag holds the cover URL, with null stored as an empty string. The listener compares
        // each callback's model URL against this tag to tell current results from stale ones.
        setTag(headerImgUrl);
        DirectoryImageTools.loadForumCardPreviewImage(forum.getHeaderImgUrl() != null ? forum.getHeaderImgUrl() : "",
                forumCoverImageView, new MyRequestListener(this));

        // The labels are reset to FOLLOW and FOLLOWING on every bind, so a card that showed
        // another preset before reuse goes back to the follow wording.
        followForumButton.setIsFollowBtn();
        if (forum.isDeleted()|| forum.isUnpublished()) {
            followForumButton.showAbnormal();
        }

        // Onboarding cards use the forum's own favorite flag. Other cards ask the account manager
        // whether the forum is followed and store the forum ID as the button's tag.
        if (isOnBoarding || isOnBoardingSearch) {
            followForumButton.setFollow(forum.isFavorite());
        } else {
            followForumButton.setTag(forum.getId());
            boolean isFollowing = tkAccountManager.isFollowed(forum.getId());
            followForumButton.setFollow(isFollowing);
        }
    }

    private void updateTextColorWhenCoverHide() {
        forumNameTextView.setTextColor(ResUtil.getColorByTheme(getContext(),R.color.text_black_222222, R.color.all_white));
        forumDescriptionTextView.setTextColor(ResUtil.getColorByTheme(getContext(),R.color.text_black_222222, R.color.all_white));
        forumDomainTextView.setTextColor(ResUtil.getColor(getContext(),R.color.text_gray_a8));
        closeIconImageView.setImageResource(ResUtil.getDrawableIdByTheme(getContext(),
                R.drawable.tip_close, R.drawable.tip_close_dark));
        // Only in onboarding or round-border mode: the cover view is cast to TKAvatarImageView, so
        // the layout must supply that type or the cast throws. Its corners are rounded to 6dp and
        // any foreground is cleared.
        if (isOnBoarding || isShowRoundBorder){
            ((TKAvatarImageView)forumCoverImageView).setCornerRadius(DensityUtil.dip2px(getContext(),6));
            forumCoverImageView.setForeground(null);
        }
    }

    private void updateTextColorWhenCoverShowed() {
        forumNameTextView.setTextColor(ResUtil.getColor(getContext(),R.color.all_white));
        forumDescriptionTextView.setTextColor(ResUtil.getColor(getContext(),R.color.all_white));
        forumDomainTextView.setTextColor(ResUtil.getColor(getContext(),R.color.all_white));
        closeIconImageView.setImageResource(R.drawable.tip_close_dark);
        if (isOnBoarding || isShowRoundBorder){
            ((TKAvatarImageView)forumCoverImageView).setCornerRadius(DensityUtil.dip2px(getContext(),6));
            // Once a cover is shown, every text becomes white whatever the theme, and a foreground
            // drawable is laid over the rounded cover.
            forumCoverImageView.setForeground(getResources().getDrawable(R.drawable.forum_card_foreground,null));
        }
    }

    /**
     * Holds the card through a SoftReference, so a pending image load does not by itself keep the
     * card alive; if the card has been collected, both callbacks do nothing. Both return false, so
     * Glide still handles the result as usual, for example by setting the image on its target.
     */
    public static class MyRequestListener implements RequestListener<Drawable> {

        SoftReference<ForumCardView> reference;

        public MyRequestListener( ForumCardView holder) {
            reference = new SoftReference<>(holder);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ForumCardView forumCardView = reference.get();
            // Callbacks whose model is not an ImageModel are ignored, and so are callbacks whose
            // URL no longer matches the tag. For example, a card rebound from URL a to URL b drops
            // a late result for a.
            if (forumCardView != null && model instanceof ImageModel && ((ImageModel) model).getImageUrl().equals(forumCardView.getTag())) {
                applyCoverHiddenStyle(forumCardView);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ForumCardView forumCardView = reference.get();
            if (forumCardView != null && model instanceof ImageModel && ((ImageModel) model).getImageUrl().equals(forumCardView.getTag())) {
                applyCoverShownStyle(forumCardView);
            }
            return false;
        }
    }

    /**
     * Wrappers through which the static listener applies the cover styling to the card it holds.
     */
    public static void applyCoverHiddenStyle(ForumCardView forumCardView) {
        forumCardView.updateTextColorWhenCoverHide();
    }

    public static void applyCoverShownStyle(ForumCardView forumCardView) {
        forumCardView.updateTextColorWhenCoverShowed();
    }

    /**
     * Gives outside code the card's name view without an instance getter.
     */
    public static TextView getForumNameTextView(ForumCardView card) {
        return card.forumNameTextView;
    }
}
