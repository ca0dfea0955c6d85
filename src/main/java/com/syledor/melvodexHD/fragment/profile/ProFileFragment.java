/*
 * Shows a user's profile list for a forum. newInstance packs the username and forum status into
 * arguments, onCreate unpacks them, and onActivityCreated styles the list once the view exists.
 * The divider and background follow the color mode preference.
 */
package com.syledor.melvodexHD.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.forum.ForumStatus;

public class ProFileFragment extends BaseFragment {

	public String mUsername;
	public ForumStatus forumStatus;
	public ListView mListView;

	/**
	 * The activity goes on the field directly, so a recreated fragment has it null until
	 * onActivityCreated falls back to getActivity().
	 */
	static public ProFileFragment newInstance(String username,
			ForumStatus forumStatus, BaseActivity act) {
		ProFileFragment mFragment = new ProFileFragment();
		mFragment.mactivity = act;
		Bundle mBundle = new Bundle();
		mBundle.putString("username", username);
		mBundle.putSerializable("forumStatus", forumStatus);
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mactivity==null){
			this.setMactivity(this.getActivity());
		}
		// Looked up in the fragment's own view, which exists only after onCreateView has returned.
		mListView = (ListView) this.getView().findViewById(R.id.profilelist);
		// Both branches use a divider height of 2 pixels; only the divider drawable and the
		// background differ between dark and light mode.
		if(TapPreferenceActivity.getColorMode(mactivity)){
			this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
			mListView.setDivider(ProFileFragment.this.getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark));
	        mListView.setDividerHeight(2);
		} else{
			mListView.setDivider(ProFileFragment.this.getResources().getDrawable(R.drawable.hd_divider_with_shadow));
	        mListView.setDividerHeight(2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mUsername = this.getArguments().getString("username");
		this.forumstatus = (ForumStatus) this.getArguments().getSerializable("forumStatus");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View converView = inflater.inflate(R.layout.profilefragment, container,
				false);
		return converView;
	}

}
