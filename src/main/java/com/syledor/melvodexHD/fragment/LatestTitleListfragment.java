/*
 * Builds the navigation list for one forum, from photo and search entries through topic, forum and
 * inbox groups, and shows it in a ListView. The factory stores the login flag, default entry id
 * and forum status as arguments. onActivityCreated reads them back before showself fills itemList
 * through Initdata, attaches a LatestTitleListAdapter and clicks a starting entry. Later row
 * clicks run the matching LatestTitleItem's onClick, and updateSelf refreshes the unread badges on
 * the subscribed-topics, inbox and conversation entries from the forum status counts.
 */
package com.syledor.melvodexHD.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.adapter.LatestTitleListAdapter;
import com.syledor.melvodexHD.data.LatestTitleItem;
import com.syledor.melvodexHD.data.store.Preferencefordefault;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;
import java.util.List;

public class LatestTitleListfragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Entries in display order, with each group header followed by the children linked to it
	 * through addParent; list positions index straight into this list.
	 */
	private List<LatestTitleItem> itemList = new ArrayList<LatestTitleItem>();

	private LatestTitleListAdapter latesttitlelistadapter;
	public boolean isLogin;
	/**
	 * Id of the entry to open first; a negative value lets showself pick one from the forum's
	 * state.
	 */
	private int defaultnum;
	private ListView listview;
	private LinearLayout lay;
	View preview;
	private boolean show = true;

	/**
	 * Stays null unless setmPreference is called; once set, each row click records the chosen
	 * entry id.
	 */
	private Preferencefordefault mPreference = null;

	public static LatestTitleListfragment newInstance(boolean islogin, int defaultnum, ForumStatus forumstatus,BaseActivity mAct) {
		LatestTitleListfragment latestfragment = new LatestTitleListfragment();

		// The activity goes into a field rather than the arguments, so onActivityCreated falls
		// back to getActivity() when the field is null.
		latestfragment.mactivity = mAct;
		Bundle mBundle = new Bundle();
		// The keys "islogn", "defaultnum" and "fatumstatus" must match the reads in
		// onActivityCreated.
		mBundle.putBoolean("islogn", islogin);
		mBundle.putInt("defaultnum", defaultnum);
		mBundle.putSerializable("fatumstatus", forumstatus);
		latestfragment.setArguments(mBundle);
		return latestfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mactivity == null) {
			setMactivity(getActivity());
		}
		// The arguments are read here, after the activity is known, and showself depends on all
		// three values.
		isLogin = getArguments().getBoolean("islogn");
		defaultnum = getArguments().getInt("defaultnum");
		forumstatus = (ForumStatus) getArguments().getSerializable("fatumstatus");
		showself();
	}

	private void initDataView(LatestTitleItem item) {
		// Entries with an icon get the drawable mapped to their id in LatestTitleItem.drawMap_b;
		// the others get R.drawable.zhanwei.
		if (item.isHasDraw()) {
			item.initSelf(LayoutInflater.from(mactivity), mactivity.getResources().getDrawable(LatestTitleItem.drawMap_b.get(item.getmId())));
		} else {
			item.initSelf(LayoutInflater.from(mactivity), mactivity.getResources().getDrawable(R.drawable.zhanwei));
		}
	}

	private void showself() {
		((BaseActivity)getActivity()).closeProgress();
		 lay = (LinearLayout) getView().findViewById(R.id.latesttitlelay);
  		listview = (ListView) getView().findViewById(R.id.latesttitlelistview_3);
		// An exception during building, styling or the default click is printed and ends setup at
		// that point, which can leave the list without an adapter or a selection.
		try {
			Initdata(isLogin);
			// Dark colour mode changes both the divider and the background drawables; the divider
			// is 2 pixels in either mode.
			if(TapPreferenceActivity.getColorMode(mactivity)){
				listview.setDivider(getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark));
				listview.setDividerHeight(2);
				lay.setBackgroundResource(R.drawable.list_bg_g_dark);
			}else{
				listview.setDivider(getResources().getDrawable(R.drawable.hd_divider_with_shadow));
				listview.setDividerHeight(2);
				lay.setBackgroundResource(R.drawable.list_bg_g);
			}
			latesttitlelistadapter = LatestTitleListAdapter.newInstance(itemList, mactivity, isLogin,this,listview);
			listview.setAdapter(latesttitlelistadapter);
			listview.setFocusable(true); 
			listview.setOnItemClickListener(this);
			// Pick the initial entry: photos, then unread when logged in, else all forums
			if (defaultnum >= 0) {
				// An explicit defaultnum of 0 or more always wins, and if no entry has that id,
				// nothing is clicked.
				defaultclick(defaultnum); 
			} else {
				if (forumstatus.melvodexForum.isHasImage()) {
					defaultclick(15);
				}
				else{
					// This uses forumstatus.isLogin(), not the isLogin field that decided which
					// entries Initdata built; entry 0 exists only when that field was true.
					if (forumstatus.isLogin()) {
						defaultclick(0);
					} else {
						// Entry 4, all forums, is built in both the logged-in and the guest lists.
						defaultclick(4);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.latesttitlelistfragment, container, false);
		return convertView;
	}

	private void addParent(LatestTitleItem item, LatestTitleItem itemParent) {
		// Links parent and child both ways; the parent's children list must already be non-null,
		// which is why each group header gets a new ArrayList before children are added.
		item.addParent(itemParent);
		itemParent.children.add(item);
	}

	private void Initdata(Boolean islogin) {
		// Runs before any initDataView call, since initDataView looks icons up in
		// LatestTitleItem.drawMap_b.
		LatestTitleItem.initDrawMap(mactivity);
		// The photos entry (id 15) comes first whenever the forum has images, for logged-in users
		// and guests alike.
		if (forumstatus.melvodexForum.isHasImage()) {
			LatestTitleItem item_photos = LatestTitleItem.newInstance(15,
					mactivity.getResources().getString(R.string.popularimage), mactivity, this, forumstatus, false, true);
			itemList.add(item_photos);
		}
		// For a logged-in user the order is: optional photos, search 8 if the forum can search,
		// alerts 16 if enabled, topics header 9 with unread 0, participated 1, subscribed 2 and
		// timeline 3, forums header 10 with all 4 and subscribed 5, then inbox entries if private
		// messages are allowed.
		if (islogin) {
			if (forumstatus.isCanSearch()) {
				LatestTitleItem item_search = LatestTitleItem.newInstance(8,
						mactivity.getResources().getString(R.string.tapatalkid_advance_search), mactivity, this, forumstatus, false, true);
				initDataView(item_search);
				itemList.add(item_search);
			}
			if (forumstatus.isAlert()) {
				LatestTitleItem item_alert = LatestTitleItem.newInstance(16,
						mactivity.getResources().getString(R.string.entrance3_alert), mactivity, this, forumstatus, false, true);
				initDataView(item_alert);
				itemList.add(item_alert);
			}

			// Topic

			LatestTitleItem item_split_topics = LatestTitleItem.newInstance(9,
					mactivity.getResources().getString(R.string.entrance3_topics), mactivity, this, forumstatus, false, true);
			initDataView(item_split_topics);
			item_split_topics.children = new ArrayList<LatestTitleItem>();
			itemList.add(item_split_topics);

			LatestTitleItem item_unread = LatestTitleItem.newInstance(0,
					mactivity.getResources().getString(R.string.entrance3_unread), mactivity, this, forumstatus, false, false);
			initDataView(item_unread);
			addParent(item_unread, item_split_topics);
			itemList.add(item_unread);
			LatestTitleItem item_participated = LatestTitleItem.newInstance(1,
					mactivity.getResources().getString(R.string.entrance3_participated), mactivity, this, forumstatus, false, false);
			initDataView(item_participated);
			addParent(item_participated, item_split_topics);
			itemList.add(item_participated);
			LatestTitleItem item_topicSubscribed = LatestTitleItem.newInstance(2,
					mactivity.getResources().getString(R.string.entrance3_subscribed), mactivity, this, forumstatus, false, false);
			initDataView(item_topicSubscribed);
			addParent(item_topicSubscribed, item_split_topics);
			itemList.add(item_topicSubscribed);
			LatestTitleItem item_timeline = LatestTitleItem.newInstance(3,
					mactivity.getResources().getString(R.string.entrance3_timeLine), mactivity, this, forumstatus, false, false);
			initDataView(item_timeline);
			addParent(item_timeline, item_split_topics);
			itemList.add(item_timeline);
 
			// Forum
			LatestTitleItem item_split_forums = LatestTitleItem.newInstance(10,
					mactivity.getResources().getString(R.string.entrance3_forums), mactivity, this, forumstatus, false, true);
			initDataView(item_split_forums);
			item_split_forums.children = new ArrayList<LatestTitleItem>();
			itemList.add(item_split_forums);
			LatestTitleItem item_forumAll = LatestTitleItem.newInstance(4,
					mactivity.getResources().getString(R.string.entrance3_forums_sec), mactivity, this, forumstatus, false, false);
			initDataView(item_forumAll);
			addParent(item_forumAll, item_split_forums);
			itemList.add(item_forumAll);
			LatestTitleItem item_forumSubscribed = LatestTitleItem.newInstance(5,
					mactivity.getResources().getString(R.string.entrance3_subscribed), mactivity, this, forumstatus, false, false);
			initDataView(item_forumSubscribed);
			addParent(item_forumSubscribed, item_split_forums);
			itemList.add(item_forumSubscribed);

			// Inbox
			if (forumstatus.isCanPm()) {
				if (forumstatus.isSupportConversation()) {
					LatestTitleItem item_splist_conversation = LatestTitleItem.newInstance(12,
							mactivity.getResources().getString(R.string.entrance3_conversation_split), mactivity, this, forumstatus, false, true);
					initDataView(item_splist_conversation);
					itemList.add(item_splist_conversation);
				} else {
					LatestTitleItem item_split_pm = LatestTitleItem.newInstance(11,
							mactivity.getResources().getString(R.string.entrance3_pm), mactivity, this, forumstatus, false, true);
					item_split_pm.children = new ArrayList<LatestTitleItem>();
					initDataView(item_split_pm);
					itemList.add(item_split_pm);
					LatestTitleItem item_inbox = LatestTitleItem.newInstance(6,
							mactivity.getResources().getString(R.string.entrance3_inbox), mactivity, this, forumstatus, false, false);
					initDataView(item_inbox);
					addParent(item_inbox, item_split_pm);
					itemList.add(item_inbox);
					LatestTitleItem item_sent = LatestTitleItem.newInstance(7,
							mactivity.getResources().getString(R.string.entrance3_sent), mactivity, this, forumstatus, false, false);
					initDataView(item_sent);
					addParent(item_sent, item_split_pm);
					itemList.add(item_sent);
				}
			}

		} else {
			// search
			if (forumstatus.isGuestSearch()) {
				// Guests get search 8 and a topics header 9 holding only timeline 3, and only when
				// guest search is allowed; the forums header 10 with all forums 4 follows in every
				// guest list.
				LatestTitleItem item_search = LatestTitleItem.newInstance(8,
						mactivity.getResources().getString(R.string.tapatalkid_advance_search), mactivity, this, forumstatus, false, true);
				initDataView(item_search);
				itemList.add(item_search);
				// Topic

				LatestTitleItem item_split_topics = LatestTitleItem.newInstance(9,
						mactivity.getResources().getString(R.string.entrance3_topics), mactivity, this, forumstatus, false, true);
				initDataView(item_split_topics);
				item_split_topics.children = new ArrayList<LatestTitleItem>();
				itemList.add(item_split_topics);
				LatestTitleItem item_timeline = LatestTitleItem.newInstance(3,
						mactivity.getResources().getString(R.string.entrance3_timeLine), mactivity, this, forumstatus, false, false);
				initDataView(item_timeline);
				addParent(item_timeline, item_split_topics);
				itemList.add(item_timeline);
			}
			// Forum
			LatestTitleItem item_split_forums = LatestTitleItem.newInstance(10,
					mactivity.getResources().getString(R.string.entrance3_forums), mactivity, this, forumstatus, false, true);
			initDataView(item_split_forums);
			item_split_forums.children = new ArrayList<LatestTitleItem>();
			itemList.add(item_split_forums);
			LatestTitleItem item_forumAll = LatestTitleItem.newInstance(4,
					mactivity.getResources().getString(R.string.entrance3_forums_sec), mactivity, this, forumstatus, false, false);
			initDataView(item_forumAll);
			addParent(item_forumAll, item_split_forums);
			itemList.add(item_forumAll);
		}

	}

	public void defaultclick(int defaul) {
		// Clicks every entry whose id matches, in list order, and an id not in the list clicks
		// nothing. For a guest on a forum without images, showself passes 4, which matches the
		// all-forums entry.
		int size = itemList.size();
		for (int i = 0; i < size; i++) {
			if (defaul == itemList.get(i).getmId()) {
				itemList.get(i).onClick();
			}
		}
 	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen entry's id is saved as a string under the forum id.
		if (null != mPreference) {
			mPreference.writeData(forumstatus.getForumId(), itemList.get(position).getmId() + "");
		}
		// Hides the soft keyboard, using the window's decor view token, before the entry's onClick
		// runs.
		InputMethodManager imm = (InputMethodManager) getActivity()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity()
				.getWindow().getDecorView()
				.getWindowToken(), 0);
		// The position indexes itemList directly, so the adapter's rows must match itemList one to
		// one.
		itemList.get(position).onClick();
	 
		latesttitlelistadapter.notifyDataSetChanged();
	}

	public ListView getListview() {
		return this.listview;
	}

	/**
	 * onActivityCreated replaces this with the "islogn" argument, so a value set before then does
	 * not last.
	 */
	public void setIsLogin(boolean islogin) {
		this.isLogin = islogin;
	}

	public void setmPreference(Preferencefordefault n) {
		this.mPreference = n;
	}

	public void updateSelf() {
		// Badges are recomputed from the forum status counts, and a count of 0 or less hides the
		// badge. Conversations 12 and inbox 6 both show getUnreadInbox, so with 3 unread messages
		// whichever of the two entries exists shows 3.
		int size = itemList.size();
		for (int i = 0; i < size; i++) {
			// Subscribed topics
			if (2 == itemList.get(i).getmId()) {
				if (forumstatus.getUnreadSubScribe() > 0) {
					itemList.get(i).showNumText(itemList.get(i).getNumText(), forumstatus.getUnreadSubScribe());
				} else {
					itemList.get(i).hideNumText(itemList.get(i).getNumText());
				}
			}

			// Inbox
			if (6 == itemList.get(i).getmId()) {
				if (forumstatus.getUnreadInbox() > 0) {
					itemList.get(i).showNumText(itemList.get(i).getNumText(), forumstatus.getUnreadInbox());
				} else {
					itemList.get(i).hideNumText(itemList.get(i).getNumText());
				}
			}

			// Conversations
			if (12 == itemList.get(i).getmId()) {
				if (forumstatus.getUnreadInbox() > 0) {
					itemList.get(i).showNumText(itemList.get(i).getNumText(), forumstatus.getUnreadInbox());
				} else {
					itemList.get(i).hideNumText(itemList.get(i).getNumText());
				}
			}
		}
	}
	
}
