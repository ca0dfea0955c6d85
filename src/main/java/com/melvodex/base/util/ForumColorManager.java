/*
 * Derives UI colors, icons and drawables for forum screens from three inputs: the forum's color
 * string, the app's light or dark theme, and whether that color counts as default white. Callers
 * pass an IForumActivity, which supplies both the forum and the activity used for resource
 * lookups. Most methods branch on isForumOriginalColorDefaultWhite, which builds on
 * getForumOriginalColor's parsing and gray f8 fallback. getForumColor then adjusts the parsed
 * color per theme. One shared instance is reached through getInstance; it holds no fields, so
 * every result is recomputed on each call.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.R;

import androidx.core.graphics.ColorUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForumColorManager {
    /**
     * Holder whose static field is created when the holder class is first used, which gives lazy
     * single-instance creation without explicit locking.
     */
    public static class SingletonHolder {
        private static final ForumColorManager instance = new ForumColorManager();

        private SingletonHolder() {}

        public static ForumColorManager getInstance() {
            return instance;
        }
    }

    public static ForumColorManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private int getMixedLightColor(final IForumActivity iForumActivity) {
        return ResUtil.getMixedColor(0xFFFFFF, ForumColorManager.getInstance().getForumColor(iForumActivity), 0.4f);
    }

    /**
     * Tests the raw parsed color, not the theme-adjusted one, with ResUtil.isLightOnAverage;
     * getForumColor uses it to decide whether to pass the color through ResUtil.getDarkColor.
     */
    private boolean isForumOriginalColorLight(final IForumActivity iForumActivity) {
        return ResUtil.isLightOnAverage(ForumColorManager.getInstance().getForumOriginalColor(iForumActivity));
    }

    /**
     * Returns the theme-adjusted forum color for real forum colors; default-white forums fall back
     * to ResUtil's default blue for the activity.
     */
    public int getColorDefaultBlue(final IForumActivity iForumActivity) {
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ForumColorManager.getInstance().getForumColor(iForumActivity);
        }
        return ResUtil.getResourceColorDefaultBlue(iForumActivity.getActivity());
    }

    /**
     * Black only for a default-white forum under the light theme; every other combination returns
     * white.
     */
    public int getContentColorInToolBar(final IForumActivity iForumActivity) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
                return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_black);
            }
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white);
        }
        return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white);
    }

    /**
     * Overload that passes false as the flag forwarded to ResUtil.getBtnBg.
     */
    public StateListDrawable getForumBaseStateListDrawable(final IForumActivity iForumActivity) {
        return ForumColorManager.getInstance().getForumBaseStateListDrawable(iForumActivity, false);
    }

    /**
     * Returns the theme-adjusted forum color. Light theme: a default-white forum maps to gray f8,
     * a light-on-average color goes through ResUtil.getDarkColor, and any other color is kept.
     * Dark theme: real colors follow the same darkening rule, but a default-white forum maps to
     * text_black instead of gray f8.
     */
    public int getForumColor(final IForumActivity iForumActivity) {
        if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
            if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
                return ResUtil.getColor(iForumActivity.getActivity(), R.color.background_gray_f8);
            }
            if (ForumColorManager.getInstance().isForumOriginalColorLight(iForumActivity)) {
                return ResUtil.getDarkColor(ForumColorManager.getInstance().getForumOriginalColor(iForumActivity));
            }
            return ForumColorManager.getInstance().getForumOriginalColor(iForumActivity);
        } else {
            if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
                if (ForumColorManager.getInstance().isForumOriginalColorLight(iForumActivity)) {
                    return ResUtil.getDarkColor(ForumColorManager.getInstance().getForumOriginalColor(iForumActivity));
                }
                return ForumColorManager.getInstance().getForumOriginalColor(iForumActivity);
            }
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.text_black);
        }
    }

    /**
     * Parses the forum's string with Color.parseColor, which accepts #RRGGBB, #AARRGGBB and some
     * color names. A missing forum, an empty string or a parse failure all return the gray f8
     * resource, so these cases read as default white.
     */
    public int getForumOriginalColor(final IForumActivity iForumActivity) {
        if (iForumActivity.getMelvodexForum() == null || StringUtil.isEmpty(iForumActivity.getMelvodexForum().getColor())) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.background_gray_f8);
        }
        final String color = iForumActivity.getMelvodexForum().getColor();
        try {
            return Color.parseColor(color);
        } catch (Exception ex) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.background_gray_f8);
        }
    }

    /**
     * Unlike getForumOriginalColor, returns the raw string without parsing, so an unparseable
     * value is passed through; only a missing forum or an empty string gives #cccccc.
     */
    public String getForumOriginalColorStr(final IForumActivity iForumActivity) {
        if (iForumActivity.getMelvodexForum() == null || StringUtil.isEmpty(iForumActivity.getMelvodexForum().getColor())) {
            return "#cccccc";
        }
        return iForumActivity.getMelvodexForum().getColor();
    }

    /**
     * Fills a rounded rectangle with getColorDefaultBlue, using the small corner radius dimension,
     * which getDimension returns in pixels.
     */
    public GradientDrawable getGradientDrawableDefaultBlue(final IForumActivity iForumActivity) {
        final int colorDefaultBlue = ForumColorManager.getInstance().getColorDefaultBlue(iForumActivity);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorDefaultBlue);
        gradientDrawable.setCornerRadius(iForumActivity.getActivity().getResources().getDimension(R.dimen.rounded_corner_radius_small));
        return gradientDrawable;
    }

    /**
     * Same shape as getGradientDrawableDefaultBlue, but default-white forums fall back to
     * ResUtil's default orange.
     */
    public GradientDrawable getGradientDrawableDefaultOrange(final IForumActivity iForumActivity) {
        int color;
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            color = ForumColorManager.getInstance().getForumColor(iForumActivity);
        } else {
            color = ResUtil.getResourceColorDefaultOrange(iForumActivity.getActivity());
        }
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(iForumActivity.getActivity().getResources().getDimension(R.dimen.rounded_corner_radius_small));
        return gradientDrawable;
    }

    /**
     * n is an icon identifier handed to ResUtil unchanged; the black variant is used only for
     * default-white forums under the light theme.
     */
    public Drawable getIcon(final IForumActivity iForumActivity, final int n) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
                return ResUtil.getBlackIcon(iForumActivity.getActivity(), n);
            }
            return ResUtil.getWhiteIcon(iForumActivity.getActivity(), n);
        } else {
            return ResUtil.getWhiteIcon(iForumActivity.getActivity(), n);
        }
    }

    /**
     * Mixes the theme-adjusted forum color with 0 at weight 0.8 through ResUtil.getMixedColor.
     */
    public int getMixedDarkColor(final IForumActivity iForumActivity) {
        return ResUtil.getMixedColor(0, ForumColorManager.getInstance().getForumColor(iForumActivity), 0.8f);
    }

    /**
     * Real forum colors come back unmixed. Only the default-white orange fallback is mixed with 0
     * at 0.7, the same mix getForumBaseStateListDrawable uses for its pressed state.
     */
    public int getMixedResourceColorDefaultOrange(final IForumActivity iForumActivity) {
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ForumColorManager.getInstance().getForumColor(iForumActivity);
        }
        return ResUtil.getMixedColor(0, ResUtil.getColor(iForumActivity.getActivity(), R.color.orange_e064), 0.7f);
    }

    /**
     * Returns the forum color when the forum has a real color; otherwise the blue resource, passed
     * through getDarkColor under the dark theme.
     */
    public int getResourceColorDefaultBlue(final IForumActivity iForumActivity) {
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ForumColorManager.getInstance().getForumColor(iForumActivity);
        }
        if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.theme_light_blue_2092f2);
        }
        return ResUtil.getDarkColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.theme_light_blue_2092f2));
    }

    /**
     * Base color for the button states built in getForumBaseStateListDrawable.
     */
    public int getResourceColorDefaultOrange(final IForumActivity iForumActivity) {
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ForumColorManager.getInstance().getForumColor(iForumActivity);
        }
        return ResUtil.getColor(iForumActivity.getActivity(), R.color.orange_e064);
    }

    /**
     * Treats the context as a forum screen only if it implements IForumActivity. Non-forum
     * contexts and default-white forums get black, and other forums get white; unlike the toolbar
     * methods, the theme is not checked.
     */
    public int getSpinnerTriangleColor(final Context context) {
        if (context instanceof IForumActivity) {
            if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite((IForumActivity) context)) {
                return ResUtil.getColor(context, R.color.all_black);
            }
            return ResUtil.getColor(context, R.color.all_white);
        } else {
            return ResUtil.getColor(context, R.color.all_black);
        }
    }

    /**
     * Overlays white at alpha 0x99 (153/255, about 60%) onto the forum color with
     * ColorUtils.compositeColors; a black forum color 0xFF000000 gives 0.6 × 255 = 153 per
     * channel, that is 0xFF999999.
     */
    public int getTabIconColor(final IForumActivity iForumActivity) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.text_gray_a8);
        }
        return ColorUtils.compositeColors(0x99FFFFFF, ForumColorManager.getInstance().getForumColor(iForumActivity));
    }

    /**
     * Default-white forums mark the selected tab in orange and colored forums in white, matching
     * getTabTextSelectColor.
     */
    public int getTabSelectIconColor(final IForumActivity iForumActivity) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.orange_e064);
        }
        return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white);
    }

    /**
     * Unselected tab text is gray 99 for default-white forums, otherwise the
     * text_tab_unselect_color resource.
     */
    public int getTabTextNormalColor(final IForumActivity iForumActivity) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.text_gray_99);
        }
        return ResUtil.getColor(iForumActivity.getActivity(), R.color.text_tab_unselect_color);
    }

    public int getTabTextSelectColor(final IForumActivity iForumActivity) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.orange_e064);
        }
        return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white);
    }

    /**
     * Covers four cases: a colored forum gives its forum color under the light theme and white
     * under the dark one, while a default-white forum gives the blue resource, darkened with
     * getDarkColor under the dark theme.
     */
    public int getUnreadColor(final IForumActivity iForumActivity) {
        if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity)) {
            if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
                return ForumColorManager.getInstance().getForumColor(iForumActivity);
            }
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white);
        } else if (AppUtils.isLightTheme(iForumActivity.getActivity())) {
            return ResUtil.getColor(iForumActivity.getActivity(), R.color.theme_light_blue_2092f2);
        } else {
            return ResUtil.getDarkColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.theme_light_blue_2092f2));
        }
    }

    /**
     * Ignores the forum entirely and returns the blue resource for any context.
     */
    public int getUnreadStripColor(final Context context) {
        return context.getResources().getColor(R.color.theme_light_blue_2092f2);
    }

    /**
     * True when the parsed color equals gray f8, create_color1 or all_white, or when
     * ResUtil.isTooLight accepts it; because of getForumOriginalColor's fallback, missing or
     * invalid colors also count. The comparison is on full ARGB ints, so a color that differs only
     * in alpha does not match.
     */
    public boolean isForumOriginalColorDefaultWhite(final IForumActivity iForumActivity) {
        return ForumColorManager.getInstance().getForumOriginalColor(iForumActivity) == ResUtil.getColor(iForumActivity.getActivity(), R.color.background_gray_f8) || ForumColorManager.getInstance().getForumOriginalColor(iForumActivity) == ResUtil.getColor(iForumActivity.getActivity(), R.color.create_color1)
                || ForumColorManager.getInstance().getForumOriginalColor(iForumActivity) == ResUtil.getColor(iForumActivity.getActivity(), R.color.all_white) || ResUtil.isTooLight(ForumColorManager.getInstance().getForumOriginalColor(iForumActivity));
    }

    /**
     * The gray 6e hint is used only for a default-white forum under the light theme; every other
     * case uses forum_search_hint_text_color.
     */
    public void setHintTextColor(final IForumActivity iForumActivity, final EditText editText) {
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity) && AppUtils.isLightTheme(iForumActivity.getActivity())) {
            editText.setHintTextColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.text_gray_6e));
            return;
        }
        editText.setHintTextColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.forum_search_hint_text_color));
    }

    /**
     * A null tabLayout is ignored; otherwise the normal and selected text colors are applied
     * together.
     */
    public void setSelectedTabColor(final IForumActivity iForumActivity, final TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setTabTextColors(ForumColorManager.getInstance().getTabTextNormalColor(iForumActivity), ForumColorManager.getInstance().getTabTextSelectColor(iForumActivity));
        }
    }

    /**
     * Recolors the toolbar view with id n 50 ms after the call. The delay emits off the main
     * thread, so observeOn moves the callback back to the main thread before it touches views. The
     * activity's bindToLifecycle transformer ties the emission to that activity's lifecycle.
     */
    public void updateMenuTextColor(final IForumActivity iForumActivity, final int n) {
        Observable.just(n).delay(50L, TimeUnit.MILLISECONDS).compose(iForumActivity.getActivity().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer n) {
                        // A missing toolbar, or an id that finds no view or a view that is not a
                        // TextView, leaves everything unchanged.
                        if (iForumActivity.getToolbar() != null) {
                            final View viewById = iForumActivity.getToolbar().findViewById(n);
                            if (viewById instanceof TextView) {
                                // Black text only for a default-white forum under the light theme;
                                // any other case gets text_white.
                                if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(iForumActivity) && AppUtils.isLightTheme(iForumActivity.getActivity())) {
                                    ((TextView) viewById).setTextColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.all_black));
                                    return;
                                }
                                ((TextView) viewById).setTextColor(ResUtil.getColor(iForumActivity.getActivity(), R.color.text_white));
                            }
                        }
                    }
                });
    }

    /**
     * Builds a three-state button background from getResourceColorDefaultOrange: normal uses the
     * base color, pressed uses it mixed with 0 at 0.7, and disabled uses it mixed with 0xFFFFFF at
     * 0.4. b is forwarded to ResUtil.getBtnBg for every state.
     */
    public StateListDrawable getForumBaseStateListDrawable(final IForumActivity iForumActivity, final boolean b) {
        final int resourceColorDefaultOrange = ForumColorManager.getInstance().getResourceColorDefaultOrange(iForumActivity);
        final int mixedColor = ResUtil.getMixedColor(0, resourceColorDefaultOrange, 0.7f);
        final int mixedColor2 = ResUtil.getMixedColor(0xFFFFFF, resourceColorDefaultOrange, 0.4f);
        final Drawable btnBg = ResUtil.getBtnBg(iForumActivity.getActivity(), resourceColorDefaultOrange, b);
        final Drawable btnBg2 = ResUtil.getBtnBg(iForumActivity.getActivity(), mixedColor, b);
        final Drawable btnBg3 = ResUtil.getBtnBg(iForumActivity.getActivity(), mixedColor2, b);
        // StateListDrawable picks the first entry whose state set matches, and a negated attribute
        // requires that state to be off. The two enabled entries split on pressed, and the last
        // entry covers every disabled view, pressed or not.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, btnBg);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, btnBg2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, btnBg3);
        return stateListDrawable;
    }
}
