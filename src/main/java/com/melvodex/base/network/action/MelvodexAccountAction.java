/*
 * Keeps a cached list of forum ids (the "remote fid list") in step with local accounts, and loads
 * the local account order off the main thread. The static add and remove helpers read that list
 * through getRemoteFidList, change it and write it back to the same cache path. getLocalAccount
 * queues an InternalRunnable on the shared executor. The runnable builds the order items and posts
 * them to an InternalHandler bound to the main looper, which passes them to the caller's
 * GetLocalAccountBack. The private helpers compare remote forum lists with the accounts held by
 * TkAccountManager.
 */
package com.melvodex.base.network.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.AccountOrderHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ExecutorSingleton;
import com.melvodex.base.util.ImportantRunnable;
import com.melvodex.base.util.MelvodexInternalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class MelvodexAccountAction {

    private Context mContext;

    public MelvodexAccountAction(Context context) {
        mContext = context;
    }

    /**
     * Only adds to a list that is already cached and non-empty. If no list is cached, or it is
     * empty, nothing is written, and an id already present is not added twice.
     */
    public static void addForumToRemoteFidList(final Context context, int fid) {
        if (context == null || fid <= 0) return;
        ArrayList<Integer> remoteFids = getRemoteFidList(context);
        if (!CollectionUtil.isEmpty(remoteFids) && !remoteFids.contains(fid)) {
            remoteFids.add(fid);
            AppCacheManager.cacheData(AppCacheManager.getRemoteFidListUrl(context), remoteFids);
        }
    }

    /**
     * Local need to add forums
     * @param remoteForums
     * @return
     */
    @Deprecated
    private ArrayList<MelvodexForum> getLocalNeedAddForums(ArrayList<MelvodexForum> remoteForums) {
        // First pass collects every stored account missing from remoteForums.
        ArrayList<MelvodexForum> localAddforums = new ArrayList<MelvodexForum>();
        TkAccountManager accountManager = TkAccountManager.getInstance();
        ArrayList<MelvodexForum> forums = accountManager.getAllAccount(mContext);
        for (int i = 0; i < forums.size(); i++) {
            MelvodexForum forum = forums.get(i);
            if (!remoteForums.contains(forum)) {
                localAddforums.add(forum);
            }
        }

        // The second pass reads the accounts again and fills in stored details before adding any
        // account not yet collected. Every collected forum then gets its SSO status adjusted.
        ArrayList<MelvodexForum> localAccounts = accountManager.getAllAccount(mContext);
        for (MelvodexForum fo : localAccounts) {
            if (!remoteForums.contains(fo) && !localAddforums.contains(fo)) {
                LocalForumInformation2Forum(fo);
                localAddforums.add(fo);
            }
        }

        for (MelvodexForum forum : localAddforums) {
            SsoStatus.adjustSsoStatus(mContext, forum);
        }
        return localAddforums;
    }

    private ArrayList<MelvodexForum> getNeedAddForums(ArrayList<MelvodexForum> remoteForums,
                                                      ArrayList<MelvodexForum> accounts) {
        // Keeps each account absent from remoteForums once, using contains for the duplicate
        // check, and adjusts its SSO status as it is added.
        ArrayList<MelvodexForum> localAddforums = new ArrayList<MelvodexForum>();
        for (MelvodexForum account : accounts) {
            if (!remoteForums.contains(account) && !localAddforums.contains(account)) {
                SsoStatus.adjustSsoStatus(mContext, account);
                localAddforums.add(account);
            }
        }
        return localAddforums;
    }

    /**
     * 获取远程版的fid数组
     * @param context
     * @return
     */
    public static ArrayList<Integer> getRemoteFidList(Context context) {
        // Returns a new list, so callers can change it without touching the cache until they call
        // cacheData.
        ArrayList<Integer> remoteFids = new ArrayList<Integer>();
        String remoteUrl = AppCacheManager.getRemoteFidListUrl(context);
        // Returns null, not an empty list, when no cache file exists or the cached object is not
        // an ArrayList. Entries that are not Integer are skipped.
        if (!AppCacheManager.checkFile(remoteUrl)) return null;
        Object obj = AppCacheManager.getCacheData(remoteUrl);
        if (obj != null && obj instanceof ArrayList) {
            ArrayList tmp = (ArrayList) obj;
            for (Object o : tmp) {
                if (o instanceof Integer) {
                    remoteFids.add((Integer) o);
                }
            }
            return remoteFids;
        }
        return null;
    }

    /**
     * 获得重复的forums
     * @param forums
     * @return
     */
    private ArrayList<MelvodexForum> getRepeatedForums(ArrayList<MelvodexForum> forums) {
        // For each forum not already marked, scans the later entries with the same id. A guest
        // forum marks itself and stops the scan; otherwise each later duplicate is marked.
        // Example: ids [7, 7, 9] with a non-guest first entry gives [second 7]. If the first entry
        // is a guest, it gives [first 7].
        ArrayList<MelvodexForum> toDel = new ArrayList<MelvodexForum>();
        for (int i = 0; i < forums.size(); i++) {
            MelvodexForum forum = forums.get(i);
            if (!toDel.contains(forum)) {
                for (int j = i + 1; j < forums.size(); j++) {
                    MelvodexForum tmp = forums.get(j);
                    if (!tmp.getId().equals(forum.getId())) {
                        continue;
                    } else {
                        if (forum.isGuest()) {
                            toDel.add(forum);
                            break;
                        }
                        toDel.add(tmp);
                    }
                }
            }
        }
        return toDel;
    }

    /**
     * 本地账户详细信息同步至tapatalkforum
     * @param forum
     * @return
     */
    private boolean LocalForumInformation2Forum(MelvodexForum forum) {
        // Returns false when the given forum does not equal the stored account with its id.
        // Otherwise it copies the stored properties onto it and returns true. Any exception also
        // returns true.
        try {
            TkAccountManager manager = TkAccountManager.getInstance();
            MelvodexForum oldForum = manager.getAccountById(forum.getId().toString());
            if (!forum.equals(oldForum))
                return false;
            forum.copyProperties(oldForum);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static void removeForumFromRemoteFidList(final Context context, int fid) {
        // Like the add helper, this only acts on an existing non-empty cached list that already
        // holds the id.
        if (context == null || fid <= 0) return;
        ArrayList<Integer> remoteFids = getRemoteFidList(context);
        if (!CollectionUtil.isEmpty(remoteFids) && remoteFids.contains(fid)) {
            // The cast selects remove(Object), so fid 3 in [5, 3] removes the value 3 and not the
            // element at index 3.
            remoteFids.remove((Object) fid);
            AppCacheManager.cacheData(AppCacheManager.getRemoteFidListUrl(context), remoteFids);
        }
    }

    private void saveRemoteFids(ArrayList<MelvodexForum> currFids) {
        // Replaces the cached list with the given forums' ids, in list order.
        ArrayList<Integer> fidList = new ArrayList<Integer>();
        for (MelvodexForum forum:currFids){
            fidList.add(forum.getId());
        }
        AppCacheManager.cacheData(AppCacheManager.getRemoteFidListUrl(mContext), fidList);
    }

    private static void log(Object msg) {
        MelvodexInternalLog.d("track_account", msg);
    }

    public void getLocalAccount(final GetLocalAccountBack callback) {
        // Priority 5 goes to ImportantRunnable. newTaskFor wraps the runnable in a future with a
        // null result.
        final InternalHandler mHandler = new InternalHandler(callback);
        ExecutorSingleton.getInstance().execute(ExecutorSingleton.getInstance().getThreadPool().newTaskFor(
                new InternalRunnable(5, this, mHandler), null));
    }

    /**
     * Bound to the main looper, so the callback always runs on the main thread.
     */
    public static class InternalHandler extends Handler {
        GetLocalAccountBack mCallback;

        public InternalHandler(GetLocalAccountBack mCallback) {
            super(Looper.getMainLooper());
            this.mCallback = mCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCallback != null){
                // msg.obj is cast unchecked to the list that InternalRunnable posts.
                mCallback.getLocalAccountBack((ArrayList<AccountOrderItem>) msg.obj);
            }
        }
    }

    public static class InternalRunnable extends ImportantRunnable {

        WeakReference<MelvodexAccountAction> mAccountActionWeakReference;
        WeakReference<Handler> mHandlerWeakReference;
        private final MelvodexAccountAction mAccountAction;
        private final Handler mHandler;

        public InternalRunnable(int priority, MelvodexAccountAction actionWeakReference, Handler handlerWeakReference) {
            super(priority);
            // The action and the handler are also held strongly: callers keep no reference to
            // them, so they stay alive until the task has run.
            this.mAccountAction = actionWeakReference;
            this.mAccountActionWeakReference = new WeakReference<>(actionWeakReference);
            this.mHandler = handlerWeakReference;
            this.mHandlerWeakReference = new WeakReference<>(handlerWeakReference);
        }

        @Override
        public void run() {
            // Stops without posting anything if either referent has been cleared.
            if (mAccountActionWeakReference == null || mAccountActionWeakReference.get() == null){
                return;
            }
            if (mHandlerWeakReference == null || mHandlerWeakReference.get() == null){
                return;
            }
            Handler handler = mHandlerWeakReference.get();
            // The order items come from the application instance, not from the action's stored
            // context.
            ArrayList<AccountOrderItem> localForums =
                    AccountOrderHelper.getAccountOrderItemList(TKBaseApplication.getInstance());
            Message msg = handler.obtainMessage();
            msg.obj = localForums;
            handler.sendMessage(msg);
        }
    }

    public interface GetLocalAccountBack{
        void getLocalAccountBack(ArrayList<AccountOrderItem> items);
    }
}
