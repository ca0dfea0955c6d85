/*
 * Bundles several unrelated deferred tasks into one Runnable; type picks which task run()
 * performs, and subject, payload and code carry its inputs. Type 0 publishes a blog-list update,
 * caches the activity's list and closes the activity. Type 1 applies a typeface and style to a
 * TextView, and type 5 sets a bottom sheet's state. Any other type notifies a list of emoji init
 * callbacks. Each field's meaning and class depend on the type, so callers must pass arguments
 * that match it.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.syledor.tapatalkpro.activity.forum.BlogCategoryActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

import androidx.emoji2.text.EmojiCompat.InitCallback;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunnable implements Runnable {
    public final Object subject;
    public final Object payload;
    public final int code;
    // Selects which of the bundled tasks run() performs.
    public final int type;

    public CallbackRunnable(Object subject, int code, Object payload, int type) {
        this.type = type;
        this.subject = subject;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.type) {
            case 0:
                Object item = this.payload;
                Object target = this.subject;
                int position = this.code;
                EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|update_bloglist");
                eventBusItem.put("position", Integer.valueOf(position));
                eventBusItem.put("bloglistItem", (BlogListItem) item);
                BaseEventBusUtil.post(eventBusItem);
                ((BlogListItem) item).setIsSelected(false);
                BlogCategoryActivity blogCategoryActivity = (BlogCategoryActivity) target;
                ArrayList<BlogListItem> arrayList = blogCategoryActivity.blogList;
                // The list is written to the response cache under cacheKey only when it holds at
                // least one item; a null or empty list leaves the cache as it was.
                if (arrayList != null && arrayList.size() > 0) {
                    TapaHttpResponseCache.get(blogCategoryActivity).put(blogCategoryActivity.cacheKey, blogCategoryActivity.blogList);
                }
                blogCategoryActivity.finish();
                return;
            case 1:
                Typeface typeface = (Typeface) this.subject;
                ((TextView) this.payload).setTypeface(typeface, this.code);
                return;
            case 5:
                ((BottomSheetBehavior) this.subject).setState(this.code);
                return;
            default:
                ArrayList callbacks = (ArrayList) this.payload;
                int size = callbacks.size();
                // A code of 1 calls onInitialized on every callback; any other code calls onFailed
                // on each with subject, which must then be a Throwable.
                if (this.code != 1) {
                    while (index < size) {
                        ((InitCallback) callbacks.get(index)).onFailed((Throwable) this.subject);
                        index++;
                    }
                    return;
                }
                while (index < size) {
                    ((InitCallback) callbacks.get(index)).onInitialized();
                    index++;
                }
                return;
        }
    }

    /**
     * Fills the same fields as the first constructor, but takes payload and subject in the
     * opposite argument order.
     */
    public CallbackRunnable(Object payload, Object subject, int code, int type) {
        this.type = type;
        this.payload = payload;
        this.subject = subject;
        this.code = code;
    }

    public CallbackRunnable(List list, int code, Throwable throwable) {
        this.type = 6;
        // The list is copied, so later changes to the caller's list do not change which callbacks
        // run; a null list throws NullPointerException here rather than later in run().
        java.util.Objects.requireNonNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.code = code;
        this.subject = throwable;
    }

    public CallbackRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
        this.type = 5;
        this.subject = bottomSheetBehavior;
        this.payload = view;
        this.code = state;
    }
}
