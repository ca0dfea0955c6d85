/*
 * Applies a blog result to BlogListFragment by writing its public fields and views directly. A
 * non-null result does several things. It hides the big spinner, stores the blog in the adapter,
 * rebuilds the feed rows and decides whether the loading footer is shown. It then starts an image
 * check, a related-blog lookup when the adapter wants one, and link analysis. A null result only
 * stops the refresh indicator and re-enables pull-to-refresh. In both cases a second image-check
 * task is queued at the end.
 */
package app.blog;

import android.content.Context;
import android.view.View;

import ads.AdSlot;
import ads2.PostBody;
import adapter.DetailCallback;
import adapter.FeedParser;
import app.download.ActivityTransitions;
import app.handler.LockTaskNode;
import app.handler.LooperHandler;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.AnalyseLinksAction;
import onboarding2.TaskCallback;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class BlogLoadCallback {

    public final BlogListFragment fragment;

    public BlogLoadCallback(BlogListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Touches views and the adapter, so it must run on the UI thread after onActivityCreated has
     * built the adapter and onForumReady has set forumStatus.
     */
    public final void onBlogLoaded(PostBody postBody) {
        BlogListFragment f = this.fragment;

        MultiSwipeRefreshLayout refreshLayout = f.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            f.swipeRefreshLayout.setEnabled(true);
        }

        if (postBody != null) {
            MelvodexTracker.getInstance().trackEvent("blog_detail");
            MelvodexTracker.getInstance().trackEvent("Ads Page Track");
            f.bigLoadingView.setVisibility(View.GONE);

            if (f.page == 1) {
                BlogFeedAdapter adapter = f.adapter;
                if (adapter != null) {
                    adapter.getItems().clear();
                }
            }

            f.adapter.blog = postBody;
            // The title is taken from the result only when the fragment is visible and the current
            // title is empty, as happens when the entry was opened with an empty "title" argument.
            if (f.isVisible() && f.actionBar.getTitle() != null &&
                    StringUtil.isEmpty(f.actionBar.getTitle().toString())) {
                f.actionBar.setTitle(postBody.quoteAuthor);
            }

            // A total that is not a number is only logged, and the previous totalCount is kept.
            try {
                f.totalCount = Integer.valueOf(postBody.videoUrl);
            } catch (NumberFormatException e) {
                L.d(e);
            }

            // Rebuild the feed items in display order
            BlogFeedAdapter feed = f.adapter;
            // Rows are rebuilt in this order: the follow card, only when the account must follow
            // the forum; the top ad; the blog; the bottom ad; the related-posts list; inserted
            // items; appended items; and finally one recommended-blogs marker.
            feed.getItems().clear();
            if (TkAccountManager.getInstance().isNeedToFollow(feed.forumStatus.getId())) {
                feed.followCardHidden = false;
                feed.items.add(feed.forumStatus.melvodexForum);
            }
            AdSlot topSlot = feed.getAdHelper().createAd("top");
            if (topSlot != null) {
                feed.items.add(topSlot);
            }
            PostBody blog = feed.blog;
            if (blog != null) {
                feed.items.add(blog);
            }
            AdSlot bottomSlot = feed.getAdHelper().createAd("bottom");
            if (bottomSlot != null) {
                feed.items.add(bottomSlot);
            }
            PostBody currentBlog = feed.blog;
            if (currentBlog != null && !CollectionUtil.isEmpty(currentBlog.relatedPosts)) {
                feed.items.add(feed.blog.relatedPosts);
                feed.hasRelatedPosts = true;
            } else {
                feed.hasRelatedPosts = false;
            }
            ArrayList insertedItems = feed.insertedItems;
            if (insertedItems != null) {
                feed.items.addAll(insertedItems);
            }
            ArrayList appendedItems = feed.appendedItems;
            if (!CollectionUtil.isEmpty(appendedItems)) {
                feed.items.addAll(appendedItems);
            }
            // The contains check keeps the marker string from appearing twice.
            if (feed.shouldShowRelatedDiscussions() && !feed.items.contains("recommended_blogs_tag")) {
                feed.items.add("recommended_blogs_tag");
            }
            feed.notifyDataSetChanged();

            // The footer is shown while the row count minus one is below the total. For example, 4
            // rows with totalCount 10 gives 3 < 10, so the footer is added and loadingMore is
            // cleared.
            if (f.adapter.getItems().size() != 0
                    && f.adapter.getItems().size() - 1 < f.totalCount) {
                f.loadingMore = false;
                try {
                    f.listView.addFooterView(f.loadingView);
                } catch (Exception e) {
                    L.e(e);
                }
            } else {
                // Otherwise loadingMore is set only for a non-empty blog id shorter than 32
                // characters, such as "7", so a later menu refresh only stops its indicator. An
                // empty or longer id leaves it false. Any failure to remove the footer is only
                // logged.
                if (!StringUtil.isEmpty(f.blogId) && f.blogId.length() < 32) {
                    f.loadingMore = true;
                } else {
                    f.loadingMore = false;
                }
                try {
                    f.listView.removeFooterView(f.loadingView);
                } catch (Exception e) {
                    L.e(e);
                }
            }

            if (ActivityTransitions.shouldLoadImages(f.activity)) {
                // Posting to the list makes the check run on a later pass of the UI thread, after
                // this method has returned.
                f.listView.post(new ImageCheckTask(this, 0));
            }

            if (f.adapter.shouldShowRelatedDiscussions()) {
                Context context = f.activity;
                Context applicationContext = context.getApplicationContext();
                FeedParser request = new FeedParser(applicationContext);
                // The search text is the result's quoteAuthor value, and the key is the forum id
                // joined to thumbUrl by an underscore: forum 3 and "abc" give "3_abc". A
                // TaskCallback bound to this object receives the answer.
                String blogTitle = postBody.quoteAuthor;
                String key = f.forumStatus.getId() + "_" + postBody.thumbUrl;
                TaskCallback callback = new TaskCallback(this, 17);
                request.listener = callback;
                new MelvodexAjaxAction(applicationContext)
                        .getJsonObjectAction(DirectoryUrlUtil.getSerchRecommendedBlogsUrl(applicationContext, blogTitle, key),
                        new DetailCallback(request, f.forumStatus.getId()));
            }

            // Process links in blog content
            new AnalyseLinksAction(f.activity).analyseLinks(
                    postBody,
                    new LinkAnalyseCallback(this, postBody));
        }

        // Chain the task under the shared lock and post it with a 200 ms delay
        ReentrantLock lock = new ReentrantLock();
        LockTaskNode head = new LockTaskNode(lock, null);
        LooperHandler handler = new LooperHandler();
        LockTaskNode w = new LockTaskNode(
                lock, new ImageCheckTask(this, 1));
        // Inside the lock, w is spliced in just before head. A previous node, when present, now
        // points forward to w, w points back to that node and forward to head, and head's back
        // link becomes w.
        head.lock.lock();
        try {
            LockTaskNode previous = head.prev;
            if (previous != null) {
                previous.next = w;
            }
            w.prev = previous;
            head.prev = w;
            w.next = head;
        } finally {
            head.lock.unlock();
        }
        handler.postDelayed(w.wrapper, 200L);
    }
}
