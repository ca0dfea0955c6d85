/*
 * Reserves a 12dp strip above or below each card in a RecyclerView and paints a divider drawable
 * into that strip. getItemOffsets creates the gap, and onDrawOver draws into it for each attached
 * child, skipping ad holders in both steps so ads sit flush. The drawable is picked once in the
 * constructor from the light or dark theme.
 */
package app.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorResIds;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syledor.tapatalkpro.util.CardPositionStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;

import ads.AdHolder;

public final class CardDividerDecoration
        extends RecyclerView.ItemDecoration {
    /**
     * In getItemOffsets, margin_top puts the gap above and any other value puts it below. In
     * onDrawOver, margin_bottom draws below and any other value draws above.
     */
    public final CardPositionStatus cardPosition;
    public final Context context;
    public Drawable divider;

    public CardDividerDecoration(Context context, CardPositionStatus cardPosition) {
        this.cardPosition = cardPosition;
        this.context = context;
        // The theme is checked only here, so a decoration created before a theme change keeps its
        // old drawable.
        if (AppUtils.isLightTheme(context)) {
            divider = context.getResources().getDrawable(ColorResIds.list_divider_l);
        } else {
            divider = context.getResources().getDrawable(ColorResIds.list_divider_d);
        }
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView rv, RecyclerView.State rs) {
        // Ad rows get a zero offset, and the drawing loop below skips them too, so they have
        // neither a gap nor a divider.
        if (RecyclerViewAdapterUtils.getViewHolder(view) instanceof AdHolder) {
            rect.set(0, 0, 0, 0);
            return;
        }
        if (cardPosition == CardPositionStatus.margin_top) {
            rect.set(0, DensityUtil.dip2px(context, 12.0F), 0, 0);
        } else {
            rect.set(0, 0, 0, DensityUtil.dip2px(context, 12.0F));
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView paramRecyclerView, RecyclerView.State state) {
        int i = 0;
        try {
            // Only the children attached at this moment are visited, which is the visible rows
            // plus any the layout manager keeps attached.
            int childCount = paramRecyclerView.getChildCount();
            int left = paramRecyclerView.getPaddingLeft();
            // The divider spans the width inside the RecyclerView's horizontal padding.
            int right = paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight();
            while (i < childCount) {
                View childAt = paramRecyclerView.getChildAt(i);
                if(RecyclerViewAdapterUtils.getViewHolder(childAt) instanceof AdHolder){
                    i++;
                    continue;
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int top;
                int bottom;
                if (CardPositionStatus.margin_bottom == cardPosition) {
                    top = childAt.getBottom();
                    // The strip matches the gap made in getItemOffsets. For example, with a
                    // density of 2 the 12dp height is 24px, so a child whose bottom is at 300 gets
                    // a divider from 300 to 324.
                    bottom = top + DensityUtil.dip2px(context, 12.0F);
                } else {
                    top = childAt.getTop() - DensityUtil.dip2px(context, 12.0F);
                    bottom = childAt.getTop();
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
                i++;
            }
        } catch (Exception ignored) {
        }
    }
}
