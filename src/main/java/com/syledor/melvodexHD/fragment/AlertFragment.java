/*
 * Shows a forum's alert list and opens the chosen alert in a third pane. The factory stores the
 * activity and forum status, onCreate reads the forum status back from the arguments, and
 * onActivityCreated styles the list and builds an AlertAdapter that also becomes the shared
 * mAdapter. Options-menu clicks go through an AlertMenuController that is rebuilt each time the
 * menu is created. List clicks build a private-message, conversation or topic fragment from the
 * row's content type.
 */
package com.syledor.melvodexHD.fragment;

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
import com.syledor.melvodexHD.fragment.PM.PMContentFragment;
import com.syledor.melvodexHD.fragment.Topics.TopicFragment;
import com.syledor.melvodexHD.fragment.conversation.ConversationContentFragment;
import com.syledor.melvodexHD.menu.menucontroller.AlertMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.AlertAdapter;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.melvodex.postlib.model.Topic;

public class AlertFragment extends BaseFragment implements
		android.widget.AdapterView.OnItemClickListener {
	private AlertAdapter thisAdapter; 
	/**
	 * Position of the row whose child fragment is open; -1 means none, and setInitType sets it
	 * back to -1.
	 */
	private int lastclick = -1;
	private ListView listview;

	public static AlertFragment newInstance(BaseActivity cont, ForumStatus fs) {
		AlertFragment alf = new AlertFragment();
		
		// The activity is kept in a field, not in the arguments, so onActivityCreated falls back
		// to getActivity() when the field is null after re-creation.
		alf.mactivity = cont;
		Bundle mBundle = new Bundle();
		// onCreate reads this back under the same "forumstatus" key.
		mBundle.putSerializable("forumstatus", fs);
		alf.setArguments(mBundle);
		return alf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		forumstatus = (ForumStatus) getArguments().getSerializable("forumstatus");
		setHasOptionsMenu(true);
 
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// A new controller is built on every menu creation; orientations other than landscape or
		// portrait leave its landscape flag untouched.
		menuController = new AlertMenuController(menu, mactivity);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The controller is created without an adapter, so the adapter from showself is handed to
		// it on the first item selection.
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Only items in group 14 and the home button are handled here; any other item returns
		// false so normal menu processing continues.
		if (14 == item.getGroupId() || android.R.id.home == item.getItemId()) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (mactivity == null) {
			setMactivity(getActivity());
		}

		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		showself();
	}

	private void showself() {
 		listview = (ListView) getView().findViewById(
				R.id.alertlistview_3);
		 
	 
		// Dark colour mode also swaps the fragment background; both modes use a 2-pixel divider.
		if(TapPreferenceActivity.getColorMode(mactivity)){
		 	getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
			listview.setDivider(mactivity.getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark2));
			listview.setDividerHeight(2);
		}else{
			listview.setDivider(mactivity.getResources().getDrawable(R.drawable.hd_divider_with_shadow));
			listview.setDividerHeight(2);
		} 
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFocusable(true);
		thisAdapter = new AlertAdapter(mactivity, forumstatus.getUrl(),
				listview);
		// Publishing the adapter as mAdapter lets onOptionsItemSelected pass it to the menu
		// controller.
		mAdapter = thisAdapter;
		listview.setOnItemClickListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
 		View converView = inflater.inflate(R.layout.alertfragment,
				container, false);

		return converView;
	}

	@Override
	public void setInitType() {
		// Clearing both means the next row click opens a child without removing an earlier one.
		lastclick = -1;
		childFragment = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 
		// A row is accepted only if it differs from the open one and lies between the header and
		// footer rows; with 1 header, 12 rows and 1 footer, positions 1 to 10 qualify.
		if (lastclick != position && position > listview.getHeaderViewsCount() - 1
				&& position < listview.getCount() - listview.getFooterViewsCount()) {
			// The earlier child is removed first; because lastclick starts at -1, the first click
			// has nothing to remove.
			if (lastclick > 0) {
				mactivity.removeFragment(childFragment);
			}
			// The row's content type picks the child: "pm" builds a PrivateMessage, "conv" a
			// Conversation, and any other value a Topic, each carrying only the row's content id.
			if (thisAdapter.getmData().get(position).getContent_type().equals("pm")) {
  				PrivateMessage pm =new PrivateMessage();
				pm.setMsgid(thisAdapter.getmData()
								.get(position).getContent_id());
				childFragment = PMContentFragment.newInstance(forumstatus,
						pm, mactivity);
	
				mactivity.replaceThirdLayout(childFragment);
				// The push animation runs only while lay3 is GONE, so switching rows while it is
				// visible only replaces its content.
				if(mactivity.lay3.getVisibility()==View.GONE){
					AnimatorUtil.push(mactivity);
				}
			}
			else if (thisAdapter.getmData().get(position).getContent_type().equals("conv")) {
				Conversation con = new Conversation();
				con.setConv_id(thisAdapter.getmData()
								.get(position).getContent_id());
				childFragment = ConversationContentFragment.newInstance(forumstatus.getUrl(),
						con, mactivity); 
				mactivity.replaceThirdLayout(childFragment);
				if(mactivity.lay3.getVisibility()==View.GONE){
					AnimatorUtil.push(mactivity);
				}
			}
			else {
				Topic topic = new Topic();

				topic.setPostId(thisAdapter.getmData()
						.get(position).getContent_id());
				topic.setTitle(" ");
				childFragment = TopicFragment.newInstance(topic, mactivity);
 				mactivity.replaceThirdLayout(childFragment);
 				if(mactivity.lay3.getVisibility()==View.GONE){
					AnimatorUtil.push(mactivity);
				}
			}
			lastclick = position; 
		}
		 
		// The adapter is refreshed on every click, including clicks that the position check
		// rejected.
		thisAdapter.notifyDataSetChanged();
	}

}
