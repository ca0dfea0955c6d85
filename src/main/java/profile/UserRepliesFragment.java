/*
 * Lists the posts a user replied with, one page per request, in a ListView with pull-to-refresh.
 * onActivityCreated resolves the user and forum from arguments or saved state and calls
 * loadReplies, which asks an advanced search or the get_user_reply_post engine call for data,
 * handing this fragment to the callback object. applyReplies moves rows waiting in items into the
 * adapter and empties items, while onScroll gates refresh and paging.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.TopicPageCallbacks;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import adapter.UserTopicListCallback;
import app.base.BaseForumActivity;
import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.topiclist.FragmentTopicAdapter;
import app.topiclist.TopicItemClickListener;

public class UserRepliesFragment extends SyledorFragment
		implements AbsListView.OnScrollListener {
	public FragmentActivity activity;
	public ForumStatus forumStatus;
	public SwipeRefreshLayout refreshLayout;
	public String userId, username;
	/**
	 * loadReplies sets loading to true; while it is true onScroll neither enables refresh nor
	 * requests another page, and once hasMore is false paging stops.
	 */
	public boolean advancedSearch = true, loading = false, hasMore = true;
	/**
	 * 1-based page requested next; refresh sets it to 1 and onScroll increments it.
	 */
	public int page = 1;
	public final int pageSize = 10;
	public FragmentTopicAdapter adapter;
	public ListView listView;
	public MelvoDexLoading footerLoading;
	public MelvoDexLoading loadingView;
	/**
	 * Rows waiting for applyReplies, which copies them into the adapter and then clears this list.
	 */
	public final ArrayList items = new ArrayList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.replies_layout, container, false);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.refresh_layout);
		refreshLayout.setOnRefreshListener(() -> {
			// A pull starts over from the first page.
			page = 1;
			hasMore = true;
			loadReplies(true);
		});
		listView = (ListView) view.findViewById(ViewIds.replies_list);
		listView.setDivider(null);
		listView.setSelector(ColorResIds.transparent);
		listView.setOnScrollListener(this);
		loadingView = (MelvoDexLoading) view.findViewById(ViewIds.progress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		footerLoading = new MelvoDexLoading(activity);
		refreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
		// Arguments take precedence over the saved state
		Bundle bundle = null;
		if (getArguments() != null) {
			bundle = getArguments();
		} else if (savedInstanceState != null) {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			// Missing keys give empty strings and forum id 0.
			userId = bundle.getString("userId", "");
			username = bundle.getString("username", "");
			int forumId = bundle.getInt("melvodex_forum_id", 0);
			forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
		}

		if (forumStatus == null && activity instanceof BaseForumActivity) {
			forumStatus = ForumStatusFactory.getInstance().getForumStatus(((BaseForumActivity) activity).forumId);
		}
		if (forumStatus == null) {
			return;
		}
		advancedSearch = forumStatus.isAdvancedSearch();
		loadReplies(true);
	}

	/**
	 * reset is true for the first load and pull-to-refresh; only a next-page load adds the footer
	 * spinner, and only when none is attached.
	 */
	public final void loadReplies(boolean reset) {
		if (!reset && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLoading);
		}
		// Set before the request so onScroll cannot start a second load meanwhile.
		loading = true;
		if (advancedSearch) {
			new app.forum.search.UserAdvancedSearch(activity, forumStatus)
					.search(true, userId, username, page, false, new TopicPageCallbacks(this, reset, 5));
		} else {
			UserTopicListCallback utLc = new UserTopicListCallback(activity, forumStatus);
			String userName = username;
			String userID = userId;
			utLc.listener = new NotificationParams(this, 12);
			ArrayList<Object> arr = new ArrayList();
			// Arguments are the name as UTF-8 bytes, then the id, each left out when null or
			// empty: name abc and id 42 give [bytes of abc, 42], an empty name just [42].
			if (null != userName && !userName.equals("")) {
				try {
					// UTF-8 support is required of every Java platform, so this catch does not
					// fire.
					arr.add(userName.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (null != userID && !userID.equals("")) {
				arr.add(userID);
			}

			// No page number is sent on this path.
			utLc.engine.call("get_user_reply_post", arr);
		}
	}

	/**
	 * The first call builds the adapter around a new empty topics list, wires item clicks and
	 * attaches it; later calls append items to the existing topics and refresh the list.
	 */
	public static void applyReplies(UserRepliesFragment fragment) {
		fragment.refreshLayout.setRefreshing(false);
		if (fragment.adapter == null) {
			FragmentTopicAdapter ada = new FragmentTopicAdapter();
			ada.topics = new ArrayList();
			ada.activity = fragment.activity;
			ada.forumStatus = fragment.forumStatus;
			ada.viewHelper = new DiscussionCardBuilder(fragment.activity, ada.topics, ada.forumStatus, ada);
			fragment.listView.setOnItemClickListener(new TopicItemClickListener(ada, fragment.forumStatus, fragment.activity));
			fragment.activity.getApplicationContext();
			fragment.adapter = ada;
			if (ada.topics != null) {
				ada.topics.clear();
				ada.topics.addAll(fragment.items);
			}
			// Adding the footer before setAdapter and removing it right after leaves the list
			// without a footer.
			if (fragment.listView.getFooterViewsCount() == 0) {
				fragment.listView.addFooterView(fragment.footerLoading);
			}
			fragment.listView.setAdapter(fragment.adapter);
			if (fragment.listView.getFooterViewsCount() > 0) {
				fragment.listView.removeFooterView(fragment.footerLoading);
			}
		} else {
			if (fragment.adapter.topics != null) {
				for (Object obj : fragment.items) {
					fragment.adapter.topics.add(obj);
				}
			}
			fragment.adapter.notifyDataSetChanged();
		}
		// Clearing the buffer keeps the next batch from adding these rows again.
		fragment.items.clear();
		fragment.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userId", userId);
		outState.putString("username", username);
		if (forumStatus != null) {
			outState.putInt("melvodex_forum_id", forumStatus.melvodexForum.getId());
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View topView = absListView.getChildAt(0);
		// Estimates scroll distance from equal row heights: first visible position 2, height 100
		// and top -30 give 30 + 200 = 230, and an unscrolled first row gives 0.
		int topOffset = (topView == null) ? 0 : -topView.getTop() + absListView.getFirstVisiblePosition() *
				topView.getHeight();
		// Pull-to-refresh only works at the very top of the list
		if (topOffset == 0 && !loading) {
			refreshLayout.setEnabled(true);
		} else {
			refreshLayout.setEnabled(false);
		}

		// Fetch the next page once the last row becomes visible
		if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && hasMore && !loading) {
			page++;
			loadReplies(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
	}
}
