package com.syledor.tapatalkpro.share;

import java.util.HashMap;

/**
 * What is being shared into the app from another app: the text, image uris and file infos read from
 * the share intent, keyed by "text", "img_url", "img_urls" and "image_file_info", plus the tracking
 * value. pending is set once the share has been handed on, so the share screen closes when it comes
 * back; reset clears everything for the next share.
 */
public final class ShareState {
    private static ShareState instance;

    public boolean pending;
    public Object data = new HashMap();
    public String trackEventValue;

    private ShareState() {
    }

    public static synchronized ShareState getInstance() {
        if (instance == null) {
            instance = new ShareState();
        }
        return instance;
    }

    public void reset() {
        pending = false;
        data = new HashMap();
        trackEventValue = null;
    }
}
