/*
 * Holds five colour strings of a rebranded forum with plain getters and setters. Values are stored
 * as given, with no parsing or check of the "#rrggbb" form, and each stays null until set.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;

/**
 * A rebranded forum's colours, as the forum or the rebranding service gives them ("#rrggbb").
 */
public class ForumColor implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
     * removing a field breaks reading older serialized copies.
     */
    private String backgroundColor;
    private String sectionTitleColor;
    private String highLightColor;
    private String dateColor;
    private String subBackgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getSectionTitleColor() {
        return sectionTitleColor;
    }

    public void setSectionTitleColor(String sectionTitleColor) {
        this.sectionTitleColor = sectionTitleColor;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(String highLightColor) {
        this.highLightColor = highLightColor;
    }

    public String getDateColor() {
        return dateColor;
    }

    public void setDateColor(String dateColor) {
        this.dateColor = dateColor;
    }

    public String getSubBackgroundColor() {
        return subBackgroundColor;
    }

    public void setSubBackgroundColor(String subBackgroundColor) {
        this.subBackgroundColor = subBackgroundColor;
    }
}
