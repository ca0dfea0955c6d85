/*
 * Static helpers that pick colors, styles and window flags according to the app's light or dark
 * theme, as reported by AppUtils.isLightTheme or ResUtil.getValueByTheme. The class has no fields.
 * Each method changes only the view, window or activity passed in.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.resources2.ColorResIds;
import app.resources2.ResourceIds;

import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity;
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity;
import com.syledor.tapatalkpro.view.FloatingActionButton;
import com.syledor.tools.SyledorGalleryActivity;
import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ResUtil;

public abstract class ThemeUtils {
    /**
     * Returns light when the context uses the light theme and dark otherwise. For example,
     * pickByTheme(ctx, 1, 2) gives 1 in the light theme.
     */
    public static int pickByTheme(Context context, int light, int dark) {
        return AppUtils.isLightTheme(context) ? light : dark;
    }

    /**
     * Builds a new array of four color resource IDs on each call, so a caller may change its copy
     * without affecting others.
     */
    public static int[] getRefreshColors() {
        return new int[] { android.R.color.holo_blue_dark, android.R.color.holo_orange_dark, android.R.color.holo_green_dark, android.R.color.holo_red_light };
    }

    public static void applyBlueBackground(final Activity activity, View view) {
        // Both resource IDs are resolved to color values before choosing, unlike
        // setBackgroundByTheme, which chooses an ID first.
        Integer lightColor = activity.getResources().getColor(ColorResIds.blue_dff1fa);
        Integer darkColor = activity.getResources().getColor(ColorResIds.background_black_383e43);
        view.setBackgroundColor(ResUtil.getValueByTheme(activity, lightColor, darkColor));
    }

    public static void setCheckBoxTextColor(Activity activity, CheckBox checkBox) {
        if (AppUtils.isLightTheme(activity)) {
            checkBox.setTextColor(activity.getResources().getColor(R.color.all_black));
        } else {
            checkBox.setTextColor(activity.getResources().getColor(R.color.all_white));
        }
    }

    public static void setBackgroundByTheme(final View view, Context context)
    {
       // Chooses the resource ID by theme, then resolves it: all_white for light and
       // black_2nd_bg_dark_1c1c1f otherwise.
       int bgId = AppUtils.isLightTheme(context) ? R.color.all_white : R.color.black_2nd_bg_dark_1c1c1f;
       view.setBackgroundColor(context.getResources().getColor(bgId));
    }

    public static void applyFabColors(Context context, FloatingActionButton fab) {
        // Forum activities take ForumColorManager's forum color and its mixed variant, with normal
        // and pressed swapped between the light and dark themes. Other contexts get the two theme
        // blues, swapped in the same way.
        if (context instanceof BaseForumActivity) {
            fab.setColorNormal(ResUtil.getValueByTheme(context, ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context), ForumColorManager.getInstance().getMixedResourceColorDefaultOrange((BaseForumActivity) context)));
            fab.setColorPressed(ResUtil.getValueByTheme(context, ForumColorManager.getInstance().getMixedResourceColorDefaultOrange((BaseForumActivity) context), ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context)));
            fab.setColorPressed(ResUtil.getValueByTheme(context, ForumColorManager.getInstance().getMixedResourceColorDefaultOrange((BaseForumActivity) context), ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context)));
        } else {

            // These setters take resource IDs, so the chosen IDs are passed without resolving
            // them.
            fab.setColorNormalResId(ResUtil.getValueByTheme(context, R.color.theme_light_blue_2092f2, R.color.theme_dark_blue_1a75c2));
            fab.setColorPressedResId(ResUtil.getValueByTheme(context, R.color.theme_dark_blue_1a75c2, R.color.theme_light_blue_2092f2));
            fab.setColorPressedResId(ResUtil.getValueByTheme(context, R.color.theme_dark_blue_1a75c2, R.color.theme_light_blue_2092f2));
        }
    }

    /**
     * Follows the lightTheme argument rather than the context's theme, so the caller decides the
     * theme. The text is also made bold.
     */
    public static void styleTitleText(Context context, TextView textView, boolean lightTheme) {
        int textColor = lightTheme ? R.color.text_black_3b: R.color.all_white;
        textView.setTextColor(ResUtil.getColor(context, textColor));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public static void clearStatusBarColor(final Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so callers must run on that level or
        // newer.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

    }

    public static void setTranslucentStatusBar(BaseActivity baseActivity) {
        // The window draws its own system bar backgrounds, and LAYOUT_FULLSCREEN lets content
        // extend under the status bar.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        baseActivity.getWindow().setStatusBarColor(baseActivity.getResources().getColor(ColorResIds.gray_40424345));
        baseActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * setTheme affects only views inflated afterwards, so this must run before the activity sets
     * its content view.
     */
    public static void applyAppTheme(Activity activity) {

        try {
            if (AppUtils.isLightTheme(activity)) {
                 // The gallery, avatar preview and image preview activities keep the black style
                 // even when the light theme is on.
                 if(activity instanceof SyledorGalleryActivity || activity instanceof AvatarPreviewActivity || activity instanceof PreviewImageActivity) {
                     activity.setTheme(ResourceIds.TkBlackStyle);
                 }else{
                     activity.setTheme(ResourceIds.TkLightStyle);
                 }
            } else {
                activity.setTheme(ResourceIds.TkBlackStyle);
            }
        } catch (Exception e) {
            // On any failure the error is logged and the activity keeps its current theme.
            L.e(e);
        }
    }
}
