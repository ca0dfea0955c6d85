/*
 * Names a fixed set of upper-case string tokens under an ORDER_ prefix. Comparisons use the
 * strings, not the constant names, and they are case-sensitive.
 */
package com.melvodex.base.config;

public class RebrandingOrderName {
	public final static String ORDER_ALERT="NOTIFICATIONS";
	public static final String ORDER_PARTICIPATED = "PARTICIPATED";
    public static final String ORDER_UNREAD = "UNREAD";
    public static final String ORDER_SUBSCRIBE = "SUBSCRIBED";
    public static final String ORDER_SEARCH = "SEARCH";
    /**
     * ORDER_SUBFORUM's value, "SUB-FORUM", is the only one here with a hyphen, and any comparison
     * must include that hyphen.
     */
    public static final String ORDER_SUBFORUM = "SUB-FORUM";
    public static final String ORDER_TIMELINE = "TIMELINE";
    public static final String ORDER_BROWSE = "BROWSE";
    public static final String ORDER_WEB = "WEB";
    public static final String ORDER_TRENDING = "TRENDING";
    public static final String ORDER_BLOG = "BLOG";
    public static final String ORDER_CHAT = "CHAT";
    public static final String ORDER_PEOPLE = "PEOPLE";
    //Connection
    public static final String ORDER_ACCOUNT = "ACCOUNT";
    public static final String ORDER_LOGINE = "LOGIN";
    public static final String ORDER_REGISTER = "REGISTER";
    public static final String ORDER_PROFILE = "PROFILE";
    public static final String ORDER_MESSAGES = "MESSAGES";
    public static final String ORDER_MODERATION = "MODERATION";
    public static final String ORDER_SETTINGS = "SETTINGS";

}
