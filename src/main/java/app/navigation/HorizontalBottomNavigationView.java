/*
 * Bottom navigation menu view that is only as wide as its items and sits centered in a
 * FrameLayout. onMeasure works out one width per child into childWidths, then measures each
 * visible child at exactly that width and takes their sum as its own width. onLayout then places
 * the visible children edge to edge from the start side, mirrored for right to left. Shifting
 * sizing applies only when the label mode and item count call for shifting and
 * setItemHorizontalTranslationEnabled(true) has been called.
 */
package app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.ArrayList;


public final class HorizontalBottomNavigationView extends NavigationBarMenuView {

	public boolean itemHorizontalTranslationEnabled;
	public final int minItemWidth;
	public final int maxItemWidth;
	public final int minActiveItemWidth;
	public final int maxActiveItemWidth;
	/**
	 * Width per child index from the last measure, 0 for gone children; it is cleared and refilled
	 * on every onMeasure.
	 */
	public final ArrayList childWidths;

	@Override
	public final NavigationBarItemView createNavigationBarItemView(Context context) {
		return new BottomNavItemView(context);
	}

	public HorizontalBottomNavigationView(Context context) {
		super(context);
		this.childWidths = new ArrayList();
		// The bar is only as wide as its items and is centered.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.setLayoutParams(params);
		Resources res = this.getResources();
		this.minItemWidth = res.getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_item_min_width);
		this.maxItemWidth = res.getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_item_max_width);
		this.minActiveItemWidth = res.getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_active_item_min_width);
		this.maxActiveItemWidth = res.getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_active_item_max_width);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();
		int width = r - l;
		int height = b - t;
		int used = 0;

		for (int i = 0; i < count; ++i) {
			View child = this.getChildAt(i);
			// Gone children take no space, so the next visible child moves into
			// their slot.
			if (child.getVisibility() != View.GONE) {
				if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					// Right to left mirrors the offsets. With width 300 and children 100 and 80
					// wide, they take 200 to 300 and 120 to 200.
					int right = width - used;
					child.layout(right - child.getMeasuredWidth(), 0, right, height);
				} else {
					child.layout(used, 0, child.getMeasuredWidth() + used, height);
				}

				used += child.getMeasuredWidth();
			}
		}

	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MenuBuilder menu = this.getMenu();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Menu items and child views are counted separately; visibleCount decides the shares.
		int visibleCount = menu.getVisibleItems().size();
		int childCount = this.getChildCount();
		this.childWidths.clear();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every item gets the full height.
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int totalWidth = 0;
		int childWidth;
		int remainder;
		int activeNumber;
		int remainingWidth;
		int itemWidth;
		if (isShifting(this.getLabelVisibilityMode(), visibleCount) && this.itemHorizontalTranslationEnabled) {
			// A child must exist at the selected position.
			View selectedChild = this.getChildAt(this.getSelectedItemPosition());
			childWidth = this.minActiveItemWidth;
			if (selectedChild.getVisibility() != View.GONE) {
				selectedChild.measure(
						MeasureSpec.makeMeasureSpec(this.maxActiveItemWidth, MeasureSpec.AT_MOST), heightSpec);
				childWidth = Math.max(childWidth, selectedChild.getMeasuredWidth());
			}

			remainder = visibleCount - (selectedChild.getVisibility() != View.GONE ? 1 : 0);
			// The active width leaves minItemWidth for each other visible item. Example: width
			// 400, 4 visible items, selected measuring 120, minItemWidth 56, maxItemWidth 96,
			// maxActiveItemWidth 168. The active width is 120, the other three get 93 each, and
			// the 1 leftover pixel goes to the first visible child.
			activeNumber = Math.min(width - this.minItemWidth * remainder,
					Math.min(childWidth, this.maxActiveItemWidth));
			remainingWidth = width - activeNumber;
			itemWidth = Math.min(remainingWidth / (remainder == 0 ? 1 : remainder), this.maxItemWidth);
			int extra = remainingWidth - remainder * itemWidth;

			// The update clause appends after every iteration, so each child index, gone or not,
			// gets an entry.
			for (int i = 0; i < childCount;
			     this.childWidths.add(Integer.valueOf(totalWidth)),
					     ++i) {
				if (this.getChildAt(i).getVisibility() == View.GONE) {
					totalWidth = 0;
				} else {
					if (i == this.getSelectedItemPosition()) {
						totalWidth = activeNumber;
					} else {
						totalWidth = itemWidth;
					}

					if (extra > 0) {
						++totalWidth;
						--extra;
					}
				}
			}
		} else {
			// Without shifting, visible items share the width equally up to maxActiveItemWidth.
			// activeNumber counts the leftover pixels, handed out one per child from the first:
			// width 361 over 3 items gives 121, 120, 120.
			remainder = width / (visibleCount == 0 ? 1 : visibleCount);
			childWidth = Math.min(remainder, this.maxActiveItemWidth);
			activeNumber = width - visibleCount * childWidth;

			for (int i = 0; i < childCount;
			     ++i, this.childWidths.add(Integer.valueOf(totalWidth))) {
				if (this.getChildAt(i).getVisibility() == View.GONE) {
					totalWidth = 0;
				} else {
					itemWidth = childWidth;
					if (activeNumber > 0) {
						itemWidth = childWidth + 1;
						--activeNumber;
					}

					totalWidth = itemWidth;
				}
			}
		}

		totalWidth = 0;

		// Second pass: each visible child is measured at exactly its stored width, which is also
		// written into its layout params, and the widths are summed.
		for (remainder = 0; remainder < childCount; ++remainder) {
			View child = this.getChildAt(remainder);
			if (child.getVisibility() != View.GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(((Integer) this.childWidths.get(remainder)).intValue(),
						MeasureSpec.EXACTLY), heightSpec);
				child.getLayoutParams().width = child.getMeasuredWidth();
				totalWidth += child.getMeasuredWidth();
			}
		}

		// Reporting the summed width instead of the offered width keeps the wrap-content, centered
		// bar only as wide as its items.
		this.setMeasuredDimension(totalWidth, height);
	}

	public void setItemHorizontalTranslationEnabled(boolean enabled) {
		this.itemHorizontalTranslationEnabled = enabled;
	}
}
