/*
 * Base fragment for a list screen: a swipe-refresh layout around a recycler view, a full-screen
 * loading view, and a no-data view inflated from a ViewStub on first need. onCreateView inflates
 * getLayoutId(), which subclasses may override, and keeps the view references. onActivityCreated
 * records the host activity and its action bar. The showNoData methods store the message and icon
 * first, so the first inflation applies them. Later calls update the existing view.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.download.ThemeUtils;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.tk.TkRecyclerView;
import com.melvodex.base.R;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;

public class BaseListFragment extends SyledorFragment
{
	public BaseActivity host;
	public MultiSwipeRefreshLayout refreshLayout;
	public TkRecyclerView recyclerView;
	public ActionBar actionBar;
	public MelvoDexLoading loadingView;
	public View noDataView;
	public ImageView emptyIconView;
	public TextView emptyTextView;
	public String emptyText;
	public int emptyIconRes;

	public int getLayoutId()
	{
		// Any replacement layout must contain the refresh_layout, recyclerview, full_loading and
		// no_data ids that the view lookups here expect.
		return LayoutResources.base_recycerview_lay;
	}

	public final void hideLoadingView()
	{
		View view;
		if ((view = this.loadingView) != null)
			view.setVisibility(View.GONE);
	}

	public final void hideNoDataView()
	{
		View view;
		if ((view = this.noDataView) != null)
			view.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The hosting activity must be a BaseActivity; the cast throws otherwise.
		this.host = (BaseActivity) this.getActivity();
		this.actionBar = this.host.getSupportActionBar();
		final String str = null;
		if (this.host != null && this.actionBar != null && !StringUtil.isEmpty(str))
			this.actionBar.setTitle(str);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.recyclerView != null) {
            // Only horizontal padding is reapplied after a configuration change, read from the
            // current resources; vertical padding is reset to zero.
            int i = (int)getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            this.recyclerView.setPadding(i, 0, i, 0);
        } 
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View inflated;
		(this.refreshLayout = (MultiSwipeRefreshLayout) (
			inflated = inflater.inflate(this.getLayoutId(), container, false)).findViewById(ViewIds.refresh_layout)
		).setColorSchemeResources(ThemeUtils.getRefreshColors());
		this.recyclerView = inflated.findViewById(ViewIds.recyclerview);
		this.loadingView = inflated.findViewById(ViewIds.full_loading);
		return inflated;
	}

	public final void showNoDataView()
	{
		// The stub is inflated at most once. After inflation a ViewStub leaves the hierarchy, so
		// the inflated view has to be cached in noDataView. This needs getView(), so it does
		// nothing before onCreateView.
		if (this.noDataView == null && this.getView() != null)
		{
			if ((this.noDataView = ((ViewStub) this.getView().findViewById(ViewIds.no_data)).inflate()) != null)
			{
				this.emptyIconView = this.noDataView.findViewById(ViewIds.message_icon);
				this.emptyTextView = this.noDataView.findViewById(ViewIds.message_text);
				this.noDataView.setVisibility(View.VISIBLE);
				this.emptyIconView.setImageResource(this.emptyIconRes);
				this.emptyTextView.setText(this.emptyText);
			}
		}
	}

	public final void showNoDataRes(int msgId, int iconRes)
	{
		// Needs host, so this must not be called before onActivityCreated.
		this.emptyText = this.host.getString(msgId);
		this.emptyIconRes = iconRes;
		this.showNoDataView();
		// Example: the first call inflates the view with these values via showNoDataView. A second
		// call with another message skips inflation and this block swaps the text and icon.
		if (this.noDataView != null)
		{
			this.noDataView.setVisibility(View.VISIBLE);
			this.emptyIconView.setImageResource(iconRes);
			this.emptyTextView.setText(msgId);
		}
	}

	public final void showNoDataText(int iconRes, String text)
	{
		this.emptyText = text;
		this.emptyIconRes = iconRes;
		this.showNoDataView();
		if (this.noDataView != null)
		{
			this.noDataView.setVisibility(View.VISIBLE);
			this.emptyIconView.setImageResource(iconRes);
			this.emptyTextView.setText(text);
		}
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && this.host != null && this.actionBar != null) {
            String str = null;
            if (!StringUtil.isEmpty(str))
                this.actionBar.setTitle(str);
        }
    }
}
