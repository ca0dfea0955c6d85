/*
 * Holds a group's settings from get_settings as plain fields with getters and setters; no method
 * derives, parses or checks a value.
 */
package com.syledor.tapatalkpro.bean;

/**
 * A group's settings as the get_settings request returns them.
 */
public class ForumSettings {
    /**
     * Logo and cover are stored as the reply gives them and stay null when absent.
     */
    private String logo;
    private String cover;
    private String name;
    private String description;
    private boolean canDeleteGroup;
    /**
     * Kept as the string given, and nothing here parses it into a colour, so a malformed value
     * surfaces only where a caller parses it.
     */
    private String primaryColor;
    private boolean enableWelcomeMessage;
    /**
     * Independent of enableWelcomeMessage, so a caller checks the flag before showing the text.
     */
    private String welcomeMessage;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCanDeleteGroup() {
        return canDeleteGroup;
    }

    public void setCanDeleteGroup(boolean canDeleteGroup) {
        this.canDeleteGroup = canDeleteGroup;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public boolean isEnableWelcomeMessage() {
        return enableWelcomeMessage;
    }

    public void setEnableWelcomeMessage(boolean enableWelcomeMessage) {
        this.enableWelcomeMessage = enableWelcomeMessage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

}
