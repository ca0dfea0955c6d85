/*
 * Shows popular images for one forum as columns of linear layouts inside a scrolling view, and
 * rebuilds those columns whenever the orientation changes. The forum status travels through the
 * argument bundle from newInstance into onCreate, and the views are looked up once the activity
 * exists, in onActivityCreated. Each layout pass clears the columns and creates a fresh
 * PopularImageAdapter. The new adapter carries over the previous adapter's items and page, then is
 * published on the Entrance activity. The options menu comes from a PopularImageMenuController
 * that follows the same landscape flag.
 */
package com.syledor.melvodexHD.fragment.popularimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.adapter.PopularImageAdapter;
import com.syledor.melvodexHD.data.PopularImage;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.PopularImageMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.melvodexHD.view.ScrollViewWithListener;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;
import java.util.List;

public class PopularImageFragment extends BaseFragment{
	public Context mContext;
	private ProgressBar bar;
	public LinearLayout lay1,lay2,lay3,lay4;
	public ForumStatus forumStatus;
	public LinearLayout totallay;
	public List<LinearLayout> laylist;
	public ScrollViewWithListener lay;

	/**
	 * The activity is set on the field directly rather than through arguments, so a recreated
	 * fragment starts with it null; onActivityCreated then falls back to getActivity().
	 */
	public static PopularImageFragment newInstance(Activity mActivity,
			ForumStatus forumStatus) {
		PopularImageFragment frag = new PopularImageFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("forumStatus", forumStatus);
		frag.setArguments(mBundle);
		frag.mactivity = (BaseActivity) mActivity;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was built through newInstance.
		forumStatus = (ForumStatus) getArguments().getSerializable(
				"forumStatus");
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hidden fragments skip the rebuild entirely; an orientation that is neither landscape nor
		// portrait leaves both menu and views untouched.
		if(!isHidden()){
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// menuController exists only after onCreateOptionsMenu has run; the menu is cleared
			// before being recreated so items built for the previous orientation do not remain.
			if(menuController!=null){
				menuController.setLandscape(true);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
			}
			initLandscapeView();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(menuController!=null){
				menuController.setLandscape(false);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
			}
			initPortraitView();
		}
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// A new controller is built every time the menu is created, replacing any earlier one.
		this.menuController = new PopularImageMenuController(this.mactivity, this.forumStatus, menu);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.menuController.setLandscape(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.menuController.setLandscape(false);
		}
		this.menuController.clearMenu(menu);
		this.menuController.createMenu(menu);	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The controller is handed the current adapter only if it holds none yet.
		if(menuController.mAdapter==null){
			menuController.setmAdapter(mAdapter);
		}
		// Only items in group 8 or those the base class treats as default are handled here;
		// returning false leaves the rest to other handlers.
		if (8 == item.getGroupId()||this.isDefaultMenuItem(item.getItemId())){
			this.menuController.onItemClick(item);
			return true;
		}else{
		return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mactivity==null){
			this.setMactivity(this.getActivity());
		}
		if(TapPreferenceActivity.getColorMode(mactivity)){
			this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
		}
		// The progress bar and columns are found through the activity's view hierarchy, so they
		// must already be attached when this runs.
		bar = (ProgressBar) mactivity.findViewById(R.id.popularprogress);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initLandscapeView();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			initPortraitView();
		}
	}
	
	// Landscape layout: images are spread over four columns.
	private void initLandscapeView() {
	    lay=(ScrollViewWithListener)mactivity.findViewById(R.id.popularimagelay);
		lay1 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay1);
		lay2 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay2);
		lay3 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay3);
		lay4 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay4);
		// laylist decides which columns the adapter receives: all four here, only the first two in
		// portrait.
		laylist=new ArrayList<LinearLayout>();
		laylist.add(lay1);
		laylist.add(lay2);
		laylist.add(lay3);
		laylist.add(lay4);
		// Every column is emptied so the new adapter starts from blank layouts instead of sitting
		// on top of the old adapter's views.
		lay1.removeAllViews();
		lay2.removeAllViews();
		lay3.removeAllViews();
		lay4.removeAllViews();
		lay3.setVisibility(View.VISIBLE);
		lay4.setVisibility(View.VISIBLE);
		// With an existing adapter, its items are copied into a new list and its page kept, so the
		// rebuilt adapter starts from what was already loaded; a first build passes null and page
		// 0.
		if(mAdapter != null){
			ArrayList<PopularImage> cachedData = new ArrayList<PopularImage>();
			cachedData.addAll(((PopularImageAdapter) mAdapter).mDatas);
			int page = ((PopularImageAdapter) mAdapter).page;
			mAdapter = new PopularImageAdapter(mactivity, forumStatus, bar,
				laylist,lay,cachedData,page);			
		}else{
		mAdapter = new PopularImageAdapter(mactivity, forumStatus, bar,
		laylist,lay,null,0);
		}
		((Entrance)mactivity).popularimagead=(PopularImageAdapter)mAdapter;
	}
	
	// Portrait layout: only the first two columns are used.
	private void initPortraitView() {
	    lay=(ScrollViewWithListener)mactivity.findViewById(R.id.popularimagelay);
		lay1 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay1);
		lay2 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay2);
		lay3 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay3);
		lay4 = (LinearLayout) mactivity.findViewById(R.id.popularimagelay4);
		laylist=new ArrayList<LinearLayout>();
		laylist.add(lay1);
		laylist.add(lay2);
		lay1.removeAllViews();
		lay2.removeAllViews();
		lay3.removeAllViews();
		lay4.removeAllViews();
		// The unused third and fourth columns are cleared and set to GONE so they take no space in
		// the narrower layout.
		lay3.setVisibility(View.GONE);
		lay4.setVisibility(View.GONE);
		if(mAdapter != null){
			ArrayList<PopularImage> cachedData = new ArrayList<PopularImage>();
			cachedData.addAll(((PopularImageAdapter) mAdapter).mDatas);
			int page = ((PopularImageAdapter) mAdapter).page;
			mAdapter = new PopularImageAdapter(mactivity, forumStatus, bar,
				laylist,lay,cachedData,page);			
		}else{
		mAdapter = new PopularImageAdapter(mactivity, forumStatus, bar,
		laylist,lay,null,0);
		}
		((Entrance)mactivity).popularimagead=(PopularImageAdapter)mAdapter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the light layout is inflated; dark mode is applied afterwards by swapping the
		// background in onActivityCreated.
		View converView = inflater.inflate(R.layout.popularimagefragment_light, container, false);
		return converView;
	}
	
}
