/*
 * Navigation bar item that takes its layout and default margin from the Material bottom-navigation
 * resources; HorizontalBottomNavigationView creates its items from this class.
 */
package app.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;


public final class BottomNavItemView extends NavigationBarItemView {
	@Override
	public int getItemDefaultMarginResId() {
		return com.google.android.material.R.dimen.design_bottom_navigation_margin;
	}

	@Override
	public int getItemLayoutResId() {
		return com.google.android.material.R.layout.design_bottom_navigation_item;
	}

	public BottomNavItemView(Context context) {
		super(context);
	}
}
