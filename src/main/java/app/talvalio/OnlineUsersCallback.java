package app.talvalio;

import java.util.HashMap;

/**
 * The share-into-the-app state (TkShareActivity): the text, image uris and file infos read from the
 * share intent in data, keyed by "text", "img_url", "img_urls" and "image_file_info", plus the
 * tracking value. pending is set once the share has been handed on, so the share screen closes when
 * it comes back; reset clears everything for the next share. cache holds online-user lists keyed by
 * forum; refresh() drops them so the next screen that shows them loads them again.
 */
public final class OnlineUsersCallback {
    private static OnlineUsersCallback instance;

    public boolean pending;
    public Object data = new HashMap();
    public String trackEventValue;
    public final HashMap<String, Object> cache = new HashMap<>();

    private OnlineUsersCallback() {
    }

    public static synchronized OnlineUsersCallback getInstance() {
        if (instance == null) {
            instance = new OnlineUsersCallback();
        }
        return instance;
    }

    public void reset() {
        pending = false;
        data = new HashMap();
        trackEventValue = null;
    }

    public void refresh() {
        cache.clear();
    }
}
