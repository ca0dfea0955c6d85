/*
 * Builds the onboarding welcome screen. It has a five-page image pager with a matching row of five
 * indicator dots, title and body text that change with the page, a start button, a terms text and
 * three sign-in icons. onCreateView finds the views, creates the sign-in helper and attaches
 * listener objects to the icons, and those listeners call back into this fragment's public fields.
 * The pager adapter and the page-change listener read pageViews, titleView, contentView,
 * pointLayout and currentPage, so all of these are set before the adapter is attached. Activity
 * results are forwarded to the sign-in helper.
 */
package onboarding;

import app.base.BaseActivity;
import app.onboarding2.OnboardingCategoryRepository;
import app.feed.ActionCallback;
import app.feed.ClickDispatcher;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syledor.tapatalkpro.dialog.TermsTextBinder;
import com.syledor.tapatalkpro.view.WrapContentHeightViewPager;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.DensityUtil;

import account.signin.SignUtil;

import fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Stack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 */
public class WelcomeFragment extends BaseFragment {
    /**
     * This field is static, so every instance shares it. It only ever holds one step or none, and
     * only recordWelcomeStep uses it to spot a start tap that is followed by an email login tap.
     */
    public static final Stack pathStack = new Stack();
    /**
     * Set in onAttach, which runs before onCreateView. Views, helpers and requests use it as their
     * context.
     */
    public BaseActivity activity;
    public WrapContentHeightViewPager viewPager;
    public LinearLayout pointLayout;
    public ArrayList pageViews;
    public TextView titleView;
    public TextView contentView;
    public Button startButton;
    public TextView policyText;
    public ImageView emailImage;
    public ImageView googleImage;
    public ImageView facebookImage;
    public SignUtil loginHelper;
    /**
     * Index of the page whose dot is enabled. It starts at 0 to match the first dot enabled in
     * onCreateView, and the page-change listener updates it.
     */
    public int currentPage = 0;

    public WelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * The back-to-sign-in event fires only for a Start step followed by a LoginEM step. Example: a
     * Start step with an empty stack is pushed. A later LoginEM step then finds that one Start,
     * clears the stack and tracks the event. A LoginEM step with an empty stack does nothing. A
     * second Start is not pushed, because the stack is no longer empty.
     */
    public static void recordWelcomeStep(String step) {
        if (pathStack.size() == 0 && step.equals("ob_welcome_click_start,Start")) {
            pathStack.push(step);
        }
        // The push above happens only for a Start step, so this branch cannot also fire on the
        // same call.
        if (pathStack.size() == 1 && ((String) pathStack.peek()).equals("ob_welcome_click_start,Start")
                && step.equals("ob_welcome_click_start,LoginEM")) {
            pathStack.clear();
            MelvodexTracker.getInstance().trackEvent("ob_call_start_back_sign_in");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TermsTextBinder.setTermsText(this.getActivity(), policyText);
        startButton.setOnClickListener(new ClickDispatcher(this, 28));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come back to the fragment, so they are handed on to the sign-in helper to
        // process.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity. Any other activity makes this cast throw.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutResources.guidance_welcome_layout, container, false);
        viewPager = view.findViewById(ViewIds.guidance_viewpager);
        pointLayout = view.findViewById(ViewIds.guidance_point_layout);
        titleView = view.findViewById(ViewIds.guidance_title_tv);
        contentView = view.findViewById(ViewIds.guidance_content_tv);
        startButton = view.findViewById(ViewIds.guidance_start_btn);
        policyText = view.findViewById(ViewIds.guidance_welcome_policy_text);
        facebookImage = view.findViewById(ViewIds.facebook_img);
        googleImage = view.findViewById(ViewIds.google_img);
        emailImage = view.findViewById(ViewIds.email_img);

        // Each icon's background is cast to GradientDrawable, so the layout must give these icons
        // shape backgrounds. The fill is set to white and the stroke width to 0.
        GradientDrawable drawable = (GradientDrawable) facebookImage.getBackground();
        drawable.setColor(getContext().getResources().getColor(R.color.all_white));
        drawable.setStroke(0, getContext().getResources().getColor(R.color.all_white));
        facebookImage.setBackground(drawable);

        GradientDrawable googleBackground = (GradientDrawable) googleImage.getBackground();
        googleBackground.setColor(getContext().getResources().getColor(R.color.all_white));
        googleBackground.setStroke(0, getContext().getResources().getColor(R.color.all_white));
        googleImage.setBackground(googleBackground);

        GradientDrawable emailBackground = (GradientDrawable) emailImage.getBackground();
        emailBackground.setColor(getContext().getResources().getColor(R.color.all_white));
        emailBackground.setStroke(0, getContext().getResources().getColor(R.color.all_white));
        emailImage.setBackground(emailBackground);

        // Created once the activity is known, because it needs it. The click listeners read this
        // field when a tap happens, not when they are built.
        loginHelper = new SignUtil(activity);

        SignUtil helper = loginHelper;
        // Two separate LoginCallback instances fill the helper's two slots. Their only shared
        // state is this fragment.
        helper.resultListener = new LoginCallback(this);
        helper.outcomeCallback = new LoginCallback(this);

        googleImage.setOnClickListener(new WelcomeButtonClickListener(this, 0));
        facebookImage.setOnClickListener(new WelcomeButtonClickListener(this, 1));
        emailImage.setOnClickListener(new EmailLoginClickListener(this));

        //add pointer
        ImageView pointView;
        LinearLayout.LayoutParams layoutParams;
        // One dot per pager page. All five start disabled, and dot 0 is enabled right after the
        // loop to mark the first page.
        for (int i = 0; i < 5; i++) {
            pointView = new ImageView(activity);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // dip2px converts 5 dp to pixels for this device. Left and right margins together
            // leave 10 dp between neighbouring dots.
            layoutParams.rightMargin = DensityUtil.dip2px(activity, 5);
            layoutParams.leftMargin = DensityUtil.dip2px(activity, 5);
            pointView.setLayoutParams(layoutParams);
            pointView.setBackgroundResource(DrawableIds.welcome_page_selector);
            pointView.setEnabled(false);
            pointLayout.addView(pointView);
        }
        pointLayout.getChildAt(0).setEnabled(true);
        //add viewpager
        pageViews = new ArrayList(5);
        // Masking screenLayout keeps only the size class. Large and extra-large screens both pass
        // the >= test and get a fixed pager height from a dimension resource. Smaller screens keep
        // the pager's default sizing.
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int height = activity.getResources().getDimensionPixelOffset(DimenResources.guidance_view_pager_height);
            viewPager.setExactlyHeight(height);
        }
        ImageView iconPage;
        // The pages are plain ImageViews with no image yet. The adapter fills page 0 and the
        // page-change listener fills each page when it is selected.
        for (int i = 0; i < 5; i++) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconPage = new ImageView(activity);
            iconPage.setLayoutParams(layoutParams);
            pageViews.add(iconPage);
        }

        viewPager.setAdapter(new WelcomePagerAdapter(this));
        // The listener is added after setCurrentItem(0), so the first page's text comes from the
        // adapter, not from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new WelcomePageChangeListener(this));
        return view;

    }

    @Override
    public final void onResume() {
        super.onResume();
        MelvodexTracker.getInstance().trackEvent("ob_welcome_viewed");
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories are fetched on an IO thread, delivered on the main thread, and the
        // subscription is bound to the activity's lifecycle.
        new OnboardingCategoryRepository(activity).getCategories(true)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback(11));
    }

}
