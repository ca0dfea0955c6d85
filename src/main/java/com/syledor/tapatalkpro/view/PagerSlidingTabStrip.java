/*
 * A horizontally scrolling tab strip bound to a ViewPager: setViewPager inflates one tab view per
 * adapter page and inserts each through addTab, which wires clicks and padding, and
 * updateTabStyles then colours the tab at currentPosition with textColor and every other tab with
 * unselectTextColor. onDraw paints an indicator under the current tab, sliding it toward the next
 * tab in proportion to currentPositionOffset, plus a full-width underline and dividers between
 * tabs. currentPosition, currentPositionOffset and tabCount are the shared state read by drawing,
 * styling and scrolling, and SavedState carries currentPosition across instance-state saves.
 * setViewPager needs a pager that already has an adapter, and setShouldShortenUnderLine must come
 * before it to change which tab layout is inflated.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.FocusKeyboardTouchListener;
import androidx.viewpager.widget.ViewPager;

import app.byo.ByoColorResolver;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.config.ByoConfig;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ResUtil;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Implemented by a pager adapter that supplies an icon resource per page; updateTabStyles
	 * casts the adapter to this type when a tab view is an ImageButton.
	 */
	public interface IconTabProvider {
		public int getPageIconResId(int position);
	}

	/**
	 * Instance state that carries currentPosition next to the superclass state; writeToParcel
	 * appends it after the superclass fields.
	 */
	public static class SavedState extends View.BaseSavedState {
		public int currentPosition;

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

	}

	/**
	 * Order matters: the constructor reads index 0 as textSize and index 1 as textColor from this
	 * array.
	 */
	public static final int[] TAB_ATTRS = new int[] { android.R.attr.textSize,
			android.R.attr.textColor };
	/**
	 * Default tabs wrap their content; expanded tabs get width 0 with weight 1, so every tab takes
	 * an equal share of the container width.
	 */
	public final LinearLayout.LayoutParams defaultTabLayoutParams;
	public final LinearLayout.LayoutParams expandedTabLayoutParams;

	public final PageChangeDispatcher pageListener = new PageChangeDispatcher(this, 0);
	public ViewPager.OnPageChangeListener delegatePageListener;

	public final LinearLayout tabsContainer;
	public ViewPager pager;

	public int tabCount;

	public int currentPosition = 0;
	public float currentPositionOffset = 0f;

	public final Paint indicatorPaint;
	public final Paint dividerPaint;

	public int indicatorColor = 0xEEFFFFFF;
	public int underlineColor = 0x33888888;
	public int dividerColor = 0xFFFFFF;

	public boolean shouldExpand = false;
	public boolean textAllCaps = true;

	public int scrollOffset = 52;
	public int indicatorHeight = 3;
	public int underlineHeight = 1;
	public int dividerPadding = 10;
	public int tabPaddingLeftRight = 8;
	public int textSize = 14;
	public int textColor = 0xFFFFFFFF;
    public int unselectTextColor = 0xFFFFFFFF;
	public final int textStyle = Typeface.BOLD;
	public int lastScrollX = 0;

	public int tabBackgroundResId = DrawableIds.transparent_button;
	public Drawable tabBackground;

	public Locale locale;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the tab container to the strip's width when the tabs are
		// narrower, and clearing will-not-draw lets onDraw run for this ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams tabsContainerLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabsContainer.setLayoutParams(tabsContainerLp);
		addView(tabsContainer);

		Drawable drawable;
		boolean isLight = AppUtils.isLightTheme(getContext());
        ByoColorResolver.resolveColor(getContext());
        Context viewContext = getContext();
        // DEF_COLOR_DARK is a shared static that is filled only while it still holds -1, so later
        // strips reuse the first value computed.
        if (ByoConfig.DEF_COLOR_DARK == -1) {
            ByoConfig.DEF_COLOR_DARK = ResUtil.getMixedColor(0, ByoColorResolver.resolveColor(viewContext), .7f);
        }
			if (isLight) {
			textColor = getResources().getColor(R.color.all_white);
			unselectTextColor = getResources().getColor(R.color.text_tab_unselect_color);
			getResources().getColor(ColorResIds.gray_636364);
		} else {
			textColor = getResources().getColor(R.color.all_white);
			unselectTextColor = getResources().getColor(R.color.text_tab_unselect_color);
			getResources().getColor(ColorResIds.gray_636364);
		}
		// The theme picks the strip background, the drawable shown behind a pressed or selected
		// tab, and the indicator colour; XML attributes read below can still override the
		// indicator colour.
		if (isLight) {
			setBackgroundResource(R.color.orange_e064);
			drawable = new ColorDrawable(getContext().getResources()
					.getColor(ColorResIds.orange_b35));
			indicatorColor = getResources().getColor(R.color.all_white);
		} else {
			setBackgroundResource(ColorResIds.feed_filter_divice_color);
			drawable = new ColorDrawable(getContext().getResources()
					.getColor(ColorResIds.tab_strip_dark));
			indicatorColor = getResources().getColor(ColorResIds.card_color2);
		}
		// StateListDrawable uses the first entry whose states match, so the first entry (neither
		// selected nor pressed) gives idle tabs a transparent background, and pressed or selected
		// tabs fall through to the themed drawable.
		StateListDrawable backgroundSelector = new StateListDrawable();
		backgroundSelector.addState(
				new int[] { -android.R.attr.state_selected,
						-android.R.attr.state_pressed },
				new ColorDrawable(getContext().getResources().getColor(ColorResIds.transparent)));
		backgroundSelector.addState(new int[] { android.R.attr.state_pressed }, drawable);
		backgroundSelector.addState(new int[] { android.R.attr.state_selected }, drawable);
		// tabCount is still 0 here, so the updateTabStyles call inside only stores the drawable; a
		// pstsTabBackground attribute read below replaces it.
		setTabBackgroundDrawable(backgroundSelector);

		dividerColor = getResources().getColor(ColorResIds.transparent);
		// The dp defaults become pixels, e.g. a scrollOffset of 52 dp at density 2 becomes 104 px;
		// these pixel values then serve as defaults for the custom attributes, which are read as
		// pixel sizes.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

		// get system attrs (android:textSize and android:textColor)

		TypedArray a = context.obtainStyledAttributes(attrs, TAB_ATTRS);

		if (a.hasValue(0)) {
			// The attribute comes back in pixels and is divided by scaledDensity to get sp, e.g.
			// 28 px at scaledDensity 2 gives 14, because updateTabStyles applies textSize in SP
			// units.
			textSize = Math.round(a.getDimension(0, textSize) / dm.scaledDensity);
		}
		// Without an android:textColor attribute the themed textColor is kept as the default.
		textColor = a.getColor(1, textColor);

		a.recycle();

		// get custom attrs

		a = context.obtainStyledAttributes(attrs,
				StyleableIds.PagerSlidingTabStrip);

		indicatorColor = a.getColor(
				StyleableIds.PagerSlidingTabStrip_pstsIndicatorColor,
				indicatorColor);
		underlineColor = a.getColor(
				StyleableIds.PagerSlidingTabStrip_pstsUnderlineColor,
				underlineColor);
		dividerColor = a.getColor(
				StyleableIds.PagerSlidingTabStrip_pstsDividerColor,
				dividerColor);
		indicatorHeight = a.getDimensionPixelSize(
				StyleableIds.PagerSlidingTabStrip_pstsIndicatorHeight,
				indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(
				StyleableIds.PagerSlidingTabStrip_pstsUnderlineHeight,
				underlineHeight);
		dividerPadding = a.getDimensionPixelSize(
				StyleableIds.PagerSlidingTabStrip_pstsDividerPadding,
				dividerPadding);
		tabPaddingLeftRight = a.getDimensionPixelSize(
				StyleableIds.PagerSlidingTabStrip_pstsTabPaddingLeftRight,
				tabPaddingLeftRight);
		tabBackgroundResId = a.getResourceId(
				StyleableIds.PagerSlidingTabStrip_pstsTabBackground,
				tabBackgroundResId);
		// tabBackground is replaced only when the attribute is present; otherwise the state-list
		// drawable built above stays in use.
		if (a.hasValue(StyleableIds.PagerSlidingTabStrip_pstsTabBackground)) {
			tabBackground = getResources().getDrawable(tabBackgroundResId);
		}
		shouldExpand = a.getBoolean(StyleableIds.PagerSlidingTabStrip_pstsShouldExpand,
				shouldExpand);
		scrollOffset = a.getDimensionPixelSize(
				StyleableIds.PagerSlidingTabStrip_pstsScrollOffset,
				scrollOffset);
		textAllCaps = a.getBoolean(
				StyleableIds.PagerSlidingTabStrip_pstsTextAllCaps,
				textAllCaps);

		a.recycle();

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(0);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		// locale is always null at this point, so it always takes the configuration's locale.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state having been produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/**
	 * The tab is inserted at child index position, and its click listener is bound to that same
	 * index; layout params are chosen from shouldExpand at insertion time, so changing
	 * shouldExpand later does not alter tabs already added.
	 */
	public final void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new ItemClickListener(this, position, 0));
		tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams
						: defaultTabLayoutParams);
		tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
	}

	public boolean shortenUnderline = false;

	/**
	 * This also zeroes tabPaddingLeftRight, so tabs added afterwards get no side padding; it must
	 * precede setViewPager for the shortened layout to be inflated.
	 */
	public void setShouldShortenUnderLine(boolean shortenUnderline) {
		this.shortenUnderline = shortenUnderline;
		tabPaddingLeftRight = 0;
	}

	/**
	 * Returns null for an index past the last child; for a RelativeLayout child it returns the
	 * inner title TextView (tab_textview when shortenUnderline is set, otherwise
	 * notificationtab_name), and any other child is returned as it is.
	 */
	public final View getTabView(int position) {
		if (position >= getTabsContainer().getChildCount()) {
			return null;
		}
		View v = tabsContainer.getChildAt(position);

		if (v instanceof RelativeLayout) {
			TextView tab_name = (TextView) v.findViewById(ViewIds.notificationtab_name);
			if (shortenUnderline) {
				tab_name = (TextView) v.findViewById(ViewIds.tab_textview);
			}
			return tab_name;
		} else {
			return v;
		}
	}

	/**
	 * Restyles every current tab; it reads currentPosition, so it has to run again whenever the
	 * selected tab, colours, size or caps change.
	 */
	public final void updateTabStyles() {
		if (tabBackground == null) {
			tabBackground = getResources().getDrawable(tabBackgroundResId);
		}

		for (int i = 0; i < tabCount; i++) {
			View tab = getTabView(i);
			View tab_tap = tabsContainer.getChildAt(i);
            // Each tab gets its own drawable from the shared constant state, so one tab's pressed
            // or selected state does not change the others.
            ResUtil.setBg(tab_tap,
                    tabBackground.getConstantState().newDrawable());

			// A missing title view (null from getTabView) skips both branches, leaving only the
			// background applied.
			if (tab instanceof TextView) {
				TextView tabTextView = (TextView) tab;
				// In shortened mode the text view keeps no side padding, so the indicator drawn
				// from its bounds spans just the text.
				if (!shortenUnderline) {
					tabTextView.setPadding(tabPaddingLeftRight, 0,
							tabPaddingLeftRight, 0);
				}
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				tabTextView.setTypeface(null, textStyle);
				if (i == currentPosition) {
					tabTextView.setTextColor(textColor);
				} else {
					tabTextView.setTextColor(unselectTextColor);
				}
				// All caps follows textAllCaps on every restyle.
				tabTextView.setAllCaps(textAllCaps);
			} else if (tab instanceof ImageButton) {
				if (i == currentPosition) {
					((IconTabProvider) pager.getAdapter()).getPageIconResId(i);
				} else {
					((IconTabProvider) pager.getAdapter()).getPageIconResId(i);
				}
			}
		}
	}

	/**
	 * Scrolls so the tab at position sits scrollOffset pixels from the left edge; the tabs must
	 * already be laid out, since it reads child left edges.
	 */
	public static void scrollToChild(PagerSlidingTabStrip pagerSlidingTabStrip,
			int position, int positionOffset) {
		if (pagerSlidingTabStrip.tabCount == 0) {
			return;
		}

		// positionOffset is in pixels and is added to the tab's left edge.
		int newScrollX = pagerSlidingTabStrip.tabsContainer.getChildAt(position).getLeft()
				+ positionOffset;

		// The first tab with no offset scrolls to its own left edge; for example, with tab left
		// 300, offset 0 and scrollOffset 104, the result is 196.
		if (position > 0 || positionOffset > 0) {
			newScrollX -= pagerSlidingTabStrip.scrollOffset;
		}

		// Repeating the last scroll position is skipped, so frequent calls during a swipe do not
		// issue the same scrollTo again.
		if (newScrollX != pagerSlidingTabStrip.lastScrollX) {
			pagerSlidingTabStrip.lastScrollX = newScrollX;
			pagerSlidingTabStrip.scrollTo(newScrollX, 0);
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		indicatorPaint.setColor(indicatorColor);
		// currentPosition must index an existing child, since its bounds are read directly.
		View currentTab = tabsContainer.getChildAt(currentPosition);

		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// In shortened mode the indicator spans only the inner text view; its left and right are
		// relative to the tab, so the tab's own left edge is added.
		if (shortenUnderline) {
			View tab_textview = currentTab.findViewById(ViewIds.tab_textview);
			if (tab_textview != null) {
				lineLeft = currentTab.getLeft() + tab_textview.getLeft();
				lineRight = currentTab.getLeft() + tab_textview.getRight();
			}
		}

		// The indicator is linearly interpolated toward the next tab; for example, with current
		// [0,200], next [200,360] and offset 0.25, left = 0.25×200+0.75×0 = 50 and right =
		// 0.25×360+0.75×200 = 240.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			float nextTabLeft = nextTab.getLeft();
			float nextTabRight = nextTab.getRight();
			if (shortenUnderline) {
				View tab_textview = nextTab.findViewById(ViewIds.tab_textview);
				if (tab_textview != null) {
					nextTabLeft = nextTab.getLeft() + tab_textview.getLeft();
					nextTabRight = nextTab.getLeft() + tab_textview.getRight();
				} else {
					nextTabLeft = nextTab.getLeft();
					nextTabRight = nextTab.getRight();
				}
			}
			lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset)
					* lineLeft);
			lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset)
					* lineRight);
		}
		// The indicator fills the bottom indicatorHeight pixels, then the same paint is recoloured
		// to draw the underline across the whole container width.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight,
				height, indicatorPaint);
		indicatorPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, indicatorPaint);
		dividerPaint.setColor(dividerColor);
		// A divider goes at the right edge of each tab except the last, inset dividerPadding
		// pixels from the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public int getIndicatorColor() {
		return this.indicatorColor;
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public int getIndicatorHeight() {
		return indicatorHeight;
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public int getUnderlineColor() {
		return underlineColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public int getUnderlineHeight() {
		return underlineHeight;
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public int getDividerPadding() {
		return dividerPadding;
	}

	/**
	 * The new offset only takes effect on the next scrollToChild call.
	 */
	public void setScrollOffset(int scrollOffsetPx) {
		this.scrollOffset = scrollOffsetPx;
		invalidate();
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Only requestLayout is triggered; tabs already added keep the layout params they were given
	 * in addTab.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public boolean getShouldExpand() {
		return shouldExpand;
	}

	/**
	 * Existing tabs keep their caps setting until the next updateTabStyles call.
	 */
	public void setAllCaps(boolean textAllCaps) {
		this.textAllCaps = textAllCaps;
	}

	/**
	 * updateTabStyles applies this value in SP units.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

    public void setUnselectTextColor(int unselectTextColor) {
        this.unselectTextColor = unselectTextColor;
        updateTabStyles();
    }

    public void setUnselectTextColorResource(int resId) {
        this.unselectTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Existing tabs keep their background until the next updateTabStyles call.
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		tabBackground = getResources().getDrawable(tabBackgroundResId);
	}

	public int getTabBackground() {
		return tabBackgroundResId;
	}

	public void setTabBackgroundDrawable(Drawable drawable){
		this.tabBackground = drawable;
		updateTabStyles();
	}

	public void setDoubleClickListener(ItemSelectionListener listener) {
	}

	public ItemSelectionListener getDoubleClickListener() {
		return null;
	}

	/**
	 * The argument is treated as dp and converted to pixels before being applied to every existing
	 * tab.
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPaddingLeftRight = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPx,
						getResources().getDisplayMetrics());
		for (int i = 0; i < this.tabCount; i++){
			View tab = this.tabsContainer.getChildAt(i);
			tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
		}
	}

	/**
	 * Unlike setTabPaddingLeftRight, the argument is used as raw pixels.
	 */
	public void setNotificationTabPadding(int paddingPx){
		this.tabPaddingLeftRight = paddingPx;
		for (int i = 0; i < this.tabCount; i++){
			View tab = this.tabsContainer.getChildAt(i);
			tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
		}
	}

	public int getTabPaddingLeftRight() {
		return tabPaddingLeftRight;
	}

	public LinearLayout getTabsContainer() {
		return tabsContainer;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;

		// The pager is stored before this check, so the field is replaced even when this throws.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		// Old tabs are removed so that tabCount and the container's children stay one-to-one with
		// the adapter's pages.
		tabsContainer.removeAllViews();
		tabCount = this.pager.getAdapter().getCount();
		View tabView = null;
		for (int i = 0; i < tabCount; i++) {
			String titleStr = this.pager.getAdapter().getPageTitle(i).toString();

			// The shortened layout exposes tab_textview, which getTabView and onDraw look up; the
			// other layout exposes notificationtab_name.
			if (shortenUnderline) {
				tabView = LayoutInflater.from(getContext()).inflate(
						LayoutResources.sliding_tab_textview, null);
				TextView textView = (TextView) tabView.findViewById(ViewIds.tab_textview);
				textView.setText(titleStr);
				addTab(i, tabView);
				tabView.setOnTouchListener(new FocusKeyboardTouchListener(this, i));
			} else {
				tabView = LayoutInflater.from(getContext()).inflate(
						LayoutResources.notification_tabview, null);
				TextView tab_name = (TextView) tabView
						.findViewById(ViewIds.notificationtab_name);
				ImageView tab_point = (ImageView) tabView
						.findViewById(ViewIds.notificationtab_point);
				tab_name.setText(titleStr);
				addTab(i, tabView);
				tabView.setOnTouchListener(new FocusKeyboardTouchListener(this, i));
			}
		}
		// The current item is read before styling, so the right tab gets textColor at once.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();

		// Once the new tabs are laid out, the strip scrolls to the pager's current page.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself so the scroll happens once per setViewPager
						// call; child left edges are only valid after this layout pass.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						currentPosition = pager.getCurrentItem();
						scrollToChild(PagerSlidingTabStrip.this, currentPosition, 0);
					}
				});
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public long lastClickTime = 0;
}
