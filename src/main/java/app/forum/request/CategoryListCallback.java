/*
 * Parses a blog-category JSON response into BlogListItems marked as categories, caches them and
 * passes them to a CategoryResultCallback. asyncParse builds one item per category object and
 * sorts the items with ListOrderComparator. It then prepends a synthetic all-categories item whose
 * count is the sum of the parsed counts. The finished list is stored in TapaHttpResponseCache
 * under cacheKey before actionCallBack delivers it.
 */
package app.forum.request;

import android.content.Context;

import androidx.coordinatorlayout.widget.ListOrderComparator;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryListCallback extends MelvodexAjaxAction.ActionCallBack {
    /**
     * Key under which the finished list, including the all-categories entry, is cached.
     */
    public final String cacheKey;
    public final BlogContext holder;
    public final CategoryResultCallback callback;

    public CategoryListCallback(BlogContext holder, CategoryResultCallback callback, String cacheKey) {
        this.holder = holder;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void actionCallBack(Object object) {
        if (callback != null) {
            if (object instanceof ArrayList) {
                callback.callback((ArrayList<BlogListItem>) object);
            } else {
                callback.callback(null);
            }
        }
    }

    @Override
    public final Object asyncParse(Object object) {
        ArrayList<BlogListItem> list = null;
        if (object instanceof JSONObject) {
            JSONArray categories = ((JSONObject) object).optJSONArray("result");
            // An absent or empty result array yields null and writes nothing to the cache.
            if (categories != null && categories.length() != 0) {
                list = new ArrayList<>();
                int total = 0;
                for (int i = 0; i < categories.length(); i++) {
                    BlogListItem item = new BlogListItem();
                    JSONObject category = categories.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, and the BlogListItem made for
                    // them is discarded.
                    if (category != null) {
                        item.setCategoryId(category.optString("cat_id"));
                        item.setCategoryName(category.optString("name"));
                        item.setCategoryCount(category.optString("count"));
                        item.setCategoryParent(category.optString("parent"));
                        item.setIsCatagory(true);
                        ForumStatus forumStatus = holder.forumStatus;
                        if (forumStatus != null) {
                            item.setMelvodexForumId(forumStatus.getForumId());
                        }
                        try {
                            // A count that is not an integer is left out of the total, but the
                            // item is still kept. For counts "3", "5" and "x" the total is 8.
                            total += Integer.valueOf(item.getCategoryCount()).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        list.add(item);
                    }
                }
                Collections.sort(list, new ListOrderComparator(8));
                // Leading "all categories" entry carrying the summed count
                BlogListItem allItem = new BlogListItem();
                Context context = holder.context;
                allItem.setCategoryName(context.getString(R.string.blogsallcategories));
                // The combined entry gets id "0" and is inserted at index 0 after sorting, so it
                // always comes first.
                allItem.setCategoryId("0");
                allItem.setCategoryCount("" + total);
                allItem.setIsCatagory(true);
                list.add(0, allItem);
                if (list.size() > 0) {
                    TapaHttpResponseCache.get(context).put(cacheKey, list);
                }
            }
        }

        return list;
    }
}
