package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children (tags, participant names) out in rows, wrapping to a new row when one is full.
 */
public class FlowLayout extends FlexboxLayout
{
	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFlexWrap(FlexWrap.WRAP);
	}
}
