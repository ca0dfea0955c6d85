/*
 * Shows the user's subscribed topics in a ListView and pages them in from the forum engine as the
 * user scrolls. The constructor wires a long-click unsubscribe dialog and a scroll listener, then
 * asks for the first page. get_subscribe_topic sends each request and marks a load in progress;
 * parseCallBack appends the reply's topics, moves the offset on, and drops the footer once no page
 * remains. The methods share the offset, total, loading flag and row list, and refresh marks an
 * in-flight reply as stale so it is thrown away.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.adapter.ItemCheckedable;
import com.syledor.tapatalkpro.bean.NoTopicView;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.forum.action.TopicActionCallback;
import messaging.TopicMapper;

public class SubscribeTopicAdapter extends ForumRootAdapter implements
		ItemCheckedable {

	Activity mContext;
	LinearLayout footLay;
	public boolean loadingMore = false;
	/**
	 * Offset of the next page to request: it grows by mCountPerpage per reply and shrinks by one
	 * per removed topic.
	 */
	private int mStart = 0;
	private int mCountPerpage = 20;
	private int total_topic_count;
	ArrayList<Object> mDatas = new ArrayList<Object>();
	private ArrayList<String> ids = new ArrayList<String>();
	/**
	 * Number of replies still to discard, counted up by refresh while a load is in flight, so a
	 * reply for the old list is not appended to the cleared one.
	 */
	private int staleReplies;

	public SubscribeTopicAdapter(Activity context, String curl, ListView list,
			LinearLayout footLay) {
		super(context, curl);
		mContext = context;
		mListView = list;
		this.footLay = footLay;
		mListView
				.setOnItemLongClickListener(new topicListLongClickListener());
		// The footer is added only when absent, so a ListView that already has it does not get a
		// second copy.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(footLay);
		}

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// Fires when the last row, footer included, is on screen; loadingMore stops a
				// second request while one is outstanding.
				if ((lastInScreen == totalItemCount) && !(loadingMore))
					if (isFootNeeded() && forumStatus.isSubscribeLoad())
						get_subscribe_topic();
			}
		});
		get_subscribe_topic();
	}

	public void parseCallBack(List results) {
		if (staleReplies > 0) {
			staleReplies--;
			return;
		}
		// The reply list holds the method name first and the result map second.
		if (results.get(0).toString().equals("get_subscribed_topic")) {
			HashMap<String, Object> result = (HashMap<String, Object>) results
					.get(1);

			// An explicit false result ends loading and hides the footer without moving mStart.
			if (result.containsKey("result")
					&& !((Boolean) result.get("result"))) {
				loadingMore = false;
				removeFootView();
			} else {
				Object[] topics_raw = (Object[]) result.get("topics");
				total_topic_count = (Integer) result.get("total_topic_num");
				// The offset moves on even for an empty page, so mStart equal to mCountPerpage
				// (20) below means the first page was empty and the placeholder is added only
				// then.
				mStart += mCountPerpage;
				if (topics_raw != null && topics_raw.length > 0) {
					for (Object topics_raws : topics_raw) {

						HashMap topic_raw = (HashMap) topics_raws;
						Topic topic = TopicMapper.parseTopicWithStatus(topic_raw,
								null, mContext, forumStatus);
						topic.setSubscribe(true);
						topic.setCanSubscribe(true);
						mDatas.add(topic);

						ids.add(topic.getId());
					}
				} else {
					if (mStart == mCountPerpage) {
						mDatas.add(new NoTopicView());
					}
				}
				this.notifyDataSetChanged();
				if (!(isFootNeeded() && forumStatus.isSubscribeLoad()))
					removeFootView();
				// Without server paging the total becomes the row count minus one, so 5 rows give
				// 4, below mStart of 20.
				if (!forumStatus.isSubscribeLoad())
					total_topic_count = mDatas.size() - 1;

				// report the subscribed topic ids
				if ((!mContext.getApplicationContext().getResources()
						.getBoolean(R.bool.is_rebranding))
						&& !forumStatus.melvodexForum.isPush()) {
					if (ids.size() > 0) {
						// Joins every id collected so far, across all pages, with commas: ids 7
						// and 9 give "7,9".
						String ids_string = "";
						for (int i = 0; i < ids.size(); i++) {
							if (ids_string.equals("")) {
								ids_string = ids.get(i);
							} else {
								ids_string = ids_string + "," + ids.get(i);

							}
						}
						String url = MelvodexJsonEngine.SUB_LOG + "?fid="
								+ forumStatus.getForumId() + "&device_type="
								+ Util.getDeviceName() + "&device_id="
								+ Util.getMD5(Util.getMacAddress(mContext))
								+ "&uid=" + forumStatus.getUserId() + "&tids="
								+ ids_string;
						MelvodexJsonEngine.callLogin(url);
					}
				}
				loadingMore = false;
			}

		}
	}

	class topicListLongClickListener implements
			AdapterView.OnItemLongClickListener {

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Subtracts header views so the list position indexes mDatas.
			mLongclickItemPosition = position - mListView.getHeaderViewsCount();
			if (mLongclickItemPosition < getCount()) {
				final Topic topic = (Topic) getItem(mLongclickItemPosition);
				// The one action on a subscribed topic: unsubscribe, which also drops its row.
				Dialog dialog = new AlertDialog.Builder(baseContext).setTitle(topic.getTitle())
						.setItems(new String[] { baseContext.getString(R.string.entrance3_unsubscribe) },
								(d, which) -> {
									new TopicActionCallback(baseContext, forumStatus).unsubscribe(topic);
									removeItem((Object) topic);
								}).create();
				dialog.show();
			}
			return true;
		}
	}

	public boolean isFootNeeded() {
		// With a total of 45, pages leave mStart at 20, 40 and then 60, and the footer stops being
		// needed after the third.
		return mStart < total_topic_count;
	}

	public void removeFootView() {
		if (mListView.getFooterViewsCount() > 0)
			mListView.removeFooterView(footLay);
	}

	public void refresh() {
		if (loadingMore)
			staleReplies++;
		mDatas.clear();
		ids.clear();
		icons.clear();
		// The footer is put back because an earlier load may have removed it.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(footLay);
		}
		mStart = 0;
		this.notifyDataSetChanged();
		refreshTopic();
	}

	public void get_subscribe_topic() {
		loadingMore = true;
		tryTwice = false;
		icons.clear();
		ArrayList<Object> parms = new ArrayList<Object>();
		// The range is inclusive, so an offset of 20 asks for topics 20 to 39; without paging no
		// range is sent.
		if (forumStatus.isSubscribeLoad()) {
			parms.add(mStart);
			parms.add(mStart + mCountPerpage - 1);
		}
		engine.call("get_subscribed_topic", parms);
	}

	public void refreshTopic() {
		setOpCancel(false);
		get_subscribe_topic();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Only topic rows respond to clicks; the empty-list placeholder does not.
		if ((getItem(position) instanceof Topic))
			return true;
		else
			return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused only when it has text2, so a placeholder view is never filled
		// in as a topic row.
		if ((getItem(position) instanceof Topic)) {
			// A topic row shows the title over the author, as the other tablet topic lists do.
			View view = convertView != null && convertView.findViewById(android.R.id.text2) != null ? convertView
					: mContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			Topic topic = (Topic) getItem(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(topic.getTitle());
			((TextView) view.findViewById(android.R.id.text2)).setText(topic.getAuthorName());
			return view;
		} else if (getItem(position) instanceof NoTopicView) {
			// The placeholder builds its own view showing the no-favorites text; any other item is
			// cast to IItemView.
			return ((NoTopicView) getItem(position)).getNewItemView(mContext,
					mContext.getString(R.string.no_favorites));
		} else
			return ((IItemView) getItem(position)).getItemView();

	}

	public void clearAll() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(int position) {
		// Unlike removeItem(Object), this leaves ids, the total and the offset unchanged.
		mDatas.remove(position);
		this.notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		mDatas.remove(item);
		if (item instanceof Topic)
			ids.remove(((Topic) item).getId());
		// Keeps the total and offset in step with the list so isFootNeeded and paging stay correct
		// after a removal.
		total_topic_count--;
		mStart--;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCheckedItemPosition() {

		return mListView.getCheckedItemPosition();
	}
}
