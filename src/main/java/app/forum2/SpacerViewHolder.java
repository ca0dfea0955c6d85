/*
 * Turns its item view into a fixed 12 dp gap, converted to pixels for the screen density, with a
 * background color picked for the current theme. Clicks on it do nothing.
 */
package app.forum2;

import android.view.View;
import android.view.ViewGroup;

import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

public final class SpacerViewHolder extends ExpandableViewHolder implements View.OnClickListener {
    public final View spacerView;

    public SpacerViewHolder(View itemView) {
        super(itemView);
        this.spacerView = itemView;
        // Edits the inflated view's existing layout params, so the view must already carry params
        // from inflation.
        ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(spacerView.getContext(), 12.0F);
        spacerView.setLayoutParams(layoutParams);
        spacerView.setBackgroundResource(ResUtil.getValueByTheme(
                spacerView.getContext(), R.color.background_gray_l, R.color.all_black));
    }

    @Override
    public void onClick(View v) {
    }
}
