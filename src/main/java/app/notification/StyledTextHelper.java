/*
 * Turns a string into styled text for an activity, using a text color chosen by the current theme
 * from a dark and a light color resource.
 */
package app.notification;

import app.base.BaseActivity;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

public final class StyledTextHelper {
    public final BaseActivity activity;

    public StyledTextHelper(BaseActivity activity) {
        this.activity = activity;
        // This check is computed here, but the value is not stored.
        boolean isSlidingMenu = activity instanceof SlidingMenuActivity;
    }
    public final String getStyledText(String text) {
        return ResUtil.getStyledStringByColorVal(activity, text,
                ResUtil.getColorByTheme(activity, R.color.text_black_3b, R.color.text_white), true);

    }


}
