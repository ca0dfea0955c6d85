/*
 * A TextInputLayout that shows its own helper line as an added TextView and keeps it and the error
 * line mutually exclusive. Helper text and color come from the styled attributes at construction
 * and are applied once an EditText child is added. Enabling the error removes the helper view, and
 * disabling it restores the stored helper text. helperTextView exists only while helperTextShown
 * is true, because it is created on enable and removed and dropped on disable.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.resources2.ResourceIds;
import app.resources2.StyleableIds;


import com.google.android.material.textfield.TextInputLayout;
import com.melvodex.base.util.DensityUtil;

public class TkTextInputLayout extends TextInputLayout {

	public boolean helperTextShown = false;
	public TextView helperTextView;
	public ColorStateList helperTextColor;
	public CharSequence helperText;
	public boolean errorShown = false;
	public int helperTextAppearanceRes = ResourceIds.HelperTextAppearance;

	public TkTextInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.CustomTextInputLayout, 0, 0);

		try {
			helperTextColor = a.getColorStateList(StyleableIds.CustomTextInputLayout_helperTextColor);
			helperText = a.getText(StyleableIds.CustomTextInputLayout_helperText);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void addView(View view, int index, final ViewGroup.LayoutParams params) {
		super.addView(view, index, params);

		// Applied here, once the EditText child arrives, rather than in the constructor.
		if (view instanceof EditText && !TextUtils.isEmpty(helperText) ) {
			setHelperText(helperText);
		}

	}

	public int getHelperTextAppearance() {return helperTextAppearanceRes;}

	@Override
	public void setErrorEnabled(boolean enabled) {
		// State is tracked in errorShown, and repeated calls with the same value do nothing.
		if (errorShown == enabled) {return;}
		errorShown = enabled;

		if (enabled && helperTextShown) {setHelperTextEnabled(false);}
		super.setErrorEnabled(enabled);
		if (!enabled && !TextUtils.isEmpty(helperText)) {
			setHelperText(helperText);
		}
	}

	@Override
	public void setHelperText(CharSequence helperText) {
		this.helperText = helperText;
		if (!helperTextShown) {
			// With no helper view yet, empty text is only stored and nothing is created.
			if (TextUtils.isEmpty(helperText)) {return;}
			setHelperTextEnabled(true);
		}
		if (!TextUtils.isEmpty(helperText)) {
			helperTextView.setText(helperText);
			helperTextView.setVisibility(VISIBLE);
		} else {
			// Empty text clears a visible helper view but leaves it attached.
			if (helperTextView.getVisibility() == VISIBLE) {
				helperTextView.setText(null);
			}
		}

		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
	}

	/**
	 * Only stored; it is used for the next helper view that setHelperTextEnabled(true) creates.
	 */
	public void setHelperTextAppearance(int helperTextAppearanceRes) {
		this.helperTextAppearanceRes = helperTextAppearanceRes;
	}

	@Override
	public void setHelperTextColor(ColorStateList helperTextColor) {
		// Only stored; like the appearance, it is applied only when a new helper view is created.
		this.helperTextColor = helperTextColor;
	}

	@Override
	public void setHelperTextEnabled(boolean enabled) {
		if (helperTextShown == enabled) {return;}

		// Turning the error off may re-enter this method through setHelperText when helperText is
		// non-empty, creating and attaching the view already.
		if (enabled && errorShown) {setErrorEnabled(false);}

		// Rechecked because the re-entrant call above may already have shown the view; without
		// this check a second TextView would be created.
		if (helperTextShown != enabled) {
			if (enabled) {
				helperTextView = new TextView(getContext());
				helperTextView.setTextAppearance(getContext(),helperTextAppearanceRes);
				// Set after the appearance, so 13 sp overrides the appearance's size.
				helperTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				if (helperTextColor != null) {
					helperTextView.setTextColor(helperTextColor);
				}
				// Starts invisible; setHelperText makes it visible when it sets non-empty text.
				helperTextView.setVisibility(INVISIBLE);
				if (helperTextView != null) {
					int paddingTopPx = DensityUtil.dip2px(getContext(), 5f);
					ViewCompat.setPaddingRelative(helperTextView, 0, paddingTopPx, 0, 0);
				}

				// The view is attached only while the layout has fewer than two children;
				// otherwise it is created but not added.
				if (getChildCount() < 2) {
					addView(helperTextView);
				}
			} else {
				removeView(helperTextView);
				helperTextView = null;
			}
			helperTextShown = enabled;
		}
	}
}
