/*
 * Shows a single blog entry as a feed in a list, fetched from the forum's CMS endpoint. When the
 * activity is created, the fragment reads the blog id, the title and the config flag. It then sets
 * up the action bar, the list and the feed adapter, and resolves the forum in one of three ways:
 * by a config request, from a sliding-menu activity's status, or by a forum lookup. Once a
 * ForumStatus is available, onForumReady builds the request context and calls loadBlogs, whose
 * result is delivered to a BlogLoadCallback. Menu items refresh the entry, open it in a browser or
 * share it. An idle scroll triggers an image check.
 */
package app.blog;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.link.ShareIntents;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.postlib.util.ForumMemoryUtil;

import adapter.ConfigRetryCallback;
import adapter.ConfigRetryState;
import adapter.MultiCallback;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.callbacks2.ActionDispatcher;
import app.forum.request.BlogContext;
import app.forum.request.BlogDetailCallback;
import app.instanceid.InstanceIdParams;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.callbacks.ForumRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogListFragment extends SyledorFragment
        implements AbsListView.OnScrollListener {

    public ListView listView;
    public BlogFeedAdapter adapter;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public ActionBar actionBar;
    public ForumStatus forumStatus;
    public String blogId;
    /**
     * Page being shown. A menu refresh resets it to 1, and BlogLoadCallback clears the old items
     * when it is 1. loadBlogs does not put it in the URL.
     */
    public int page = 1;
    public String title;
    /**
     * While true, a menu refresh only stops the indicator and sends nothing. BlogLoadCallback
     * rewrites it after every non-null result.
     */
    public boolean loadingMore;
    public MelvoDexLoading loadingView;
    public View bigLoadingView;
    /**
     * Total parsed from the result in BlogLoadCallback and compared with the row count to decide
     * whether the loading footer is shown.
     */
    public int totalCount;
    public BaseForumActivity activity;
    public String origin;
    public boolean needGetConfig;
    public BlogContext blogRequest;
    public MelvodexForum melvodexForum;
    public final int perPage = 10;
    /**
     * The same list instance is handed to the feed adapter in onActivityCreated, so both see the
     * same contents.
     */
    public final ArrayList pendingItems = new ArrayList();
    public final HashMap extras = new HashMap();
    public boolean checkingImages = false;

    /**
     * Requires blogRequest and forumStatus to be set, which onForumReady does before calling this.
     * Pull-to-refresh is disabled for the duration of the request and is turned back on by
     * BlogLoadCallback.
     */
    public final void loadBlogs() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);
        BlogContext req = blogRequest;
        StringBuilder sb = new StringBuilder();
        String cmsUrl = forumStatus.getCmsUrl(activity);
        sb.append(cmsUrl);
        // A slash is added only when cmsUrl lacks one. For example, "site/cms" and blog_id 7 give
        // "site/cms/index.php?melvodex=blog&blog_id=7&perpage=10".
        if (cmsUrl != null) {
            if (!cmsUrl.endsWith("/")) {
                sb.append("/");
            }
        }
        sb.append("index.php?melvodex=blog&blog_id=");
        sb.append(blogId);
        sb.append("&perpage=");
        sb.append(perPage);
        String url = sb.toString().trim();
        BlogLoadCallback callback = new BlogLoadCallback(this);
        MelvodexAjaxAction action = new MelvodexAjaxAction(req.context);
        action.setWriteTimeout(60L);
        // The response goes to a BlogDetailCallback built from the request context and from a
        // BlogLoadCallback bound to this fragment.
        action.getJsonObjectActionForBlog(url, new BlogDetailCallback(req, callback));
    }

    /**
     * The image check runs over the adapter's items only when scrolling comes to rest, not on
     * every scroll step.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        BlogFeedAdapter feed = adapter;
        // The flag is set and cleared around a synchronous call, so it only guards against
        // re-entry from inside checkImages.
        if (feed != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !checkingImages) {
            checkingImages = true;
            ForumMemoryUtil.checkImages(activity, feed.getItems());
            checkingImages = false;
        }
    }

    /**
     * Required by the scroll listener interface; position changes need no work here.
     */
    @Override
    public final void onScroll(
            AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * Resolves the forum this fragment belongs to. With needGetConfig set and a forum known, it
     * checks the CMS config and passes the outcome to an ActionDispatcher. In a sliding-menu
     * activity it takes that activity's status and loads at once, doing nothing if the status is
     * null. In any other activity with no forum known, it fetches the forum by the activity's
     * forum id.
     */
    public final void loadForumConfig() {
        if (needGetConfig && melvodexForum != null) {
            BaseActivity act = (BaseActivity) getActivity();
            MelvodexForum tf = melvodexForum;
            InstanceIdParams params = new InstanceIdParams();
            params.activity = act;
            params.forum = tf;
            params.callback = new MultiCallback(this, 14);
            ActionDispatcher dispatcher = new ActionDispatcher(params, 1);
            ConfigRetryState state = new ConfigRetryState();
            state.retryCount = 0;
            state.engine = dispatcher;
            state.baseUrl = tf.getCms_url();
            new ForumStatus(act).melvodexForum = tf;
            state.prefs = Prefs.get(act);
            // The key is the forum id followed by a fixed suffix, so forum id 42 gives
            // "42|is_support_cmsurl_config". A stored value of 1 skips the network check, and the
            // default -1 forces it.
            String key = state.prefsKey = tf.getId() + "|is_support_cmsurl_config";
            try {
                // Request the CMS config unless it is already known to be supported
                if (state.prefs.getInt(key, -1) != 1) {
                    MelvodexAjaxAction action = new MelvodexAjaxAction(act);
                    // ConfigRetryCallback gets the state with the retry count starting at 0, the
                    // dispatcher, the base URL and the prefs key, plus the action that sent the
                    // request.
                    ConfigRetryCallback retryCallback = new ConfigRetryCallback(state, action);
                    action.getJsonObjectActionForBlog(state.baseUrl + "/?melvodex=config", retryCallback);
                    return;
                }
                // A cached 1 means the config is already known to be supported, so the dispatcher
                // is told directly without a request.
                dispatcher.handleForumAdded(true);
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            BaseForumActivity act = activity;
            if (act instanceof SlidingMenuActivity) {
                SlidingMenuActivity slidingAct = (SlidingMenuActivity) act;
                forumStatus = slidingAct.forumStatus;
                if (forumStatus != null) {
                    onForumReady();
                    return;
                }
            } else if (melvodexForum == null) {
                // ForumsLoadCallback is bound to this fragment and receives the forum returned for
                // the id.
                new GetMelvodexForumsAction(act)
                        .getForumById(
                                String.valueOf(activity.forumId),
                                new ForumsLoadCallback(this));
            }
        }
    }

    /**
     * Requires forumStatus, adapter and swipeRefreshLayout to be set. A forum open is tracked only
     * when origin starts with "FromTK-". blogRequest is built before loadBlogs because loadBlogs
     * reads its context. The refresh listener is attached only after the first load has started.
     */
    public final void onForumReady() {
        if (!StringUtil.isEmpty(origin) && origin.startsWith("FromTK-")) {
            MelvodexTracker.trackForumOpen(forumStatus.getId());
        }
        ForumStatus status = adapter.forumStatus = forumStatus;
        blogRequest = new BlogContext(activity, status);
        loadBlogs();
        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this, 18));
    }

    /**
     * Depends on the views found in onCreateView. Reads the intent and arguments, configures the
     * action bar and the list, builds the feed adapter, and calls loadForumConfig last so that the
     * adapter exists before any forum status reaches it.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseForumActivity) getActivity();
        if (activity instanceof SlidingMenuActivity) {
            com.bumptech.glide.PickedFileUtil.restyleForumToolbar(activity);
        }

        // needGetConfig keeps its false default when the intent lacks the extra.
        if (getActivity().getIntent().hasExtra("need_get_config")) {
            needGetConfig = getActivity().getIntent().
                    getBooleanExtra("need_get_config", false);
        }
        // With no arguments, blogId and title stay null. With arguments but a missing key, each
        // becomes an empty string.
        if (getArguments() != null) {
            blogId = getArguments().getString("blog_id", "");
            title = getArguments().getString("title", "");
        }
        origin = getActivity().getIntent().getStringExtra("origin");
        // The action bar is set up only when an activity is attached.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            actionBar = baseActivity.getSupportActionBar();
            actionBar.setTitle(title);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
        }
        swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
        listView.setDivider(null);
        listView.setSelector(ColorResIds.transparent);
        listView.setOnScrollListener(this);
        loadingView = new MelvoDexLoading(activity, 1);
        // The adapter starts with empty lists and the follow card hidden. Its forumStatus may
        // still be null at this point and is assigned again in onForumReady.
        BlogFeedAdapter feed = new BlogFeedAdapter();
        feed.hasRelatedPosts = false;
        feed.appendedItems = new ArrayList<>();
        feed.insertedItems = new ArrayList<>();
        feed.followCardHidden = true;
        feed.enabled = true;
        feed.context = activity;
        feed.forumStatus = forumStatus;
        feed.items = new ArrayList<>();
        feed.pendingItems = pendingItems;
        adapter = feed;
        listView.setAdapter(feed);
        // The refresh spinner is pushed down by the feed swipe height, and a ForumRefreshListener
        // bound to this fragment is installed as the scroll-up check.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setProgressViewOffset(false, 0, activity.getResources()
                    .getDimensionPixelOffset(DimenResources.feed_swipe_height));
            swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
            swipeRefreshLayout.setCanChildScrollUp(new ForumRefreshListener(this, 21));
        }
        loadForumConfig();
    }

    /**
     * Reapplies the horizontal padding from resources, since the dimension can differ in the new
     * configuration, such as after a rotation.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listView != null) {
            int px = (int) getResources()
                    .getDimension(R.dimen.activity_lone_horizontal_margin);
            listView.setPadding(px, 0, px, 0);
        }
    }

    /**
     * Keeps the list and refresh layout for onActivityCreated and shows the big spinner, which
     * stays until the first non-null result hides it.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                LayoutResources.blog_content_layout, container, false);
        bigLoadingView = rootView.findViewById(ViewIds.big_loading);
        bigLoadingView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(
                ViewIds.swipe_refresh_layout);
        listView = (ListView) rootView.findViewById(ViewIds.blog_listView);
        return rootView;
    }

    /**
     * Item ids match those added in onPrepareOptionsMenu: 0 refreshes, 44 opens a browser and 46
     * shares. Every path returns true, so no selection is passed on to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // These actions wait until the first load has hidden the big spinner.
                if (bigLoadingView.getVisibility() != View.VISIBLE
                        && forumStatus != null) {
                    swipeRefreshLayout.setRefreshing(true);
                    // If a request is already marked as running, the indicator is stopped again at
                    // once. Otherwise the page resets to 1, so the callback clears the old rows
                    // before adding the new ones.
                    if (loadingMore) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        loadingMore = true;
                        page = 1;
                        loadBlogs();
                    }
                }
                return true;
            case 44:
                if (bigLoadingView.getVisibility() != View.VISIBLE
                        && forumStatus != null) {
                    BaseForumActivity context = activity;
                    String url;
                    BlogFeedAdapter feed = adapter;
                    // With rows loaded and a non-empty title field on the adapter's blog, that
                    // field is used as the URL. Otherwise the URL is built from the CMS base and
                    // the blog id: "site" with id 7 gives "site/?p=7", and "site/" gives the same
                    // result.
                    if (feed != null && feed.getItems().size() > 0
                            && !StringUtil.isEmpty(adapter.blog.title)) {
                        url = adapter.blog.title;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String cmsUrl = forumStatus.getCmsUrl(activity);
                        sb.append(cmsUrl);
                        if (cmsUrl.endsWith("/")) {
                            sb.append("?p=");
                        } else {
                            sb.append("/?p=");
                        }
                        sb.append(blogId);
                        url = sb.toString().trim();
                    }
                    OpenWebViewUtil.openNormalWeb(context, url);
                }
                return true;
            // Unlike the other two items, sharing needs only a forum status and does not wait for
            // the big spinner to hide.
            case 46:
                if (forumStatus != null) {
                    String url;
                    BlogFeedAdapter feed = adapter;
                    // Without a loaded blog title field, the link is built from the CMS base and
                    // the blog id as in the browser case. It is then encoded and followed by the
                    // share parameters. For example, id 7 in forum 3 gives the encoded "site/?p=7"
                    // followed by "&share_tid=7&share_fid=3&share_type=b".
                    if (feed == null || feed.getItems().size() <= 0
                            || StringUtil.isEmpty(adapter.blog.title)) {
                        StringBuilder sb = new StringBuilder();
                        String baseUrl = forumStatus.getCmsUrl(activity);
                        String encoded = sb.append("").append(baseUrl).toString();
                        sb = new StringBuilder().append(encoded);
                        if (baseUrl.endsWith("/")) {
                            encoded = sb.append("?p=").append(blogId).toString();
                        } else {
                            encoded = sb.append("/?p=").append(blogId).toString();
                        }
                        String toEncode = encoded;
                        url = ShareIntents.encodeUrl(toEncode) +
                                "&share_tid=" + blogId +
                                "&share_fid=" + forumStatus.getForumId() +
                                "&share_type=b";
                        url = url.trim();
                    } else {
                        // Here the blog's title field is encoded as the link, and the same three
                        // share parameters are appended.
                        url = adapter.blog.title;
                        StringBuilder sb = new StringBuilder().append(ShareIntents.encodeUrl(url))
                                .append("&share_tid=");
                        url = sb.append(blogId)
                                .append("&share_fid=")
                                .append(forumStatus.getForumId())
                                .toString();
                        url = url + "&share_type=b";
                    }
                    BaseForumActivity context = activity;
                    String shareTitle = title;
                    // Sends plain text whose subject is the fragment title. The body is the share
                    // link, then a CRLF, then the title, and the user picks the target app from a
                    // chooser.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.SUBJECT", shareTitle);
                    intent.putExtra("android.intent.extra.TEXT",
                            "https://r.share.example/shareLink?url=" + url
                                    + "\r\n" + shareTitle);
                    context.startActivity(Intent.createChooser(intent,
                            context.getString(com.melvodex.localization.R.string.share)));
                    return true;
                }
                return true;
        }
        return true;
    }

    /**
     * Stops the refresh indicator and drops its drawing cache and animation, so no spinner keeps
     * running while the fragment is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Returns before any change until onActivityCreated has set activity, because all three titles
     * are read from it.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        if (activity == null) return;
        super.onPrepareOptionsMenu(menu);
        // The four inherited groups are cleared, and share, open in browser and refresh are added
        // under ids 46, 44 and 0, which onOptionsItemSelected matches.
        menu.removeGroup(2);
        menu.removeGroup(4);
        menu.removeGroup(1);
        menu.removeGroup(0);
        menu.add(Menu.NONE, 46, Menu.NONE,
                activity.getString(com.melvodex.localization.R.string.action_share));
        menu.add(Menu.NONE, 44, Menu.NONE,
                activity.getString(com.melvodex.localization.R.string.open_in_broswer));
        menu.add(Menu.NONE, 0, Menu.NONE,
                activity.getString(com.melvodex.localization.R.string.forumnavigateactivity_menu_refresh));
    }
}
