/*
 * Keeps its own list holding the given posts, so later changes to the passed list do not reach it.
 */
package app.thread;

import com.melvodex.postlib.model.PostData;

import java.util.ArrayList;

public final class PostListHolder {
    public final ArrayList<PostData> items = new ArrayList<>();

    public PostListHolder(ArrayList<PostData> items) {
        this.items.addAll(items);
    }
}
