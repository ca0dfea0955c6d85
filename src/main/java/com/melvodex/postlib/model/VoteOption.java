/*
 * A mutable, serializable holder for one poll option: its id, its text, how many votes it has and
 * whether the current user picked it.
 */
package com.melvodex.postlib.model;

import java.io.Serializable;

/**
 * One option of a poll, its votes and whether the user picked it.
 */
public class VoteOption implements Serializable {

    private String id;
    private String text;
    /**
     * The setter stores any int, including negative values; nothing here keeps the count and the
     * selected flag consistent.
     */
    private int voteCount;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
