/*
 * Shows the subscribed forums of one forum account in a ListView, merging rows stored locally by
 * SubscribeForumSqlHelper with rows fetched from the server. get_subscribe_forum loads the local
 * rows, records their ids in ids, and, when the server supports it, calls get_subscribed_forum;
 * the reply arrives in parseCallBack, which appends only forums whose ids were not already loaded.
 * A footer layout is attached while loading and removed once results are in. An empty list shows a
 * single NoTopicView placeholder, and long-pressing a forum offers unsubscribe, which also removes
 * its row.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.engine.SubforumParser;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.bean.Forum;
import com.syledor.tapatalkpro.bean.NoTopicView;
import com.syledor.tapatalkpro.sqlhelper.SubscribeForumSqlHelper;
import com.syledor.tapatalkpro.util.DFPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeForumAdapter extends ForumRootAdapter {
	/**
	 * Holds Forum rows or, when nothing is subscribed, one NoTopicView; getView and isEnabled
	 * branch on the element type.
	 */
	ArrayList<Object> forums;
	public static final int SUBSCRIBEFORUM = 0;
	public static final int SUBSCRIBETOPIC = 1;
	/**
	 * Number of locally stored subscribed forums; removeItem uses it to decide which counter a
	 * removed row belongs to.
	 */
	private int totalCagetoryCount;
	/**
	 * Number of raw entries in the server reply, including any that parseCallBack skips.
	 */
	private int totalSubForumCount;
	private LinearLayout footLay;
	Activity mContext;
	/**
	 * Subforum ids of the locally stored rows, checked in parseCallBack so a forum loaded from the
	 * database is not added again.
	 */
	private ArrayList<String> ids;

	public SubscribeForumAdapter(Activity c, String url, ListView list, LinearLayout footLay) {
		super(c, url);
		this.forums = new ArrayList<Object>();
		this.ids = new ArrayList<String>();
		mContext = c;
		mListView = list;
		this.footLay = footLay;

		// Data is loaded only when the activity is attached to an application.
		if (mContext.getApplication() != null) {
			get_subscribe_forum();
		}
		
		// Guard keeps the footer from being attached twice when the ListView already has one.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(footLay);
		}

		mListView.setFooterDividersEnabled(true);
		mListView.setDrawingCacheEnabled(true);
		mListView.setOnItemLongClickListener(new SubscribeListLongClickListener());
	}

	class SubscribeListLongClickListener implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
			// Converts the list position to an index into forums; with one header view, position 3
			// becomes item 2.
			mLongclickItemPosition = position - mListView.getHeaderViewsCount();
			// The size check excludes the footer, whose position lies past the last item.
			if (forumStatus.isLogin() && mLongclickItemPosition < forums.size()) {
				final Forum forum = (Forum) getItem(mLongclickItemPosition);
				final int row = mLongclickItemPosition;
				// The one action on a subscribed forum: unsubscribe, which also drops its row.
				new AlertDialog.Builder(baseContext).setTitle(forum.getName())
						.setItems(new String[] { baseContext.getString(R.string.entrance3_unsubscribe) }, (d, which) -> {
							forum.unSubscribeForum(SubscribeForumAdapter.this, baseContext);
							removeItem(row);
						}).show();
			}
			return true;
		}
	}

	@Override
	public void parseCallBack(List result) {

		// result[0] is the method name and result[1] is a map whose "forums" entry is an array of
		// forum maps.
		if (result.get(0).toString().equals("get_subscribed_forum")) {
			loadingMore = false;
			Object[] forum_raw = (Object[]) ((HashMap<String, Object>) result.get(1)).get("forums");
			totalSubForumCount = forum_raw.length;
			for (int i = 0; i < forum_raw.length; i++) {
				HashMap<String, Object> item = (HashMap<String, Object>) forum_raw[i];
				Subforum parsed = SubforumParser.parseSubforum(item, forumStatus);
				// An entry without a forum name is skipped.
				if (parsed == null) {
					continue;
				}
				Forum forum = new Forum(parsed);
				if (!ids.contains(forum.getSubforumId())) {
					forum.setSubscribe(true);
					forums.add(forum);
				}

			}
			updateSubscribe();
			removeFootView();

			// A reply with no usable forums still leaves the placeholder, so the list never shows
			// an empty body.
			if (forums.size() == 0) {
				forums.add(new NoTopicView());
			}

			setOpCancel(false);
			notifyDataSetChanged();
		}

	}

	public void get_subscribe_forum() {
		notifyDataSetChanged();
		SubscribeForumSqlHelper helper = new SubscribeForumSqlHelper(mContext, MelvodexApp.database_name, null,
				Integer.parseInt(MelvodexApp.database_version));
		// Local rows are looked up by the forum URL, so each account keeps its own subscriptions.
		ArrayList<Forum> raw_forums = helper.get(forumStatus.getUrl());
		if (raw_forums != null && raw_forums.size() > 0) {
			totalCagetoryCount = raw_forums.size();
			forums.addAll(raw_forums);
			for (int i = 0; i < raw_forums.size(); i++) {
				ids.add(raw_forums.get(i).getSubforumId());
			}
		}
		// The server is asked only at API level 3 or higher with forum subscription support;
		// otherwise the local rows are the whole list.
		if (forumStatus.getApiLevel() >= 3 && forumStatus.isSubscribeForum()) {
			updateSubscribe();
			loadingMore = true;
			tryTwice = false;
			ArrayList para = new ArrayList();
			engine.call("get_subscribed_forum", para);
		} else {
			if (forums.size() == 0) {
				forums.add(new NoTopicView());
			}
			updateSubscribe();
			Handler handler = new Handler();
			// The footer is removed after a 100 ms delay, and any exception from the removal is
			// only printed.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						removeFootView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 100);
		}
	}

	public void removeFootView() {
		if (mListView.getFooterViewsCount() > 0) {
			mListView.removeFooterView(footLay);
		}

	}

	/**
	 * Reloads from the database alone; when nothing is stored it passes an error message to
	 * mStatus.updateUI with code 13.
	 */
	public void updateData() {
		forums.clear();
		SubscribeForumSqlHelper helper = new SubscribeForumSqlHelper(mContext, MelvodexApp.database_name, null,
				Integer.parseInt(MelvodexApp.database_version));
		ArrayList<Forum> raw_forums = helper.get(forumStatus.getUrl());
		if (raw_forums != null && raw_forums.size() > 0) {
			forums.addAll(raw_forums);
		} else {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("errormessage", mContext.getString(R.string.SubscribeTopicAdapter_errormsg_forum));
			mStatus.updateUI(13, data);
		}

		if (forums.size() == 0) {
			forums.add(new NoTopicView());
		}
		updateSubscribe();
	}

	@Override
	public void showView() {
		if (!mContext.getResources().getBoolean(R.bool.is_rebranding)) {
			mContext.setContentView(mListView);
		} else {
			DFPUtil.setView(mContext, mListView, MelvodexApp.bottomSlotName, forumStatus);
		}
	}

	@Override
	public void refresh() {
		refreshForum();

	}

	public void refreshForum() {
		setOpCancel(false);
		// Clearing first matters because get_subscribe_forum appends to forums rather than
		// replacing it.
		forums.clear();
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(footLay);
		}
		get_subscribe_forum();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int position) {
		return forums.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Forum elements get a two-line row, NoTopicView the no-favorites view, and anything else
		// is cast to IItemView for its own view.
		return (getItem(position) instanceof Forum) ? forumRow((Forum) getItem(position), convertView, parent) : (getItem(position) instanceof NoTopicView) ? ((NoTopicView) getItem(position))
				.getNewItemView(mContext, mContext.getString(R.string.no_favorites)) : ((IItemView) getItem(position))
				.getItemView();
	}

	/** A forum row shows the name over the description, as the tablet forum list does. */
	private View forumRow(Forum forum, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it has text2, meaning it is a two-line row and not a
		// placeholder view.
		View view = convertView != null && convertView.findViewById(android.R.id.text2) != null ? convertView
				: mContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(forum.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(forum.getDescription());
		return view;
	}

	public void clearAll() {
		forums.clear();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		SubscribeForumSqlHelper helper = new SubscribeForumSqlHelper(mContext, MelvodexApp.database_name, null,
				Integer.parseInt(MelvodexApp.database_version));
		ArrayList<Forum> raw_forums = helper.get(forumStatus.getUrl());
		forums.remove(position);
		if (totalCagetoryCount > 0) {
			// Positions past the local rows plus one count as server rows; with 3 local rows,
			// removing position 5 lowers totalSubForumCount, while removing position 2 resets
			// totalCagetoryCount to the stored row count.
			if (position > totalCagetoryCount + 1) {
				totalSubForumCount = totalSubForumCount - 1;
			} else {
				totalCagetoryCount = raw_forums.size();
			}
		} else {
			totalSubForumCount = totalSubForumCount - 1;
		}

		// Removing the last forum leaves the placeholder in its place.
		if (forums.size() == 0) {
			forums.add(new NoTopicView());
		}

		notifyDataSetChanged();

	}

	/**
	 * Only Forum rows respond to clicks; the placeholder is disabled.
	 */
	public boolean isEnabled(int pos) {

		return getItem(pos) instanceof Forum;

	}

	/**
	 * Wraps initialView so an exception while redrawing is printed instead of thrown.
	 */
	public void updateSubscribe() {
		try {
			initialView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initialView() {
		notifyDataSetChanged();
	}
}
