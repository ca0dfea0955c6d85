/*
 * Helpers over the subforum DAO that build the chain from a subforum up to its top-level forum,
 * read and write each entry's subscribe flag, sort lists by name and delete cached subforum data.
 * getForumPathById searches down from a list of entries and fetches each entry's children from the
 * DAO. getSubforumParentTree climbs from one entry through parent ids. Both fill a caller-supplied
 * list target first, ending with the top-level ancestor. Subscription changes set the flag on
 * entities and write them back with insertOrReplace or its batch form.
 */
package com.melvodex.base.util;

import android.content.Context;

import com.melvodex.base.cache.dao.SubforumDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SubforumHelper {

    /**
     * The search result is dropped; entries are only added on a match, so an initially empty
     * pathForums that stays empty means the id was not found.
     */
    public static void collectForumPath(ArrayList<Subforum> hierarchy, String forumId, ArrayList<Subforum> pathForums) {
        getForumPathById(hierarchy, forumId, pathForums);
    }

    /**
     * Sets the flag on the caller's own object before storing it, so the passed instance also
     * reads as subscribed afterwards.
     */
    public static void addSubscribeForum(Subforum subforum) {
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        subforum.setSubscribe(true);
        subforumDao.insertOrReplace(subforum);
    }

    public static void clearAllSubforumCache(Context context) {
        AppCacheManager.del(AppCacheManager.getBaseSubforumCacheUrl(context));
    }

    /**
     * Depth-first search that queries the DAO for each visited entry's children before testing its
     * id, one query per visited entry. Entries are appended while unwinding, so for A > B > C a
     * search for C yields [C, B, A]. Ids match ignoring case. An empty key, a null output list, an
     * empty level or any exception returns false.
     */
    private static boolean getForumPathById(ArrayList<Subforum> foruminfos, String itemKey, ArrayList<Subforum> pathForuminfos) {
        try {
            if (StringUtil.isEmpty(itemKey) || pathForuminfos == null) {
                return false;
            }
            if (CollectionUtil.isEmpty(foruminfos)) {
                return false;
            }
            for (Subforum foruminfo : foruminfos) {
                ArrayList<Subforum> children = TkForumDaoCore.getSubforumDao().fetchChildData(foruminfo.getMelvodexForumId(),foruminfo.getSubforumId());
                if (itemKey.equalsIgnoreCase(foruminfo.getSubforumId())) {
                    pathForuminfos.add(foruminfo);
                    return true;
                } else if (getForumPathById(children, itemKey, pathForuminfos)) {
                    pathForuminfos.add(foruminfo);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Walks upward from itemKey and returns the first collected entry whose id equals itemKey
     * ignoring case; it returns null when the key is empty or nothing is stored for it.
     */
    public static Subforum getSubforumById(Context context, int tapatalkforumId, String itemKey) {
        if (StringUtil.isEmpty(itemKey)) {
            return null;
        }

        ArrayList<Subforum> hierarchy = getSubforumHierarchy(context, tapatalkforumId, itemKey);
        if (CollectionUtil.isEmpty(hierarchy)) {
            return null;
        }

        for (Subforum urlHierarchy : hierarchy) {
            if (itemKey.equalsIgnoreCase(urlHierarchy.getSubforumId())) {
                return urlHierarchy;
            }
        }

        return null;
    }

    public static ArrayList<Subforum> getSubforumHierarchy(Context context, int tapatalkforumId, String itemKey) {
        ArrayList<Subforum> path = new ArrayList<>();
        getSubforumParentTree(tapatalkforumId, itemKey, path);
        return path;
    }

    /**
     * Appends the entry for itemKey, then each parent in turn, so the list reads from child to top
     * level. Returns true on reaching an entry with no parent id, or one already in path by
     * equals, which stops a parent loop. Returns false if any id on the chain is not stored and
     * keeps entries already added, e.g. a found child with a missing parent gives [child] and
     * false.
     */
    public static boolean getSubforumParentTree(int tapatalkforumId, String itemKey, ArrayList<Subforum> path) {
        SubforumDao subDao = TkForumDaoCore.getSubforumDao();
        Subforum subChild = subDao.fetchSubforum(tapatalkforumId, itemKey);
        if (null != subChild) {
            if (path.contains(subChild)) {
                return true;
            }
            path.add(subChild);
            if (StringUtil.isEmpty(subChild.getParentForumId())) {
                return true;
            } else {
                return getSubforumParentTree(tapatalkforumId, subChild.getParentForumId(), path);
            }
        }
        return false;
    }

    /**
     * Cold Observable: the DAO query and the search run at subscribe time on the subscribing
     * thread, then one list is emitted and the stream completes; an id that is not found emits an
     * empty list.
     */
    public static Observable<ArrayList<Subforum>> getSubforumHierarchy(int fid, String subForumId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<Subforum>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Subforum>> subscriber) {
                ArrayList<Subforum> pathForums = new ArrayList<>();
                // This DAO call takes the forum id as a String, unlike fetchSubforum, which takes
                // the int.
                ArrayList<Subforum> temp = TkForumDaoCore.getSubforumDao().fetchPathData(String.valueOf(fid), subForumId);
                collectForumPath(temp, subForumId, pathForums);
                subscriber.onNext(pathForums);
                subscriber.onCompleted();
            }
        });
    }

    public static ArrayList<Subforum> getSubscribeForums(int tapatalkforumId) {
        ArrayList<Subforum> subforums = (ArrayList<Subforum>) TkForumDaoCore.getSubforumDao().getSubscribeSubforumsOrderbyAsc(tapatalkforumId);
        // Null from the DAO becomes a new empty list, so callers can iterate without a check.
        return subforums == null ? new ArrayList<Subforum>() : subforums;
    }

    public static ArrayList<Subforum> getSubscribeNonSubOnlySubforums(int tapatalkforumId) {
        ArrayList<Subforum> subforums = (ArrayList<Subforum>) TkForumDaoCore.getSubforumDao().getNonSubonlySubscribeSubforumsOrderByNameAsc(tapatalkforumId);
        return subforums == null ? new ArrayList<Subforum>() : subforums;
    }

    public static Subforum getSubscribeSubforum(int tapatalkforumId, String subforumId) {
        return TkForumDaoCore.getSubforumDao().fetchSubforum(tapatalkforumId, subforumId);
    }

    public static boolean isSubscribed(Subforum subforum, int tapatalkforumId) {
        return isSubscribed(tapatalkforumId, subforum.getSubforumId());
    }
    public static boolean isSubscribed(int tapatalkforumId, String fid) {
        Subforum subscribeForum = SubforumHelper.getSubscribeSubforum(tapatalkforumId, fid);
        // True only when an entry is stored for the id and its flag is set; an unknown id counts
        // as not subscribed.
        return subscribeForum != null && subscribeForum.isSubscribe();
    }

    public static void removeSubforumCache(Context context, int melvodexForumId) {
        AppCacheManager.del(AppCacheManager.getSubforumCacheUrl(context, melvodexForumId));
    }

    /**
     * Only sets flags on the given subforums; flags already set on other stored entries are left
     * as they are.
     */
    public static void setSubscribeForums(ArrayList<Subforum> allMySubs, int melvodexForumId) {
        if (CollectionUtil.isEmpty(allMySubs)) {
            return;
        }

        ArrayList<Subforum> changedForums = new ArrayList<>(allMySubs.size());

        for (Subforum allMySub : allMySubs) {
            try {
                // A stored entry is reused, so its saved fields survive and only the flag changes.
                // An unknown one is stamped with the forum id and stored as given. An exception on
                // one item skips that item, and the loop continues with the rest.
                Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(melvodexForumId, allMySub.getSubforumId());
                if (subforum == null) {
                    allMySub.setMelvodexForumId(String.valueOf(melvodexForumId));
                    allMySub.setSubscribe(true);
                    changedForums.add(allMySub);
                } else {
                    subforum.setSubscribe(true);
                    changedForums.add(subforum);
                }
            } catch (Exception e) {
            }
        }

        // Every collected change is written in one batch after the loop.
        TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(changedForums);
    }

    public static void sortSubForumByName(ArrayList<Subforum> subForumList) {
        if (subForumList == null) {
            return;
        }
        // Sorts in place by name ignoring case, e.g. "beta", "Alpha" becomes "Alpha", "beta".
        Collections.sort(subForumList, new Comparator<Subforum>() {
             @Override
             public int compare(Subforum forum1, Subforum forum2) {
                 return forum1.getName().compareToIgnoreCase(forum2.getName());
             }
        });
    }

    public static void test(int melvodexForumId) {
        List<Subforum> l = TkForumDaoCore.getSubforumDao().getSubscribeSubforums(melvodexForumId);
        if (l != null && l.size() > 0) {
            Subforum forum = l.get(0);
            forum.setSubscribe(false);
        }

        List<Subforum> subscribed = TkForumDaoCore.getSubforumDao().getSubscribeSubforums(melvodexForumId);
        if (subscribed != null && subscribed.size() > 0) {
            Subforum forum = subscribed.get(0);
            L.v("6v",
                    "Subscribe = " + forum.isSubscribe());
        }

    }
    public static void unSubscribeSubforums(int melvodexForumId) {
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        try {
            // Loads every subscribed entry, clears the flag on each and writes them all back in
            // one batch; any exception is swallowed.
            List<Subforum> subscribeList = subforumDao.getSubscribeSubforums(melvodexForumId);
            for (Subforum s : subscribeList) {
                s.setSubscribe(false);
            }
            subforumDao.insertOrReplaceInTx(subscribeList);
        } catch (Exception e) {
        }
    }

    public static void unsubscribeForum(Subforum subforum) {
        SubforumDao subforumDao = TkForumDaoCore.getSubforumDao();
        // As in addSubscribeForum, the passed instance changes as well as the stored row.
        subforum.setSubscribe(false);
        subforumDao.insertOrReplace(subforum);
    }

    public static void updateSubscribeSubforumMuteStatus(Subforum subforum) {
        TkForumDaoCore.getSubforumDao().update(subforum);
    }
}
