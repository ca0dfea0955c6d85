package app.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

import app.resources.Dimens;
import app.resources.Layouts;

/**
 * Bottom navigation item that takes its default margin and layout from the design resources.
 */
public final class BottomNavItemView extends NavigationBarItemView {
	@Override
	public int getItemDefaultMarginResId() {
		return Dimens.design_bottom_navigation_margin;
	}

	@Override
	public int getItemLayoutResId() {
		return Layouts.design_bottom_navigation_item;
	}

	public BottomNavItemView(Context context) {
		super(context);
	}
}
