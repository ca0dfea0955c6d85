/*
 * Holds a topic's poll as plain settable state, and is serialized along with any Topic that holds
 * it in its poll field. Nothing here ties the fields together: maxOptions is not checked against
 * the sizes of optionList or myVotesList, and the can flags are stored independently of each
 * other.
 */
package com.melvodex.postlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * The poll of a topic: its options, limits and the votes of the user.
 */
public class Poll implements Serializable {

    private String title;
    /**
     * Stored as given; no method here reads it or derives it from other fields.
     */
    private int length;
    private int maxOptions;
    private boolean canPublic;
    private boolean canVoting;
    private boolean canRevoting;
    private boolean canViewBeforeVote;
    /**
     * Both lists stay null until their setters run, and the getters return the stored list itself,
     * so a change made through a returned list shows in this Poll.
     */
    private List<String> myVotesList;
    private List<VoteOption> optionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMaxOptions() {
        return maxOptions;
    }

    public void setMaxOptions(int maxOptions) {
        this.maxOptions = maxOptions;
    }

    public boolean isCanPublic() {
        return canPublic;
    }

    public void setCanPublic(boolean canPublic) {
        this.canPublic = canPublic;
    }

    public boolean isCanVoting() {
        return canVoting;
    }

    public void setCanVoting(boolean canVoting) {
        this.canVoting = canVoting;
    }

    public boolean isCanRevoting() {
        return canRevoting;
    }

    public void setCanRevoting(boolean canRevoting) {
        this.canRevoting = canRevoting;
    }

    public boolean isCanViewBeforeVote() {
        return canViewBeforeVote;
    }

    public void setCanViewBeforeVote(boolean canViewBeforeVote) {
        this.canViewBeforeVote = canViewBeforeVote;
    }

    public List<String> getMyVotesList() {
        return myVotesList;
    }

    public void setMyVotesList(List<String> myVotesList) {
        this.myVotesList = myVotesList;
    }

    public List<VoteOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<VoteOption> optionList) {
        this.optionList = optionList;
    }
}
