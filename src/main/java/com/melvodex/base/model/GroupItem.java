/*
 * Generic list row that pairs an int type code and a text value with a list of children, plus an
 * optional search keyword and forum. Type codes come from the nested CategoryType and SearchType
 * constant sets.
 */
package com.melvodex.base.model;

import java.util.ArrayList;

public class GroupItem<T> {
    private ArrayList<T> childList;

    private String value;
    private int    type;
    private String searchKeyword;
    private MelvodexForum melvodexForum;

    public GroupItem(){

    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show in this item.
     */
    public GroupItem(int type, String value, ArrayList<T> childList){
        this.type = type;
        this.value = value;
        this.childList = childList;
    }

    /**
     * Creates an empty list on first use when none was given, so callers always get a non-null
     * list they can add to.
     */
    public ArrayList<T> getChildList() {
        if (childList == null){
            childList = new ArrayList<T>();
        }

        return childList;
    }

    /**
     * Both sets reuse numbers (GROUPS is 2 in each), so a code only has meaning together with the
     * set the caller picked.
     */
    public static final class CategoryType{
        public final static int CATEGORIES = 1;
        public final static int GROUPS = 2;
        public final static int LOADING = 3;
    }

    /**
     * Codes are not consecutive, so a new code must differ from every value listed here.
     */
    public static final class SearchType{
        public final static int GOOGLE_SUGGESTION = 0;
        public final static int FOLLOWING = 1;
        public final static int GROUPS = 2;
        public final static int DISCUSSIONS = 3;
        public final static int LOADING = 5;
        public final static int CATEGORIES = 6;
        public final static int NO_DATA = 7;
        public final static int SELECT_FORUM = 8;
        public final static int FAKE_CARD = 35;
        public final static int DISCUSSION_TOPIC = 31;
        public final static int VIEW_ALL = 34;
        public final static int DISCUSSION_BLOG = 32;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public MelvodexForum getMelvodexForum() {
        return melvodexForum;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setMelvodexForum(MelvodexForum melvodexForum) {
        this.melvodexForum = melvodexForum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
