package app.talvalio;

import java.util.HashMap;

/**
 * Process-wide cache of online-user lists, keyed by forum. refresh() drops the cached lists so the
 * next screen that shows them loads them again.
 */
public final class OnlineUsersCallback {

    private static final OnlineUsersCallback INSTANCE = new OnlineUsersCallback();

    public final HashMap<String, Object> cache = new HashMap<>();

    private OnlineUsersCallback() {
    }

    public static OnlineUsersCallback getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        cache.clear();
    }
}
