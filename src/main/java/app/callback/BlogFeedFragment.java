/*
 * Fragment that shows a paged feed of cards in a RecyclerView, loading either popular
 * conversations or a forum's blog list. onCreateView finds the list and loading views, and
 * onActivityCreated then reads the arguments, wires the adapter and an InfiniteScrollListener, and
 * requests the first page. loadFeed picks the source from type, and the results come back through
 * callbacks that get a reference to this fragment. InfiniteScrollListener shares page, loadingMore
 * and feedAdapter with this class and calls loadFeed for later pages. Taps on cards come back
 * through onCardAction.
 */
package app.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ConversationFeedCallback;
import adapter.FeedParser;

import app.decor.CardActionListener;
import app.feed.FeedCardAdapter;
import app.feed.FeedCardController;
import app.forum.request.BlogContext;
import app.forum.request.BlogListCallback;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.conversation.ConversationListCallback;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.lang.ref.WeakReference;

import app.analytics.ForumAnalytics;

public class BlogFeedFragment extends SyledorFragment implements CardActionListener {

    /**
     * Forum id from the arguments; 0 when the arguments are missing.
     */
    public int forumId;
    public MelvodexForum forum;
    public FeedCardAdapter feedAdapter;
    public RecyclerView recyclerView;
    public MelvoDexLoading loadingView;
    /**
     * 1-based page number that is sent with each request.
     */
    public int page;
    public int perPage;
    /**
     * Set to true by InfiniteScrollListener when it starts a page load; while it is true, further
     * scroll events start no new load.
     */
    public boolean loadingMore;
    public FragmentActivity activityContext;
    /**
     * Selects the source in loadFeed: 0 loads this forum's popular feed, 1 loads the CMS blog list
     * and 2 loads the popular feed across all forums. Any other value requests nothing.
     */
    public int type;
    /**
     * Base address for the blog list; an empty string when the argument is absent.
     */
    public String cmsUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            forumId = bundle.getInt("melvodex_forum_id");
            // The lookup can yield no account, so forum may be null; the analytics call below and
            // the card handlers must allow for that.
            forum = TkAccountManager.getInstance().getAccountById(forumId);
            type = bundle.getInt("type");
            cmsUrl = bundle.getString("cmsurl", "");
        }
        // Each new activity starts again from the first page, 10 items per request.
        page = 1;
        perPage = 10;
        // The loading view already exists because onCreateView runs before onActivityCreated in
        // the fragment lifecycle.
        loadingView.setVisibility(View.VISIBLE);
        feedAdapter = new FeedCardAdapter(activityContext, null);
        // Card taps from the adapter are sent to onCardAction on this fragment.
        feedAdapter.actionHandler = this;
        recyclerView.setAdapter(feedAdapter);
        // 1 = vertical orientation
        CustomizeLinearLayoutManager layoutManager = new CustomizeLinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        // The listener reads and updates this fragment's loadingMore and page state and calls
        // loadFeed again when the list end is reached.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
        loadFeed();
        if (forum != null) {
            ForumAnalytics.track("forum_blog_list", ForumStatusFactory.getInstance().getForumStatus(forum.getId()), false);
        }
    }

    /**
     * Starts an asynchronous request for the current page from the source chosen by type. It
     * returns at once, and the results reach the callbacks built here.
     */
    public final void loadFeed() {
        if (type == 0) {
            loadPopularFeed(false);
        } else if (type == 1) {
            BlogContext blogContext = new BlogContext(activityContext, ForumStatusFactory.getInstance().getForumStatus(forumId));
            String url = null;
            // Avoids a doubled slash. With page 2, both "site/" and "site" give
            // "site/index.php?melvodex=blogs&page=2&perpage=10".
            if (cmsUrl != null && cmsUrl.endsWith("/")) {
                url = cmsUrl + "index.php?melvodex=blogs&page="+page+"&perpage="+perPage;
            } else {
                url = cmsUrl + "/index.php?melvodex=blogs&page="+page+"&perpage="+perPage;
            }
            // The callback reaches this fragment only through a WeakReference, so a pending
            // request does not keep the fragment from being garbage collected after it is gone.
            WeakCallbackListener weakCallback = new WeakCallbackListener();
            weakCallback.setTargetRef(new WeakReference<>(this));
            MelvodexAjaxAction action = new MelvodexAjaxAction(blogContext.context);
            action.setWriteTimeout(60L);
            action.getJsonObjectActionForBlog(url, new BlogListCallback(blogContext, weakCallback));
            // Pagination is tracked only for pages after the first and only when a forum id is
            // known.
            if (forumId != 0 && page > 1) {
                //Analytics for loading more blog list
                ForumAnalytics.track("forum_blog_list_pagination", ForumStatusFactory.getInstance().getForumStatus(forumId), false);
            }
        } else if (type == 2) {
            loadPopularFeed(true);
        }
    }

    /**
     * Both branches send the current page to a popular-feed address and pass the JSON result
     * through a FeedParser to a ConversationListCallback bound to this fragment. The two branches
     * differ only in the address: the all-forums feed, or the feed for this.forumId.
     */
    public final void loadPopularFeed(boolean isAllFeed) {
        Context context = activityContext;
        FeedParser listenerHolder = new FeedParser(context);
        if (isAllFeed) {
            // Takes a copy of the current page number when the request is made.
            int page = this.page;
            ConversationListCallback listCallback = new ConversationListCallback(this);
            String url = DirectoryUrlUtil.getAllFeedPopular(listenerHolder.context, page);
            MelvodexAjaxAction action = new MelvodexAjaxAction(listenerHolder.context);
            action.getJsonObjectAction(url, new ConversationFeedCallback(listenerHolder, listCallback));
        } else {
            String forumId = String.valueOf(this.forumId);
            int page = this.page;
            ConversationListCallback listCallback = new ConversationListCallback(this);
            String url = DirectoryUrlUtil.getForumFeedPopular(listenerHolder.context, forumId, page);
            MelvodexAjaxAction action = new MelvodexAjaxAction(listenerHolder.context);
            action.getJsonObjectAction(url, new ConversationFeedCallback(listenerHolder, listCallback));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.seemore_popular_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerview);
        loadingView = (MelvoDexLoading) view.findViewById(ViewIds.progress);
        return view;
    }

    /**
     * Applies the horizontal margin from resources again, so a resource value that differs by
     * configuration, such as orientation, takes effect. The null check skips this when the view
     * has not been created.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(recyclerView != null){
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * For an item click, a blog entry opens in the blog view and a Topic opens at its first post.
     * For the more action, a FeedCardController is bound to the item and the adapter. Data of any
     * other type, and other action names, are ignored.
     */
    @Override
    public void onCardAction(CardActionName actionName, Object data, int position) {
        switch (actionName) {
            case DiscussionCard_ItemClickAction:
                if (data instanceof BlogListItem) {
                    BlogListItem blogItem = (BlogListItem) data;
                    blogItem.openBlog(activityContext, forum, true);
                } else if (data instanceof Topic) {
                    Topic topic = (Topic) data;
                    OpenThreadAction.openThreadFromTK(activityContext, topic,
                            "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                }
                break;
            case DiscussionCard_MoreAction: {
                FeedCardController cardController;
                cardController = new FeedCardController(activityContext);
                cardController.forum = forum;
                if (data instanceof BlogListItem) {
                    BlogListItem blogListItem = (BlogListItem)data;
                    cardController.forumName = blogListItem.getForumName();
                    cardController.bindBlogItem(blogListItem, feedAdapter);
                } else if (data instanceof Topic) {
                    Topic topic = (Topic)data;
                    cardController.forumName = topic.getMelvodexForumName();
                    cardController.bindTopic(topic, feedAdapter, true);
                }
                break;
            }
            default:
                break;
        }
    }
}
