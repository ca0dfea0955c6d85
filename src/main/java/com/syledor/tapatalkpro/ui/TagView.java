package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syledor.tapatalkpro.bean.InterestTag;

/**
 * A chip showing one interest tag; a tap on it opens what the tag stands for.
 */
public abstract class TagView extends LinearLayout
{
	public TagView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public abstract InterestTag getInterestTag();
}
