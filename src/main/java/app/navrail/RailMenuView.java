/*
 * Menu item view for the rail: it supplies rail-specific margin and layout resources to f_2 and,
 * after the superclass has measured, raises its height to the offered size when the height spec is
 * UNSPECIFIED.
 */
package app.navrail;

import android.content.Context;

import com.google.android.material.navigation.f_2;


public final class RailMenuView extends f_2 {
   @Override
   public final int getItemDefaultMarginResId() {
      return com.google.android.material.R.dimen.mtrl_navigation_rail_icon_margin;
   }

   @Override
   public final int getItemLayoutResId() {
      return com.google.android.material.R.layout.mtrl_navigation_rail_item;
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // With an unspecified height the item takes at least the offered height.
      if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
         int heightSize = MeasureSpec.getSize(heightMeasureSpec);
         // E.g. measured 56 with a hint of 80 gives 80; NavigationRailMenuView measures items with
         // such UNSPECIFIED hints.
         int height = Math.max(this.getMeasuredHeight(), heightSize);
         this.setMeasuredDimension(this.getMeasuredWidthAndState(), height);
      }
   }

   public RailMenuView(Context context) {
      super(context);
   }
}
