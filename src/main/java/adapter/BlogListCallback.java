/*
 * Loads blog topics for a blog list fragment. asyncParse turns the "topics" array of the reply
 * into BlogListItem objects, and actionCallBack casts its result to that list. A non-empty list
 * then replaces the fragment's pending items and redraws its adapter.
 */
package adapter;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.blog.BlogListFragment;
import app.blog.BlogLoadCallback;
import blog.BlogItemParser;
import onboarding2.TaskCallback;

public final class BlogListCallback extends MelvodexAjaxAction.ActionCallBack {
    public final TaskCallback listener;
    public final FeedParser owner;

    public BlogListCallback(FeedParser owner, TaskCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public Object asyncParse(Object payload) {
        // Null comes back for a payload that is not an object, for a missing "topics" key, or for
        // a "topics" value that is not an array.
        if (!(payload instanceof JSONObject)) {
            return null;
        }
        JSONObject root = (JSONObject) payload;
        if (!root.has("topics")) {
            return null;
        }
        JSONArray topics = root.optJSONArray("topics");
        owner.getClass();
        if (topics == null) {
            return null;
        }
        List<BlogListItem> items = new ArrayList<>();
        for (int i = 0; i < topics.length(); ++i) {
            JSONObject item = topics.optJSONObject(i);
            BlogListItem parsed = BlogItemParser.parseBlogListItem(item);
            // Entries the parser rejects come back null and are skipped, so the list can be
            // shorter than topics or empty.
            if (parsed != null) {
                items.add(parsed);
            }
        }
        return items;
    }

    @Override
    public void actionCallBack(Object result) {
        List<BlogListItem> items = (List<BlogListItem>) result;
        // A null or empty result changes nothing, so the fragment keeps what it shows. The
        // listener's target must be a BlogLoadCallback, or the cast throws.
        if (listener != null && !CollectionUtil.isEmpty(items)) {
            BlogLoadCallback callback = (BlogLoadCallback) listener.target;
            BlogListFragment fragment = callback.fragment;
            fragment.pendingItems.clear();
            fragment.pendingItems.addAll(items);
            fragment.adapter.trendingChanged = true;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
