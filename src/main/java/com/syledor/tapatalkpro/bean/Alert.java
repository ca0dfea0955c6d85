/*
 * Holds one alert read from a reply map. createAlertBean copies seven keys into the private fields
 * through HashUtil's opt readers, and the getters only return those fields, so nothing can be
 * changed after creation. The class is Serializable, so an Alert can be put into an Intent or a
 * Bundle.
 */
package com.syledor.tapatalkpro.bean;

import com.melvodex.base.util.HashUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One entry of a forum's alert list (get_alert): who did what, and the post, private message
 * ("pm") or conversation ("conv") it points to.
 */
public class Alert implements Serializable {
    private String userId;
    private String username;
    private String iconUrl;
    private String message;
    /**
     * Read as an int with optInteger.
     */
    private int timestamp;
    private String content_type;
    /**
     * Kept as a string, whatever kind of content it names.
     */
    private String content_id;

    public static Alert createAlertBean(HashMap map) {
        // Missing keys take HashUtil's default values for each field.
        HashUtil util = new HashUtil(map);
        Alert alert = new Alert();
        alert.userId = util.optString("user_id");
        alert.username = util.optString("username");
        alert.iconUrl = util.optString("icon_url");
        alert.message = util.optString("message");
        alert.timestamp = util.optInteger("timestamp");
        alert.content_type = util.optString("content_type");
        alert.content_id = util.optString("content_id");
        return alert;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent_id() {
        return content_id;
    }
}
