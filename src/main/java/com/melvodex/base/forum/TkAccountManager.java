/*
 * Keeps an in-memory map of followed forums, keyed by the decimal string of each forum id, in
 * front of TkForumDaoHelper storage. Lookups use the map whenever it holds any entry and fall back
 * to the DAO only when it is empty. Lists built from the map are sorted by listOrder descending,
 * while DAO queries use AccountOrderHelper's sort type. Saves and updates go through
 * updateForumMap plus the DAO. Removals also clear per-forum preferences, two-factor codes, config
 * and signatures, then post a forum-changed event.
 */
package com.melvodex.base.forum;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.cache.pref.SignaturePrefs;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TkAccountManager {
    /**
     * Writes go through synchronized methods, but reads do not lock, so a reader can see the map
     * between a remove and a put inside updateForumMap.
     */
    private final ConcurrentHashMap<String, MelvodexForum> followedForumsMap = new ConcurrentHashMap<>();

    /**
     * The instance is built when SingletonHolder is first initialized, which the JVM does lazily
     * and only once, so no extra locking is needed.
     */
    public static TkAccountManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final TkAccountManager instance = new TkAccountManager();

        private SingletonHolder() {
        }

        public static TkAccountManager getInstance() {
            return instance;
        }
    }

    private TkAccountManager() {
    }

    public static String formatUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.replace("http://", "");
            }
            if (url.startsWith("https://")) {
                url = url.replace("https://", "");
            }
            if (url.endsWith("/")) {
                url = StringAndMapHelpers.trimEnds(1, 0, url);
            }
            return url;
        }
        return "";
    }

    public static String formatUrlIgnoreWWW(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        url = formatUrl(url);
        if (url.startsWith("www.")) {
            return url.replace("www.", "");
        }
        return url;
    }

    /**
     * Merges the list into the map without clearing it first, and an entry with the same id is
     * replaced. The list must be non-null.
     */
    private synchronized void setFollowedForumsMap(ArrayList<MelvodexForum> currentMelvodexForums) {
        for (MelvodexForum forum : currentMelvodexForums) {
            this.followedForumsMap.put("" + forum.getId(), forum);
        }
    }

    /**
     * When adding, an empty map is first reloaded from the DAO. Otherwise the map would hold only
     * this forum, and because lookups stop consulting the DAO once the map is non-empty, every
     * other followed forum would look unfollowed.
     */
    public synchronized void updateForumMap(MelvodexForum forum, boolean isDelete) {
        if (followedForumsMap.containsKey("" + forum.getId())) {
            followedForumsMap.remove("" + forum.getId());
        }
        if (!isDelete) {
            if (followedForumsMap.size() == 0) {
                setFollowedForumsMap(TkForumDaoHelper.fetchAll());
            }
            followedForumsMap.put("" + forum.getId(), forum);
        }
    }

    /**
     * Followed means a hit in the map, or a DAO fetch when the map is empty.
     */
    public boolean isFollowed(int id) {
        return getAccountById(id) != null;
    }

    public boolean isNeedToFollow(int id) {
        return !isFollowed(id);
    }

    /**
     * Fire-and-forget: the DAO save and map merge run on the io scheduler, so the map is not yet
     * updated when this returns. The subscriber ignores every signal, so a failing save is
     * silently swallowed. A null or empty list only emits true.
     */
    public void cacheAllAccount(Context context, ArrayList<MelvodexForum> forums) {
        Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                MelvodexInternalLog.d("track_order", "saveAllAccount : " + (forums == null ? 0 : forums.size()));
                if (!CollectionUtil.isEmpty(forums)) {
                    TkForumDaoHelper.save(forums);
                    applyFollowedForums(TkAccountManager.this, forums);
                }
                emitter.onNext(true);
            }

        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    private static void applyFollowedForums(TkAccountManager tkAccountManager, ArrayList<MelvodexForum> followedForums) {
        tkAccountManager.setFollowedForumsMap(followedForums);
    }

    /**
     * Unfollowed forums are ignored. Followed ones update storage and the map, then notify
     * listeners.
     */
    public void updateAccount(MelvodexForum forum) {
        if (isFollowed(forum.getId())) {
            TkForumDaoHelper.update(forum);
            updateForumMap(forum, false);
            BaseEventBusUtil.postForumChangedEvent(forum);
        }
    }

    /**
     * Storage is written only for followed forums, but the map is always updated, so an unfollowed
     * forum becomes followed in memory without a DAO row.
     */
    public void updateAccountWithoutEvent(MelvodexForum forum) {
        if (isFollowed(forum.getId())) {
            TkForumDaoHelper.update(forum);
        }
        updateForumMap(forum, false);
    }

    public void saveAccount(MelvodexForum forum) {
        Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                // The map is updated before the DAO save, so in-memory lookups can see the forum
                // before it is stored.
                updateForumMap(forum, false);
                TkForumDaoHelper.save(forum);
                BaseEventBusUtil.postForumChangedEvent(forum);
                emitter.onNext(true);
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    /**
     * With a non-empty map, a miss returns null without asking the DAO. With an empty map the DAO
     * result is returned but not cached.
     */
    public MelvodexForum getAccountById(int id){
        if (!CollectionUtil.isEmpty(followedForumsMap)){
            if (followedForumsMap.containsKey("" + id)) {
                return followedForumsMap.get("" + id);
            }else {
                return null;
            }
        }
        return TkForumDaoHelper.fetch(id);
    }

    public MelvodexForum getAccountById(String forumId) {
        int id;
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, so "abc"
            // or null yields null, while "42" looks up id 42.
            id = Integer.valueOf(forumId);
        } catch (NumberFormatException e) {
            return null;
        }
        return getAccountById(id);
    }

    public MelvodexForum getAccountByUrlContains(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        url = formatUrlIgnoreWWW(url);
        MelvodexForum melvodexForum = null;
        ArrayList<MelvodexForum> followList = getAllAccount(context);
        for (MelvodexForum forum : followList) {
            if (formatUrl(forum.getUrl()).contains(url)) {
                melvodexForum = forum;
                break;
            }
        }
        return melvodexForum;
    }

    public ArrayList<String> getCurrentForumIdsList(Context context){
        ArrayList<String> forumIds = new ArrayList<String>();
        ArrayList<MelvodexForum> currentMelvodexForums = getAllAccount(context);
        if (currentMelvodexForums != null) {
            for (MelvodexForum melvodexForum : currentMelvodexForums) {
                forumIds.add(String.valueOf(melvodexForum.getId()));
            }
        }
        return forumIds;
    }

    public MelvodexForum getByoForum(Context context) {
        // Yields the forum with the highest listOrder from the map, or the first row in DAO sort
        // order when the map is empty.
        ArrayList<MelvodexForum> currentMelvodexForums = getAllAccountWithLimit(context, 1);
        if (currentMelvodexForums != null && currentMelvodexForums.size() > 0) {
            return currentMelvodexForums.get(0);
        }
        return null;
    }

    public ArrayList<MelvodexForum> getAllAccount(Context context) {
        // The map branch sorts by listOrder, while the DAO branch uses AccountOrderHelper's sort
        // type, so the two branches can order the same forums differently. Only this DAO branch
        // fills the map.
        if (!CollectionUtil.isEmpty(followedForumsMap)){
            return getMelvodexForumList();
        }else {
            ArrayList<MelvodexForum> followedForumList =new TkForumDaoHelper.QueryBuilder()
                    .orderBy(AccountOrderHelper.getSortType(context))
                    .list();
            ArrayList<MelvodexForum> getAllAccount = new ArrayList<>(followedForumList);
            setFollowedForumsMap(followedForumList);
            MelvodexInternalLog.d("track_order", "getAllAccount : " + getAllAccount.size());
            return getAllAccount;
        }
    }

    public HashMap<Integer, MelvodexForum> getAllAccountAsMap(Context context) {
        ArrayList<MelvodexForum> allAccounts = getAllAccount(context);
        HashMap<Integer, MelvodexForum> map = new HashMap<>();
        // Duplicate ids keep the later forum.
        for (MelvodexForum forum : allAccounts) {
            map.put(forum.getId(), forum);
        }
        return map;
    }

    public ArrayList<MelvodexForum> getAllAccountWithLimit(Context context,int limit) {
        // Unlike getAllAccount, the DAO branch below does not populate the map.
        if (!CollectionUtil.isEmpty(followedForumsMap)){
            ArrayList<MelvodexForum> followedForumList = getMelvodexForumList();
            Collections.sort(followedForumList, new Comparator<MelvodexForum>() {
                @Override
                public int compare(MelvodexForum lhs, MelvodexForum rhs) {
                    if (rhs.getListOrder() > lhs.getListOrder()) {
                        return 1;
                    } else if (rhs.getListOrder() < lhs.getListOrder()) {
                        return -1;
                    } else
                        return 0;
                }
            });
            int fromIndex = 0;
            // This takes the smaller of size and limit, so 5 forums with limit 1 yield a sublist
            // of [0, 1). A negative limit makes subList throw.
            int toIndex = followedForumList.size()<limit? followedForumList.size() : limit;
            // The copy detaches the result from the sorted list's subList view.
            return new ArrayList<>(followedForumList.subList(fromIndex, toIndex));
        }else {
            ArrayList<MelvodexForum> followedForumList =new TkForumDaoHelper.QueryBuilder()
                    .orderBy(AccountOrderHelper.getSortType(context))
                    .limit(limit)
                    .list();
            ArrayList<MelvodexForum> getAllAccount = new ArrayList<>();
            getAllAccount.addAll(followedForumList);
            MelvodexInternalLog.d("track_order", "getAllAccountWithLimit : " + getAllAccount.size());
            return getAllAccount;
        }

    }

    public ArrayList<MelvodexForum> getAllLoginedForums(Context context) {
        if (!CollectionUtil.isEmpty(followedForumsMap)){
            ArrayList<MelvodexForum> followedForumList = getMelvodexForumList();
            ArrayList<MelvodexForum> loginedForums=new ArrayList<>();
            for (MelvodexForum einforum : followedForumList) {
                // Logged in means a forum account userId above zero. getForumAccount must be
                // non-null for every forum in the map.
                if(einforum.getForumAccount().getUserId()>0)
                    loginedForums.add(einforum);
            }
            Collections.sort(loginedForums, new Comparator<MelvodexForum>() {
                @Override
                public int compare(MelvodexForum lhs, MelvodexForum rhs) {
                    if (rhs.getListOrder() > lhs.getListOrder()) {
                        return 1;
                    } else if (rhs.getListOrder() < lhs.getListOrder()) {
                        return -1;
                    } else
                        return 0;
                }
            });
            return loginedForums;
        }else {
            // The DAO filters logged-in forums itself through logined(true) and does not fill the
            // map.
            ArrayList<MelvodexForum> followedForumList =new TkForumDaoHelper.QueryBuilder()
                    .logined(true).orderBy(AccountOrderHelper.getSortType(context))
                    .list();
            ArrayList<MelvodexForum> loginedForums = new ArrayList<>();
            loginedForums.addAll(followedForumList);
            return loginedForums;
        }
    }

    public void removeAccount(Context context, MelvodexForum forum) {
        int forumId = forum.getId();

        // The session log time key is cleared before the map and the other stores, and the DAO row
        // is removed last, just before listeners are notified.
        SharedPreferences.Editor editor = Prefs.get(context).edit();
        editor.remove(forumId + "forum_new_session_log_time_");
        editor.apply();

        updateForumMap(forum, true);
        SsoStatus.clearSignedKey(context,forum);
        ForumCacheHelper.deleteForumConfig(context, forum.getId());
        TwoFactorHelper.removeCode(forumId);
        ConnectTidPrefs.remove(context, forum.getId());
        SignaturePrefs.removeForumSig(context, forum.getId());
        TkForumDaoHelper.remove(forumId);
        BaseEventBusUtil.postForumChangedEvent(forum);
    }


    /**
     * Batches the work: one preference editor applied once, one DAO removal by a list of ids, and
     * one event. Unlike removeAccount, it also clears the notification and login keys and removes
     * SSO sign keys through the shared editor.
     */
    public void removeAccounts(Context context, Collection<MelvodexForum> forums) {
        if (CollectionUtil.isEmpty(forums)) {
            return;
        }

        ArrayList<Long> delList = new ArrayList<>();

        SharedPreferences.Editor editor = Prefs.get(context).edit();
        for (MelvodexForum forum : forums) {
            updateForumMap(forum, true);
            int forumId = forum.getId();
            delList.add((long)forumId);
            editor.remove(forumId + "forum_new_session_log_time_");
            String notification = "|notification";
            editor.remove(forumId + notification);
            editor.remove("lognewlogin|" + forumId);
            editor.remove(SsoStatus.getSignKeyUser(context, forum));
            editor.remove(SsoStatus.getSignKeyForum(context, forum));
            ForumCacheHelper.deleteForumConfig(context, forumId);
            TwoFactorHelper.removeCode(forumId);
            ConnectTidPrefs.remove(context, forumId);
            SignaturePrefs.removeForumSig(context, forumId);
        }
        editor.apply();

        TkForumDaoHelper.remove(delList);
        // A null forum in the event stands for a multi-forum change.
        BaseEventBusUtil.postForumChangedEvent(null);

    }

    /**
     * Clears the map, the DAO and the saved orders. No per-forum preferences are removed and no
     * event is posted.
     */
    public void removeAllAccount() {
        followedForumsMap.clear();
        TkForumDaoHelper.clear();
        AccountOrderHelper.clearAllOrder();
    }

    /**
     * Builds a fresh list from the map values, so callers may sort or trim it. Collections.sort is
     * stable, but map iteration order is unspecified, so forums with equal listOrder have no fixed
     * order.
     */
    public ArrayList<MelvodexForum> getMelvodexForumList() {
        ArrayList<MelvodexForum> followedForumList = new ArrayList<>();
        for(Map.Entry<String, MelvodexForum> entry : followedForumsMap.entrySet()){
            followedForumList.add(entry.getValue());
        }

        //order the data
        Collections.sort(followedForumList, new Comparator<MelvodexForum>() {
            @Override
            public int compare(MelvodexForum lhs, MelvodexForum rhs) {
                if (rhs.getListOrder()>lhs.getListOrder()) {
                    return 1;
                }
                else if (rhs.getListOrder()<lhs.getListOrder()) {
                    return -1;
                }
                else
                    return 0;
            }
        });
        return followedForumList;
    }
}
