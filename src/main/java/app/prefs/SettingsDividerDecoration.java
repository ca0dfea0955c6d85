/*
 * Item decoration that draws a thin themed divider under settings list rows, indented from the
 * left and stopping at the right padding.
 */
package app.prefs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

public final class SettingsDividerDecoration extends RecyclerView.ItemDecoration
{
    public final MelvodexAccountSettingsActivity activity;

    public SettingsDividerDecoration(MelvodexAccountSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(
            final Rect outRect, final View view,
            final RecyclerView parent, final RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves one pixel below every item so the line drawn in onDraw has room and does not
        // overlap the next row.
        outRect.bottom = 1;
    }

    @Override
    public final void onDraw(
            final Canvas c, final RecyclerView parent, final RecyclerView.State state
    ) {
        Paint paint = new Paint();
        // ResUtil picks one of the two colors according to the current theme.
        paint.setColor(ResUtil.getColorByTheme(activity.activity,
                R.color.grey_dcdc, R.color.background_black_3e));
        int childCount = parent.getChildCount();

        int start = parent.getPaddingLeft();
        int end = parent.getWidth() - parent.getPaddingRight();
        // 24 dp converted to pixels. Each line starts that far right of the left padding and runs
        // to the right padding edge.
        int indent = DensityUtil.dip2px(activity.activity, 24);

        // Stops at childCount - 1, so no line is drawn under the last visible child. With 5
        // children, lines follow children 0 to 3.
        for (int i = 0; i < childCount - 1; i ++)
        {
            final View child = parent.getChildAt(i);
            c.drawRect(start + indent, child.getBottom(), end, child.getBottom()+1, paint);
        }
    }
}
