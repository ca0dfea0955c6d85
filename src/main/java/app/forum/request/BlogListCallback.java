/*
 * Parses a blog-list JSON response into BlogListItems and passes them to a BlogResultCallback.
 * asyncParse reads result.blogs, keeps each entry that BlogItemParser can parse, and tags it with
 * the forum id from the shared BlogContext. actionCallBack delivers the list and records two
 * tracker events, or delivers null.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import blog.BlogItemParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlogListCallback extends MelvodexAjaxAction.ActionCallBack {
    public final BlogContext holder;
    public final BlogResultCallback callback;

    public BlogListCallback(BlogContext holder, BlogResultCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void actionCallBack(Object object) {
        // With no callback, nothing is delivered and no tracking events are sent.
        if (callback != null) {
            // A parsed list counts as success even when it is empty because every entry was
            // dropped. Null from asyncParse is passed on as null.
            if (object instanceof List) {
                callback.callback((ArrayList<BlogListItem>) object);
                MelvodexTracker.getInstance().trackEvent("blog_list");
                MelvodexTracker.getInstance().trackEvent("Ads Page Track");
            } else {
                callback.callback(null);
            }
        }
    }

    @Override
    public final Object asyncParse(Object object) {
        ArrayList<BlogListItem> list = null;
        if (object instanceof JSONObject) {
            JSONObject result = ((JSONObject) object).optJSONObject("result");
            if (result != null) {
                JSONArray blogs = result.optJSONArray("blogs");
                // A missing result object, or an absent or empty blogs array, leaves the list null
                // rather than empty.
                if (blogs != null && blogs.length() != 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < blogs.length(); i++) {
                        BlogListItem item = BlogItemParser.parseBlogListItem(blogs.optJSONObject(i));
                        // Entries that BlogItemParser cannot parse are dropped.
                        if (item != null) {
                            ForumStatus forumStatus = holder.forumStatus;
                            // The Melvodex forum id is set only when a ForumStatus is known.
                            if (forumStatus != null) {
                                item.setMelvodexForumId(forumStatus.getForumId());
                            }
                            list.add(item);
                        }
                    }
                }
            }
        }

        return list;
    }
}
