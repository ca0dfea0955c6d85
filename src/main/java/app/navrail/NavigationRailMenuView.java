/*
 * Lays out menu items for a rail in one vertical column, creating each item view as a RailMenuView
 * through e. onMeasure picks one of two paths: with more than one item and h_2.f true for the
 * label mode, it measures the selected child first with a capped height hint and then measures the
 * rest against that child's height; otherwise every child gets the same capped hint. onLayout then
 * stacks visible children from the top at full width in child order. itemMinimumHeight and the
 * gravity in menuLayoutParams are shared state, and their setters request layout or reapply the
 * params only on a real change.
 */
package app.navrail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.navigation.f_2;
import com.google.android.material.navigation.h_2;

public final class NavigationRailMenuView extends h_2 {
   /**
    * -1 means no fixed minimum; measuring then falls back to the width size as the height hint.
    */
   public int itemMinimumHeight;
   public final FrameLayout.LayoutParams menuLayoutParams;

   public NavigationRailMenuView(Context context) {
      super(context);
      this.itemMinimumHeight = -1;
      this.menuLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.menuLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      // The params object is kept in a field so setMenuGravity can edit and reapply the same
      // instance.
      this.setLayoutParams(this.menuLayoutParams);
      this.setItemActiveIndicatorResizeable(true);
   }

   /**
    * Each menu item view built for this menu is a RailMenuView.
    */
   @Override
   public final f_2 e(Context context) {
      return new RailMenuView(context);
   }

   // Measures every visible child except the excluded one and returns their summed height.
   public final int measureStackedChildren(int widthMeasureSpec, int availableHeight, int itemCount, View excludedChild) {
      int childHeightSpec;
      if (excludedChild == null) {
         // Per-item share of the available height; Math.max keeps a zero itemCount from dividing
         // by zero. E.g. 600 / 4 = 150.
         int maxItemHeight = availableHeight / Math.max(1, itemCount);
         int minimumHeight = this.itemMinimumHeight;
         if (minimumHeight == -1) {
            minimumHeight = MeasureSpec.getSize(widthMeasureSpec);
         }

         // The hint is min(minimum, share), with mode UNSPECIFIED. With width 80 and share 150
         // the hint is 80.
         childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(minimumHeight, maxItemHeight), MeasureSpec.UNSPECIFIED);
      } else {
         // With an excluded child, every other child gets that child's measured height as its
         // UNSPECIFIED hint, and availableHeight and itemCount are not read.
         childHeightSpec = MeasureSpec.makeMeasureSpec(excludedChild.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
      }

      int childCount = this.getChildCount();
      int totalHeight = 0;

      for(int index = 0; index < childCount; ++index) {
         View child = this.getChildAt(index);
         if (child != excludedChild) {
            int childHeight;
            // Gone children are not measured and add 0 to the total.
            if (child.getVisibility() != View.GONE) {
               child.measure(widthMeasureSpec, childHeightSpec);
               childHeight = child.getMeasuredHeight();
            } else {
               childHeight = 0;
            }

            totalHeight += childHeight;
         }
      }

      return totalHeight;
   }

   public int getItemMinimumHeight() {
      return this.itemMinimumHeight;
   }

   public int getMenuGravity() {
      return this.menuLayoutParams.gravity;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int childCount = this.getChildCount();
      int width = right - left;
      int childTop = 0;

      for(int index = 0; index < childCount; ++index) {
         View child = this.getChildAt(index);
         if (child.getVisibility() != View.GONE) {
            // Each child keeps its measured height, and childTop advances only past visible
            // children, so GONE children take no space.
            int childBottom = child.getMeasuredHeight() + childTop;
            child.layout(0, childTop, width, childBottom);
            childTop = childBottom;
         }
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
      // The item count comes from the menu's l() list, not from getChildCount().
      int itemCount = this.getMenu().l().size();
      int totalHeight;
      // One item, or h_2.f false: all children are measured with the same hint, none excluded.
      if (itemCount <= 1 || !h_2.f(this.getLabelVisibilityMode(), itemCount)) {
         totalHeight = this.measureStackedChildren(widthMeasureSpec, availableHeight, itemCount, (View)null);
      } else {
         // The child at the selected position is taken as the selected item; a null child skips
         // the separate measurement and adds 0.
         View selectedChild = this.getChildAt(this.getSelectedItemPosition());
         int selectedHeight;
         if (selectedChild != null) {
            int maxItemHeight = availableHeight / Math.max(1, itemCount);
            int minimumHeight = this.itemMinimumHeight;
            if (minimumHeight == -1) {
               minimumHeight = MeasureSpec.getSize(widthMeasureSpec);
            }

            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(minimumHeight, maxItemHeight), MeasureSpec.UNSPECIFIED);
            if (selectedChild.getVisibility() != View.GONE) {
               selectedChild.measure(widthMeasureSpec, childHeightSpec);
               selectedHeight = selectedChild.getMeasuredHeight();
            } else {
               selectedHeight = 0;
            }

            // The selected child's height and slot are taken off before the remaining children are
            // measured.
            availableHeight -= selectedHeight;
            itemCount += -1;
         } else {
            selectedHeight = 0;
         }

         // The selected height is added back because measureStackedChildren skips the excluded
         // child.
         totalHeight = this.measureStackedChildren(widthMeasureSpec, availableHeight, itemCount, selectedChild) + selectedHeight;
      }

      // The width is taken as offered; the summed height is resolved against the parent's height
      // spec, so EXACTLY or AT_MOST limits still apply.
      this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), View.resolveSizeAndState(totalHeight, heightMeasureSpec, 0));
   }

   public void setItemMinimumHeight(int height) {
      // Requesting layout only when the value changes avoids needless measure passes.
      if (this.itemMinimumHeight != height) {
         this.itemMinimumHeight = height;
         this.requestLayout();
      }

   }

   public void setMenuGravity(int gravity) {
      FrameLayout.LayoutParams params = this.menuLayoutParams;
      // Calling setLayoutParams again after editing the gravity makes the parent see the change;
      // an equal gravity does nothing.
      if (params.gravity != gravity) {
         params.gravity = gravity;
         this.setLayoutParams(params);
      }

   }
}
