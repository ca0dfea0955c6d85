/*
 * Android color and drawable helpers: they resolve resources, pick values for the light or dark
 * theme through AppUtils.isLightTheme, derive lighter, darker and blended colors, and build tinted
 * drawables and HTML font strings. Forum-specific styling applies only when the Context implements
 * IForumActivity, and those colors then come from the ForumColorManager singleton. Other contexts
 * get fixed resource colors. A card color starts from the forum's own color string and falls back
 * to a gray resource when the string can't be parsed. Brightness checks then decide whether that
 * color is replaced, darkened or kept. Button backgrounds combine three tinted copies of one
 * rounded drawable into a state list.
 */
package com.melvodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvodex.base.R;
import com.melvodex.base.model.MelvodexForum;

import androidx.core.graphics.ColorUtils;

public class ResUtil {

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
    public static Drawable getDrawable(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }

    /**
     * 根据主题和论坛原色计算论坛卡片的颜色
     * */
    public static int getForumColorForForumCardView(Context context, MelvodexForum forum) {
        // The theme only changes the replacement for near-white colors: background_gray_f8 in
        // light theme, text_black in dark. The darken and keep branches are identical in both
        // themes.
        if (AppUtils.isLightTheme(context)) {
            // This check must come before the light check. Any color with an average above 187
            // also has an average of at least 125, so reversing the order would darken very light
            // colors instead of replacing them. Examples: #C0C0C0 averages 192 and is replaced.
            // #A0A0A0 averages 160 and is darkened to #909090. #336699 averages 102 and is kept.
            if (isForumOriginalColorDefaultWhiteForForumCardView(context, forum)) {
                return getColor(context, R.color.background_gray_f8);
            }
            if (isForumOriginalColorLightForForumCardView(context, forum)) {
                return ResUtil.getDarkColor(ResUtil.getForumOriginalColorForForumCardView(context, forum));
            } else {
                return getForumOriginalColorForForumCardView(context, forum);
            }
        } else {
            if (isForumOriginalColorDefaultWhiteForForumCardView(context, forum)) {
                return getColor(context, R.color.text_black);
            }
            if (isForumOriginalColorLightForForumCardView(context, forum)) {
                return ResUtil.getDarkColor(ResUtil.getForumOriginalColorForForumCardView(context, forum));
            } else {
                return getForumOriginalColorForForumCardView(context, forum);
            }
        }
    }

    private static int getForumOriginalColorForForumCardView(Context context, MelvodexForum forum) {
        // Any string that Color.parseColor rejects is caught and becomes background_gray_f8. That
        // value then counts as default white in the check below, so an unparseable forum color
        // always ends in the replacement branch.
        String color = forum.getColor();
        int forumColor;
        try {
            forumColor = Color.parseColor(color);
        } catch (Exception ignored) {
            forumColor = getColor(context, R.color.background_gray_f8);
        }
        return forumColor;
    }

    private static boolean isForumOriginalColorLightForForumCardView(Context context, MelvodexForum forum) {
        return isLightOnAverage(getForumOriginalColorForForumCardView(context, forum));
    }

    private static boolean isForumOriginalColorDefaultWhiteForForumCardView(Context context, MelvodexForum forum) {
        // Re-parses the forum color for each comparison. The result is true when the color equals
        // one of three resource colors or is too light by the average test.
        return getForumOriginalColorForForumCardView(context, forum) == getColor(context, R.color.background_gray_f8)
                || getForumOriginalColorForForumCardView(context, forum) == getColor(context, R.color.create_color1)
                || getForumOriginalColorForForumCardView(context, forum) == getColor(context, R.color.all_white)
                || isTooLight(getForumOriginalColorForForumCardView(context, forum));
    }

    public static boolean isTooLight(int color) {
        // Integer division truncates the average, and alpha is ignored. A channel sum of 563 gives
        // 187, which is false; a sum of 564 gives 188, which is true.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 >  187;
    }
    
    /**
     * 判断是不是偏向白色的颜色
     */
    public static boolean isLightOnAverage(int color) {
        // The threshold is inclusive: #7D7D7D has 125 in every channel and returns true.
        int total = Color.red(color) + Color.green(color) + Color.blue(color);
        return total / 3  >= 125;
    }

    public static boolean isLightColor(int color) {
        int Red = Color.red(color);
        int Green = Color.green(color);
        int Blue = Color.blue(color);
        // Uses the BT.601 luma weights and returns true when the weighted value is below 192. Pure
        // red gives 76 and returns true; white gives 255 and returns false.
        boolean isDarkRGB = (int) (0.299 * Red + 0.587 * Green + 0.114 * Blue) < 192;
        return isDarkRGB;
    }

