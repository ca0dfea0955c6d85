/*
 * Lists private conversations and opens the one that is tapped in the activity's third pane as a
 * ConversationContentFragment. The forum status comes from the arguments, and mactivity is
 * restored in onActivityCreated when it is missing. The options menu controller is rebuilt on
 * every menu creation. It gets the list adapter lazily, because showself builds that adapter
 * separately. lastclick records the list position that was last opened, so repeat taps can be
 * ignored and the previous child fragment replaced; setInitType resets it.
 */
package com.syledor.melvodexHD.fragment.conversation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.ConversationMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.conversation.ConvAdapter;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.forum.ForumStatus;

public class ConversationFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private ListView listview;
	private int lastclick = -1;

	public static ConversationFragment newInstance(
			ForumStatus forumstatus, BaseActivity activity) {

		ConversationFragment pm = new ConversationFragment();
		Bundle mBundle = new Bundle();

		mBundle.putSerializable("forumstatus", forumstatus);
		pm.setArguments(mBundle);
		// Set directly and therefore lost on recreation, which is why onActivityCreated falls back
		// to getActivity.
		pm.mactivity = activity;
		return pm;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forumstatus = (ForumStatus) getArguments().getSerializable(
				"forumstatus");
		setHasOptionsMenu(true);
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isHidden()) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (menuController != null) {
					menuController.setLandscape(true);
					menuController.clearMenu(menu);
					menuController.createMenu(menu);
				}
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (menuController != null) {
					menuController.setLandscape(false);
					menuController.clearMenu(menu);
					menuController.createMenu(menu);
				}
			}
		}
	}

	public void onCreateOptionsMenu(
			Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// A new controller replaces any earlier one each time the menu is created, and its
		// landscape flag is set before the menu is filled.
		menuController = new ConversationMenuController(
				mactivity,
				mactivity.forumStatus, menu);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	};
	
	public boolean onOptionsItemSelected(
			MenuItem item) {
		// mAdapter is built in showself, so it is handed to the controller when the first item is
		// selected.
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Group 1 marks this controller's items; everything else returns false.
		if (1 == item.getGroupId() ||isDefaultMenuItem(item.getItemId())) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mactivity == null) {
			setMactivity(getActivity());
		}
		showself();
	}

	private void showself() {
		listview = (ListView) this.getView().findViewById(
				R.id.conversationlistview_3);
		// color mode
		if (TapPreferenceActivity.getColorMode(mactivity)) {
			this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
			listview.setDivider((mactivity.getResources()
					.getDrawable(R.drawable.hd_divider_with_shadow_dark2)));
			listview.setDividerHeight(2);
		} else {
			listview.setDivider((mactivity.getResources()
					.getDrawable(R.drawable.hd_divider_with_shadow)));
			listview.setDividerHeight(2);
		}
		mAdapter = new ConvAdapter(mactivity, forumstatus.getUrl(), listview);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		// Single-choice mode keeps the tapped row checked until refreshListView clears it.
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFocusable(true);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View converView = inflater.inflate(R.layout.conversationfragment,
				container, false);
		return converView;
	}

	public void selfOnItemClick(int pos) {
		// An earlier child is removed only when lastclick is above zero, and it is -1 after
		// setInitType.
		if (lastclick > 0)
			mactivity.removeFragment(childFragment);
		// List positions include header rows. For example, with one header, position 3 maps to
		// adapter item 2.
		Conversation con = (Conversation) mAdapter
				.getItem(pos - listview.getHeaderViewsCount());
		if (con != null) {
			con.setPosInAdapter(pos - listview.getHeaderViewsCount());
			this.childFragment = ConversationContentFragment
					.newInstance(forumstatus.getUrl(), con,
							mactivity);
			mactivity.replaceThirdLayout(childFragment);
			// The push animation runs only when the third pane is GONE, so switching between
			// conversations in an open pane does not animate.
			if (mactivity.lay3.getVisibility() == View.GONE)
				AnimatorUtil.push(mactivity);
			// lastclick is recorded only after a conversation was actually opened.
			lastclick = pos;
		}
	}

	@Override
	public void setInitType() {
		lastclick = -1;
		childFragment = null;
	}

	public void refreshListView() {
		listview.clearChoices();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps on headers, on footers and on the row already open. For example, with 1
		// header, 1 footer and 10 rows, only positions 1 to 8 pass.
		if (lastclick != position
				&& position > listview.getHeaderViewsCount() - 1
				&& position < listview.getCount()
						- listview.getFooterViewsCount()) {
			selfOnItemClick(position);
		}
		// The list is redrawn on every tap, including ignored ones, so the checked row is
		// repainted.
		mAdapter.notifyDataSetChanged();
	}

}
