/*
 * Lists the topics a user started in a pull-to-refresh ListView and opens the tapped one at its
 * first post. onActivityCreated resolves user and forum from arguments or saved state, attaches an
 * ActivityTopicAdapter, then subscribes a ConversationLoadSubscriber to the activity's
 * forum-status observable, run on an io thread, observed on the main thread and bound to the
 * fragment's lifecycle. loadTopics asks for a page by advanced search or the get_user_topic engine
 * call; applyTopics installs items as the adapter's list.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.TopicPageCallbacks;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import adapter.UserTopicListCallback;
import app.base.BaseForumActivity;
import app.listeners.ConversationLoadSubscriber;
import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.topiclist.ActivityTopicAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserTopicsFragment extends SyledorFragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public BaseForumActivity activity;
	public ForumStatus forumStatus;
	public SwipeRefreshLayout refreshLayout;
	public String userId, username;
	/**
	 * loading, set by loadTopics, blocks refresh and paging in onScroll; hasMore false stops
	 * paging.
	 */
	public boolean advancedSearch = true, loading = false, hasMore = true;
	public int page = 1;
	public final int pageSize = 10;
	public ActivityTopicAdapter adapter;
	public ListView listView;
	public MelvoDexLoading footerLoading;
	/**
	 * applyTopics makes this same list the adapter's topics rather than copying it.
	 */
	public final ArrayList items = new ArrayList();
	public View progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the root's layout params from XML are not applied.
		View view = inflater.inflate(LayoutResources.startpost_layout, null);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.refresh_layout);
		refreshLayout.setOnRefreshListener(() -> {
			// A pull starts over from the first page.
			page = 1;
			hasMore = true;
			loadTopics(true);
		});
		listView = (ListView) view.findViewById(ViewIds.startpost_listView);
		listView.setDivider(null);
		listView.setSelector(ColorResIds.transparent);
		progressView = view.findViewById(ViewIds.progress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseForumActivity) getActivity();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
		footerLoading = new MelvoDexLoading(activity);
		// Arguments take precedence over the saved state
		Bundle bundle = null;
		if (getArguments() != null) {
			bundle = getArguments();
		} else if (savedInstanceState != null) {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			userId = bundle.getString("userId", "");
			username = bundle.getString("username", "");
			int forumId = bundle.getInt("melvodex_forum_id", 0);
			forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
		}

		if (forumStatus == null && activity != null) {
			forumStatus = ForumStatusFactory.getInstance().getForumStatus(activity.forumId);
		}

		// The adapter starts from the rows already in items.
		ActivityTopicAdapter ada = new ActivityTopicAdapter();
		ada.activity = activity;
		ada.forumStatus = forumStatus;
		ada.viewHelper = new DiscussionCardBuilder(activity, ada.topics, ada.forumStatus, ada);
		activity.getApplicationContext();
		adapter = ada;
		adapter.getTopics().addAll(items);
		// The footer is added then removed before setAdapter, so the list starts with no footer.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLoading);
		}
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerLoading);
		}
		listView.setAdapter(adapter);
		// ConversationLoadSubscriber gets this fragment and 20; bindToLifecycle ties the
		// subscription to this fragment's lifecycle.
		activity.rxForumStatusWithRetry(activity.melvodexForum)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(new ConversationLoadSubscriber(this, 20));
	}

	/**
	 * Replaces instead of appending: adapter.topics becomes items itself and items is not cleared,
	 * so whatever fills items decides whether a page adds to earlier rows.
	 */
	public static void applyTopics(UserTopicsFragment fragment) {
		fragment.refreshLayout.setRefreshing(false);
		fragment.adapter.topics = fragment.items;
		fragment.adapter.notifyDataSetChanged();
		fragment.progressView.setVisibility(View.GONE);
	}

	/**
	 * reset is true for refresh; a next-page load adds the footer spinner if none is attached, and
	 * loading is set before the request.
	 */
	public final void loadTopics(boolean reset) {
		if (!reset && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLoading);
		}
		loading = true;
		if (advancedSearch) {
			// Unlike the replies search, the first flag is false and the fifth true; the callback
			// gets this fragment, reset and 6.
			new app.forum.search.UserAdvancedSearch(activity, forumStatus).search(false, userId, username, page, true,
					new TopicPageCallbacks(this, reset, 6));
		} else {
			UserTopicListCallback utLc = new UserTopicListCallback(activity, forumStatus);
			String userName = username;
			String userID = userId;
			utLc.listener = new com.google.zxing.oned.UploadAndListCallbacks(this, 15);
			ArrayList<Object> arr = new ArrayList();
			// Same argument list as the replies call: UTF-8 name bytes, then the id, each skipped
			// when null or empty.
			if (null != userName && !userName.equals("")) {
				try {
					arr.add(userName.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (null != userID && !userID.equals("")) {
				arr.add(userID);
			}
			utLc.engine.call("get_user_topic", arr);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userId", userId);
		outState.putString("username", username);
		// The forum id is saved only when a status exists; a restore otherwise reads 0.
		if (forumStatus != null) {
			outState.putInt("melvodex_forum_id", forumStatus.melvodexForum.getId());
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View topView = absListView.getChildAt(0);
		// Same row-height estimate as in the replies list: position 1, height 80 and top -20 give
		// 100.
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
			// page rises before the call so loadTopics requests the following page.
			page++;
			loadTopics(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// A position past the topics, such as the footer row, throws here and is only logged.
		try {
			// Rows that are not Topic, or a null adapter or status, do nothing.
			if (adapter != null && adapter.getTopics().get(i) instanceof Topic && forumStatus != null) {
				((Topic) adapter.getTopics().get(i)).setNewPost(false);
				adapter.notifyDataSetChanged();
				new OpenThreadBuilder(activity, forumStatus.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST)
						.setTopic((Topic) adapter.getTopics().get(i))
						.create();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
