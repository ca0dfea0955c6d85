/*
 * Carries four lists (trending items, subforums, new articles and the kol list) and serializes
 * them by hand instead of through default field serialization. writeObject puts the lists on the
 * stream as four objects in a fixed order and readObject takes them back in that same order, so
 * the two methods must change together. The getters and setters hand out and replace the list
 * references themselves, with no copying.
 */
package com.syledor.tapatalkpro.forum.search;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.UserBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumSearchRecommendModel implements Serializable {
    private List<UserBean> kolList;
    private ArrayList<BlogListItem> newArticleList;
    private List<Subforum> subforumList;
    private List<Object> trendingList;
    /**
     * Fixed so streams written by this class still read back after unrelated edits; changing it
     * makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 424955084140185498L;

    /**
     * Must read in the same order writeObject writes: trending, subforum, new article, kol. Any
     * failure, such as a bad cast, is printed and then thrown as an IOException.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws IOException, ClassNotFoundException {
        try {
            // Element types are unchecked here, so a wrong element type only shows up when an
            // element is used; a non-List object throws ClassCastException at once.
            trendingList = ((List<Object>) aInputStream.readObject());
            subforumList = ((List<Subforum>) aInputStream.readObject());
            // The stored object must be an ArrayList, not just any List, or this cast fails and
            // the whole read becomes an IOException.
            newArticleList = ((ArrayList<BlogListItem>) aInputStream.readObject());
            kolList = ((List<UserBean>) aInputStream.readObject());

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * An IOException midway is printed and rethrown, so the caller sees that the stream may hold
     * fewer than four lists.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

        try {
            // A null list is written as a null reference and comes back as null on read.
            aOutputStream.writeObject(trendingList);
            aOutputStream.writeObject(subforumList);
            aOutputStream.writeObject(newArticleList);
            aOutputStream.writeObject(kolList);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    public List<UserBean> getKolList() {
        return kolList;
    }

    public ArrayList<BlogListItem> getNewArticleList() {
        return newArticleList;
    }

    public List<Subforum> getSubforumList() {
        return subforumList;
    }

    public List<Object> getTrendingList() {
        return trendingList;
    }

    public void setKolList(List<UserBean> kolList) {
        this.kolList = kolList;
    }

    public void setNewArticleList(ArrayList<BlogListItem> newArticleList) {
        this.newArticleList = newArticleList;
    }

    public void setSubforumList(List<Subforum> subforumList) {
        this.subforumList = subforumList;
    }

    public void setTrendingList(List<Object> trendingList) {
        this.trendingList = trendingList;
    }
}
