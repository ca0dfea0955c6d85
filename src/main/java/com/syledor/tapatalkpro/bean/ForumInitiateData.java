/*
 * Holds the forum-init values for one forum as plain fields with getters and setters and no logic;
 * unlike several beans here it does not implement Serializable.
 */
package com.syledor.tapatalkpro.bean;

/**
 * What the forum init request tells about a forum and the user in it.
 */
public class ForumInitiateData {
    private boolean ttInvite;
    /**
     * Stays 0 when the reply gives no count, so 0 cannot tell "none" from "not sent".
     */
    private int unreadNotificationCount;
    private boolean rLinkEnabled;
    /**
     * The message and enableWelcomeMessage are independent fields, and nothing here hides the text
     * when the flag is false, so readers check the flag first.
     */
    private String welcomeMessage;
    private boolean enableWelcomeMessage;
    private boolean owner;
    private boolean adultForum;

    public boolean isTtInvite() {
        return ttInvite;
    }

    public void setTtInvite(boolean ttInvite) {
        this.ttInvite = ttInvite;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

    public boolean isRLinkEnabled() {
        return rLinkEnabled;
    }

    public void setRLinkEnabled(boolean rLinkEnabled) {
        this.rLinkEnabled = rLinkEnabled;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public boolean isEnableWelcomeMessage() {
        return enableWelcomeMessage;
    }

    public void setEnableWelcomeMessage(boolean enableWelcomeMessage) {
        this.enableWelcomeMessage = enableWelcomeMessage;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isAdultForum() {
        return adultForum;
    }

    public void setAdultForum(boolean adultForum) {
        this.adultForum = adultForum;
    }

}
