/*
 * Holds one user's profile as plain fields with getters and setters, plus a list of custom profile
 * fields that grows one map at a time. It is Serializable, so a profile is written and read back
 * together with its custom fields and edit fields.
 */
package com.melvodex.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A user's profile on a forum as get_user_info returns it, with the custom profile fields and the
 * fields the user may edit.
 */
public class ForumUser implements Serializable {

    /**
     * Fixed so stored forms of this class still read back after compatible changes to its fields.
     */
    private static final long serialVersionUID = 6214430591722374108L;

    /** The fields the user may change on the forum; null when the forum names none. */
    public ArrayList<CustomRegisterField> editFields;

    /** Custom profile fields, each a map of "name" and "value". */
    private final ArrayList<HashMap> customFields = new ArrayList<HashMap>();

    /**
     * Kept as a string; nothing here parses it to a number.
     */
    private String id;
    private String name;
    private String displayName;
    private String iconUrl;
    private String currentActivity;
    private String displayText;
    /**
     * A profile that never sets an identity reports "normal" rather than null.
     */
    private String userIdentity = "normal";
    /**
     * Plain primitives: an unset count reads 0 and an unset flag reads false.
     */
    private int postCount;
    private boolean canBan;
    private boolean ban;
    private boolean ignoreUser;
    private boolean online;
    /**
     * Both dates stay null until their setter runs, so their getters can return null.
     */
    private Date regTime;
    private Date lastActivity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public boolean isCanBan() {
        return canBan;
    }

    public void setCanBan(boolean canBan) {
        this.canBan = canBan;
    }

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public boolean isIgnoreUser() {
        return ignoreUser;
    }

    public void setIgnoreUser(boolean ignoreUser) {
        this.ignoreUser = ignoreUser;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Date getRegTime() {
        return regTime;
    }

    public void setRegTime(Date regTime) {
        this.regTime = regTime;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Appends without checking for duplicates or null, so a map added twice appears twice.
     */
    public void AddCustomField(HashMap field) {
        customFields.add(field);
    }

    /**
     * Returns the live list, not a copy: changes a caller makes to it change this profile too.
     */
    public ArrayList<HashMap> getCustomFields() {
        return customFields;
    }
}
