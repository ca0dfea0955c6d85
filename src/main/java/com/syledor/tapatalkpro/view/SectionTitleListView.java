package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

/**
 * An expandable list of sections (forums and their subforums) that can show a loading row at its
 * end while more rows load.
 */
public class SectionTitleListView extends ExpandableListView
{
	public boolean headerViewVisible = true;
	public boolean loadingMoreEnabled;
	public ContentCallback scrollListener;
	private View loadingFooter;

	public SectionTitleListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setmHeaderViewVisible(boolean visible)
	{
		this.headerViewVisible = visible;
	}

	/** Shows or removes the loading row at the end of the list. */
	public void setLoadingMoreEnabled(boolean enabled)
	{
		this.loadingMoreEnabled = enabled;
		if (enabled && this.loadingFooter == null)
		{
			this.loadingFooter = new ProgressBar(getContext());
			addFooterView(this.loadingFooter, null, false);
		}
		else if (!enabled && this.loadingFooter != null)
		{
			removeFooterView(this.loadingFooter);
			this.loadingFooter = null;
		}
	}

	public void setOnScrollListenerForOther(ContentCallback listener)
	{
		this.scrollListener = listener;
	}
}
