/*
 * Adds vertical gaps and a shadow elevation to RecyclerView items laid out as cards. The
 * no-argument constructor fills the public fields from app resources and installs a rule that
 * answers true for every position. getItemOffsets then asks that rule about each adapter position
 * and reads topSpacing, spacing, elevationEnabled and shadowSize, so a change to any of these
 * public fields applies on the next layout pass.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.util.DensityUtil;

import app.resources2.DimenResources;

public final class CardItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When true, the gap goes above each spaced item and also below the last one; when false, the
     * gap goes below each spaced item instead.
     */
    public boolean topSpacing;
    public boolean elevationEnabled;
    public float shadowSize;
    public int spacing;
    public CardSpacingRule positionRule;

    public CardItemDecoration() {
        topSpacing = true;
        elevationEnabled = true;
        shadowSize = MelvodexApp.instance.getApplicationContext().getResources().getDimension(DimenResources.card_shadow_size);
        // Converts 12 dp to pixels with DensityUtil, so the gap has the same physical size on any
        // screen density.
        spacing = DensityUtil.dip2px(MelvodexApp.instance.getApplicationContext(), 12f);
        // Every item is a card of its own: each gets the gap above it and the shadow.
        positionRule = new CardSpacingRule() {
            @Override
            public boolean needsTopSpacing(int position) {
                return true;
            }

            @Override
            public boolean needsElevation(int position) {
                return true;
            }
        };
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no rule or no adapter, the zero offsets set by super are left as they are and
        // elevation is not touched.
        if (positionRule != null && parent.getAdapter() != null) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // A view with no adapter position, such as one being removed, keeps the zero offsets
            // set by super.
            if (itemPosition < 0) return;
            if (positionRule.needsTopSpacing(itemPosition)) {
                if (topSpacing) {
                    outRect.top = spacing;
                    // With 5 items, position 4 gets spacing both above and below, so the list ends
                    // with a gap.
                    if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = spacing;
                    }
                } else {
                    outRect.bottom = spacing;
                }
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Either flag is enough; the inner check skips setElevation when the view already has
            // that value.
            if (positionRule.needsElevation(itemPosition) || elevationEnabled) {
                if (view.getElevation() != shadowSize) {
                    view.setElevation(shadowSize);
                }
            }
        }

    }

    /**
     * Leaves every field at its Java default; with positionRule null, getItemOffsets adds nothing
     * beyond the zero offsets from super.
     */
    public CardItemDecoration(int i) {}
}
