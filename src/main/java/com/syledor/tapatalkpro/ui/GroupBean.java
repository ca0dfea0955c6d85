/*
 * A serializable group entry for a grouped list, holding a title, a raw list of children and one
 * extra object. Equality depends on the title alone, and a single-view group counts as one row
 * whatever its children hold.
 */
package com.syledor.tapatalkpro.ui;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBean implements Serializable {

    private static final long serialVersionUID = 4861019153303483551L;

    private String title = "";
    private Object obj;
    protected ArrayList childrenList = new ArrayList();
    public String viewType;
    public boolean isSigleView = false;

    public GroupBean() {
    }

    public GroupBean(String title) {
        this.title = title;
    }

    /**
     * Keeps the given list by reference rather than copying it, so later changes by either side
     * are shared.
     */
    public GroupBean(String title, ArrayList childrenList) {
        this.title = title;
        this.childrenList = childrenList;
    }

    /**
     * Empties the children list in place, which also empties a list the caller handed in through
     * the constructor or setChildrenList.
     */
    public void clear() {
        childrenList.clear();
        obj = null;
    }

    /**
     * Two groups with equal titles are equal even if their children and objects differ.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof GroupBean) {
            GroupBean gb = (GroupBean) obj;
            return this.title.equals(gb.getTitle());
        }
        return false;
    }

    public ArrayList getChildrenList() {
        return childrenList;
    }

    public Object getObj() {
        return obj;
    }


    /**
     * With isSigleView set, a group holding 0 or 5 children reports size 1.
     */
    public int getSize() {
     if (isSigleView) {
         return 1;
     } else {
        return childrenList.size();
     }
    }

    public String getTitle() {
        return title;
    }

    public void setChildrenList(ArrayList childrenList) {
        this.childrenList = childrenList;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