    public static int[] getLoadingColors() {
        // These are color resource ids, not ARGB values, so callers must still resolve them
        // through a Context.
        return new int[]{android.R.color.holo_blue_dark, android.R.color.holo_orange_dark, android.R.color.holo_green_dark, android.R.color.holo_red_light};
    }

    public static int getResourceColorDefaultBlue(Context context) {
        return getColor(context, R.color.theme_light_blue_2092f2);
    }

    public static int getResourceColorDefaultOrange(Context context) {
        return getColor(context, R.color.orange_e064);
    }

    public static void setSelectableItemBackgroundBorderless(Context context, View target) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveAttribute with resolveRefs set fills outValue.resourceId, and the same attribute
        // is then read from that resource. The TypedArray is recycled only after the drawable is
        // taken from it and must not be used afterwards.
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,
                outValue, true);
        int[] attribute = new int[]{
                android.R.attr.selectableItemBackgroundBorderless
        };
        TypedArray arr =
                context.getTheme()
                        .obtainStyledAttributes(outValue.resourceId, attribute);
        target.setBackground(arr.getDrawable(0));
        arr.recycle();
    }

    public static void setForumUnreadColor(Context context, View target) {
        // A context that is not a forum activity, or a null target, leaves the view untouched.
        if (context instanceof IForumActivity && target != null) {
            target.setBackgroundColor(ForumColorManager.getInstance().getUnreadColor((IForumActivity) context));
        }
    }

    public static void setForumStyleTextColor(Context context, TextView target) {
        if (context instanceof IForumActivity && target != null)
            target.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultBlue((IForumActivity) context));
    }

    public static String getStyledString(Context context, String text, int lightColor, int darkColor, boolean isBold) {
        // lightColor and darkColor are color resource ids. The theme picks one id, and the
        // resources then resolve it to an ARGB value.
        int color = getValueByTheme(context, lightColor, darkColor);
        return getStyledStringByColorVal(context, text, context.getResources().getColor(color), isBold);

    }

    public static String getStyledStringByColorVal(Context context, String text, int color, boolean isBold) {
        // An opaque ARGB value gives eight hex digits, the first two being alpha, so the cut
        // leaves RRGGBB. For example, 0xFF2092F2 becomes "ff2092f2", then "2092f2", then <font
        // color = #2092f2>. A value with alpha below 0x10 gives fewer digits and is used
        // unchanged. The text is inserted as is.
        String colorString = Integer.toHexString(color);
        colorString = colorString.length() == 8 ? colorString.substring(2) : colorString;
        return "<font color = " + "#" + colorString + ">" +
                (isBold? "<b>" : "") + text
                + (isBold? "</b>" : "") + "</font>";
    }

    public static StateListDrawable getBtnBgDrawable(Context context) {
        // Uses the small-radius button shape.
        return getBtnBgDrawable(context, false);
    }

    public static int getLightColor(int color) {
        // Each channel is multiplied by 1.5, floored and capped at 255. Alpha is dropped, so the
        // result is opaque. Channel 0x80 becomes 192; channel 0xC8 gives 300 and is capped to 255.
        int r = Math.min(255, (int) Math.floor(((color >> 16)&0xff) * 1.5));
        int g = Math.min(255, (int) Math.floor(((color >> 8)&0xff) * 1.5));
        int b = Math.min(255, (int) Math.floor((color&0xff) * 1.5));
        return Color.rgb(r, g, b);
    }

    public static int getDarkColor(int color) {
        // Each channel keeps 90%, floored, and the result is opaque. Channel 0xA0 (160) becomes
        // 0x90 (144).
        int r = (int) Math.floor(((color >> 16)&0xff) * 0.9);
        int g = (int) Math.floor(((color >> 8)&0xff) * 0.9);
        int b = (int) Math.floor((color&0xff) * 0.9);
        return Color.rgb(r, g, b);
    }

    public static StateListDrawable getBtnBgDrawable(Context context, boolean isLargeRadius) {
        // The normal button color is the default. The forum color replaces it only in a forum
        // activity whose color the manager does not treat as default white.
        int color = context.getColor(R.color.tapa_btn_normal);
        if (context instanceof IForumActivity) {
            if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite((IForumActivity) context)) {
                color = ForumColorManager.getInstance().getForumColor((IForumActivity) context);
            }
        }

        return getBtnBgDrawable(context, color, isLargeRadius);
    }

    public static StateListDrawable getBtnBgDrawable(Context context, int color, boolean isLargeRadius) {
        // btn1 is the normal state. btn3, the pressed state, keeps 80% of each channel. btn4, the
        // disabled state, blends the color with 60% white.
        Drawable btn1 = getBtnBg(context, color, isLargeRadius);
        Drawable btn3 = getBtnBg(context, getDarkerColor(color), isLargeRadius);
        Drawable btn4 = getBtnBg(context, getLighterColor(color), isLargeRadius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. These three sets split enabled
        // and pressed into disjoint cases, so order matters only if an overlapping entry is added.
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, btn1);
        //state_pressed  点击的状态
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, btn3);
        //不可用状态
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled }, btn4);
        return stateListDrawable;
    }

    public static Drawable getBtnBg(Context context, int color, boolean isLargeRadius) {
        // Each call loads its own drawable from the resource. That lets the three state copies in
        // the caller take different tints.
        Drawable drawable = context.getDrawable(isLargeRadius ? R.drawable.bg_rectangle_corner_large_btn : R.drawable.bg_rectangle_corner_btn);
        // SRC_IN keeps the shape's alpha and replaces its pixels with the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable changeDrawableColorById(Context context, int drawableId, int color) {
        // mutate() gives this drawable its own state, so the tint does not recolor other drawables
        // loaded from the same resource.
        Drawable drawable = getDrawable(context, drawableId).mutate();
        drawable.setTint(color);
        return drawable;
    }

    public static Drawable changeDrawableColor(Drawable drawable, int color) {
        // Tints the drawable passed in directly, without mutate(). Anything that shares its state
        // changes color too.
        drawable.setTint(color);
        return drawable;
    }

    /**
     * weight is color2's share: 0 gives color1 and 1 gives color2. Values outside 0..1 return the
     * nearer input unchanged, alpha included. Inside that range the result is always fully opaque.
     * Example: red channels 0x20 and 0xFF at weight 0.5 give 32*0.5 + 255*0.5 = 143.5, which
     * truncates to 143.
     */
    public static int getMixedColor(int color1, int color2, float weight) {
        if (weight > 1f) return color2;
        if (weight < 0f) return color1;

        int red = (int) ((color1 >> 16 & 0xff) * (1f - weight) + (color2 >> 16 & 0xff) * weight);

        int green = (int) ((color1 >> 8 & 0xff) * (1f - weight) + (color2 >> 8 & 0xff) * weight);

        int blue = (int) ((color1 & 0xff) * (1f - weight) + (color2 & 0xff) * weight);
        return (0xff << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
    }

    public static int getLighterColor(int color) {
        // The result is 60% white and 40% the color. A channel of 32 gives 255*0.6 + 32*0.4 =
        // 165.8, which becomes 165.
        return getMixedColor(Color.WHITE, color, 0.4f);
    }

    public static int getDarkerColor(int color) {
        // Mixing with 0 (black) keeps 80% of each channel. A channel of 242 becomes 193.6, then
        // 193.
        return getMixedColor(0, color, 0.8f);
    }

    public static GradientDrawable getGetBadeViewDrawable(Activity context, int bgColor, int strokeColor) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);
        // The corner radius is a fixed 50 px, so the shape is a full pill only for heights up to
        // 100 px.
        bgDrawable.setCornerRadius(50.0f);
        // The dimension is returned in pixels and truncated to an int for the stroke width.
        int strokeWidth = (int) context.getResources().getDimension(R.dimen.account_tab_bage_stroke_width);
        bgDrawable.setStroke(strokeWidth, strokeColor);
        return bgDrawable;
    }

    public static void setAuthorColor(Context context, TextView target) {
        try {
            // Any exception is swallowed, for example from a null target, so the view is simply
            // left as it was.
            target.setTextColor(getAuthorColor(context));
        } catch (Exception e) {
        }
    }

    public static int getAuthorColor(Context context) {
        if (context instanceof IForumActivity) {
            // Forum activities get the manager's orange. Any other context gets the text_orange
            // resource.
            return com.melvodex.base.util.ForumColorManager.getInstance().getResourceColorDefaultOrange((IForumActivity) context);
        }
        return context.getResources().getColor(R.color.text_orange);
    }

    public static void setFloatingBtnBg(Context context, FloatingActionButton actionButton) {
        if (context instanceof IForumActivity) {
            // In light theme the background is plain orange and the ripple is the mixed orange;
            // dark theme swaps the two. Non-forum contexts swap a light and dark blue pair the
            // same way.
            actionButton.setBackgroundTintList(ColorStateList.valueOf(
                    ResUtil.getValueByTheme(context,
                    ForumColorManager.getInstance().getResourceColorDefaultOrange((IForumActivity) context),
                    ForumColorManager.getInstance().getMixedResourceColorDefaultOrange((IForumActivity) context))));
            actionButton.setRippleColor(ResUtil.getValueByTheme(context,
                    ForumColorManager.getInstance().getMixedResourceColorDefaultOrange((IForumActivity) context),
                    ForumColorManager.getInstance().getResourceColorDefaultOrange((IForumActivity) context)
                    ));
        } else {
            actionButton.setBackgroundTintList(ColorStateList.valueOf(
                    ResUtil.getColorByTheme(context,
                            R.color.theme_light_blue_2092f2,
                            R.color.theme_dark_blue_1a75c2)));
            actionButton.setRippleColor(ResUtil.getColorByTheme(context,
                    R.color.theme_dark_blue_1a75c2,
                    R.color.theme_light_blue_2092f2
            ));
        }
    }

    public static Drawable getBlackIcon(Activity context, int id) {
        // mutate() keeps the black tint from spreading to other uses of the same icon resource.
        Drawable blackIcon = getDrawable(context, id).mutate();
        blackIcon.setTint(getColor(context, R.color.all_black));
        return blackIcon;
    }

    public static Drawable getWhiteIcon(Activity context, int id) {
        Drawable whiteIcon = getDrawable(context, id).mutate();
        whiteIcon.setTint(getColor(context, R.color.all_white));
        return whiteIcon;
    }

    public static void setBg(View view, Drawable drawable) {
        // A null view, or a failure while setting the background, leaves nothing changed.
        try {
            if (view != null)
                view.setBackground(drawable);
        } catch (Exception e) {
        }
    }

    public static Drawable getDrawableByTheme(Context context, int lightId, int darkId) {
        Drawable drawable;
        if (AppUtils.isLightTheme(context)) {
            drawable = getDrawable(context, lightId);
        } else {
            drawable = getDrawable(context, darkId);
        }
        return drawable;
    }

    public static int getColorByTheme(Context context, int lightColor, int darkColor) {
        int color;
        if (AppUtils.isLightTheme(context)) {
            color = getColor(context, lightColor);
        } else {
            color = getColor(context, darkColor);
        }
        return color;
    }

    /**
     * Both values are evaluated before the call, and only the choice depends on the theme.
     * getStyledString relies on this with boxed resource ids.
     */
    public static <T> T getValueByTheme(Context context, T lightValue, T darkValue) {
        T value;
        if (AppUtils.isLightTheme(context)) {
            value = lightValue;
        } else {
            value = darkValue;
        }
        return value;
    }

    public static Drawable getIconByTheme(Activity context, int id) {
        // Light theme gets a black-tinted icon and dark theme a white-tinted one. Each is a
        // mutated copy.
        if (AppUtils.isLightTheme(context)) {
            return getBlackIcon(context, id);
        }
        return getWhiteIcon(context, id);
    }

    public static int getDrawableIdByTheme(Context context, int lightDrawable, int darkDrawable) {
        if (AppUtils.isLightTheme(context)) {
            return lightDrawable;
        }
        return darkDrawable;
    }

    public static boolean isDarkRGB(float[] hsv) {
        // Applies the luma weights to the three array entries as given and returns true at 192 or
        // above. For example, {255, 255, 255} gives 255 and returns true.
        double luma = 0.299 * hsv[0] + 0.587 * hsv[1] + 0.114 * hsv[2];
        if ((int) luma < 192) {
            return false;
        }
        else {
            return true;
        }
    }

    public static boolean isLightGray(float[] hsv) {
        double luma = 0.299 * hsv[0] + 0.587 * hsv[1] + 0.114 * hsv[2];
        // Uses the same weighting and returns true only when the weighted value is below 65.
        return (int) luma < 65;
    }

    public static boolean isBgColorTooLight(int rgb) {
        float[] hslArray = new float[3];
        // colorToHSL puts lightness, from 0 to 1, at index 2. White is 1.0, black 0.0 and pure red
        // 0.5. The 0.7 threshold is inclusive.
        ColorUtils.colorToHSL(rgb, hslArray);
        float l = hslArray[2];
        return l >= 0.7f;
    }

    public static boolean isTextColorLightnessLow(int rgb) {
        float[] hslArray = new float[3];
        ColorUtils.colorToHSL(rgb, hslArray);
        // Returns true only when lightness is strictly below 0.3, so a color at exactly 0.3
        // returns false.
        float l = hslArray[2];
        return l < 0.3f;
    }
}
