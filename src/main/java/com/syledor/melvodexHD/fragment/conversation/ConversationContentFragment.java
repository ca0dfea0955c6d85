package com.syledor.melvodexHD.fragment.conversation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.ConvDetailController;
import com.syledor.melvodexHD.menu.menucontroller.ConversationContextABController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.conversation.ConvDetailAdapter;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.forum.ForumStatus;

public class ConversationContentFragment extends BaseFragment {

	public Conversation conversation;
	private Menu menu;
	private String url;
	private ListView listview;
	private ConversationContextABController contextActionBarController;

	public static ConversationContentFragment newInstance(String url,
			Conversation conver, BaseActivity activity) {

		if ((activity).forumStatus.isLogin()) {
			if(conver.isNew_post()){
				if(MelvodexApp.getEntrance()!=null &&
						MelvodexApp.getEntrance().forumStatus!=null &&
						activity.forumStatus.getUnreadInbox()>0){
					
					MelvodexApp.getEntrance().forumStatus.setUnreadInbox(
							MelvodexApp.getEntrance().forumStatus.getUnreadInbox()-1
							);
					MelvodexApp.getEntrance().updateUI(ForumStatus.updateUnreadStatus,null);
				}
			}
		}
		conver.setNew_post(false);
		ConversationContentFragment content = new ConversationContentFragment();

		Bundle mBundle = new Bundle();
		content.conversation = conver;

		mBundle.putSerializable("conver", conver);
		mBundle.putString("url", url);
		content.setArguments(mBundle);
		content.mactivity = activity;
		return content;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conversation = (Conversation) getArguments().getSerializable("conver");
		url = getArguments().getString("url");
		setHasOptionsMenu(true);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isHidden()) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (menuController != null) {
					menuController.setLandscape(true);
					contextActionBarController.setIsLandscape(true);
					if (contextActionBarController.isStart) {
						contextActionBarController.changeSelf();
						contextActionBarController.setModeTitle();
					} else {
						menuController.clearMenu(menu);
						menuController.createMenu(menu);
					}
				}
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (menuController != null) {
					menuController.setLandscape(false);
					contextActionBarController.setIsLandscape(false);
					if (contextActionBarController.isStart) {
						contextActionBarController.changeSelf();
						contextActionBarController.setModeTitle();
					} else {
						menuController.clearMenu(menu);
						menuController.createMenu(menu);
					}
				}
			}
		}
	}

	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
		if (menuController != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
	};

	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		this.menu = menu;
		
	};

	public boolean onOptionsItemSelected(MenuItem item) {
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}

		if (0 == item.getGroupId() ||isDefaultMenuItem(item.getItemId())) {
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
		mactivity.showTitle(conversation.getConv_subject());
	}

	private void showself() {
		listview = (ListView) this.getView().findViewById(
				R.id.conversationdetaillistview_3);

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

		mAdapter = new ConvDetailAdapter(mactivity, url, conversation,
				listview, this);

		menuController = new ConvDetailController(mactivity,
				mactivity.forumStatus, menu);

		contextActionBarController = new ConversationContextABController(
				listview, (ConvDetailAdapter) mAdapter);
		((ConvDetailAdapter) mAdapter)
				.setContextActionBarController(contextActionBarController);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
			contextActionBarController.setIsLandscape(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
			contextActionBarController.setIsLandscape(false);
		}
		menuController.setmAdapter(mAdapter);
		if (menu != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
		contextActionBarController = new ConversationContextABController(
				listview, (ConvDetailAdapter) mAdapter);
		((ConvDetailAdapter) mAdapter)
				.setContextActionBarController(contextActionBarController);

	}

	private ConversationContentFragment() {
		super();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View converView = inflater.inflate(
				R.layout.conversationcontentfragment, container, false);
		return converView;
	}

	@Override
	public void refreshMenu(Menu menu) {
		if (this.menu != null) {
			menuController.refresh(this.menu);
		}
	}

	@Override
	public void setModeTitle(String title) {
		contextActionBarController.setModeTitle(title);
	}

}
