/*
 * Wraps a view's context with the Material theme overlay named in its attributes or default style,
 * then re-applies the view's own theme attribute on top.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[]{R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        final int themeOverlay = a.getResourceId(0, 0);
        a.recycle();
        // Wrapping is skipped when the context is already a wrapper for this same overlay, so
        // repeated calls do not stack wrappers.
        boolean wrapped =
                context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;
        if (themeOverlay != 0 && !wrapped) {
            Context c = new ContextThemeWrapper(context, themeOverlay);
            final TypedArray tAttrs = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int theme = tAttrs.getResourceId(0, 0);
            int resId = tAttrs.getResourceId(1, 0);
            tAttrs.recycle();
            // android:theme takes priority, and the app theme attribute is used only when
            // android:theme is unset.
            if (theme == 0) {
                theme = resId;
            }
            if (theme != 0) {
                // Applying the view's own theme last with force lets its values override the
                // overlay's.
                c.getTheme().applyStyle(theme, true);
            }
            return c;
        }
        // With an overlay id of 0, or an existing matching wrapper, the context is returned
        // unchanged.
        return context;
    }
}
