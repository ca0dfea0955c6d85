package media.source;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * The RecyclerView pools the feed cards share: one default pool for the user-level feed, and one pool
 * per forum id for each kind of nested list (primary: feed cards, secondary: trending group rows),
 * created on first use.
 */
public final class RecycledViewPoolHolder {
    public final RecyclerView.RecycledViewPool defaultPool = new RecyclerView.RecycledViewPool();
    public HashMap<Integer, RecyclerView.RecycledViewPool> primary;
    public HashMap<Integer, RecyclerView.RecycledViewPool> secondary;

    public RecyclerView.RecycledViewPool getPool(Integer forumId) {
        return poolFor(primary, forumId);
    }

    public RecyclerView.RecycledViewPool getForumPool(Integer forumId) {
        return poolFor(secondary, forumId);
    }

    private static RecyclerView.RecycledViewPool poolFor(HashMap<Integer, RecyclerView.RecycledViewPool> pools, Integer forumId) {
        RecyclerView.RecycledViewPool pool = pools.get(forumId);
        if (pool == null) {
            pool = new RecyclerView.RecycledViewPool();
            pools.put(forumId, pool);
        }
        return pool;
    }
}
