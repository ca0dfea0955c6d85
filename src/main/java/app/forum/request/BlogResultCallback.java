/*
 * Receives parsed blog list items, or null when the response yielded no list.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.BlogListItem;

import java.util.ArrayList;

public interface BlogResultCallback {
    void callback(ArrayList<BlogListItem> list);
}
