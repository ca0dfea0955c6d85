/*
 * Bundles several unrelated jobs in one class, with the constant in type choosing which fields are
 * used and how. An instance built from a Context watches connectivity broadcasts, stores a state
 * code in number under a lock on host, and tells weakly held StateListener objects about changes.
 * As an Action1, call takes an rx Emitter and makes one synchronous engine request, either a
 * "search" from search criteria or a "get_topic" for a page of posts. A ThreadFragment-backed
 * instance drops posts with a given id from its copied list before asking for a quote post.
 */
package app.network.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.forum.action.ResponseEmitterCallback;
import app.forum.request.PhotoTopicRepository;
import app.forum.search.SearchResultParser;
import app.thread.PostFetchCallback;
import app.thread.ThreadFragment;

import com.syledor.tapatalkpro.link.EngineCallback;
import com.syledor.tapatalkpro.util.AdvancesearchContrast;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;

import f2.StateListener;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Holds several unrelated tasks; {@link #type} selects the one this instance performs
 * and what the shared fields hold.
 */
public final class RequestTask implements Action1 {

    /**
     * Process-wide connectivity monitor, created lazily by getInstance.
     */
    public static RequestTask instance = null;
    /**
     * Fixed at construction. It selects the branch in call and decides what host, first and second
     * must hold. The casts throw if they don't match.
     */
    public final int type;
    /**
     * For the connectivity monitor this is a private Object used only as the lock that guards
     * number.
     */
    public final Object host;
    /**
     * Not final, so its content depends on the constructor. It can be a listener list, a topic id,
     * a search id or a list.
     */
    public Object second;
    /**
     * Holds the connectivity state code, a start index or page, or a value read by getFlags,
     * depending on type.
     */
    public int number = 0;
    public final Object first;

    /**
     * Stores an unmodifiable view of the list, or an empty list when null, so second is never null
     * for this type.
     */
    public RequestTask(int n, String first, int number, ArrayList arrayList, byte[] arrby) {
        super();
        this.type = 4;
        this.first = first;
        this.number = number;
        this.second = arrayList == null ? Collections.emptyList() : Collections.unmodifiableList(arrayList);
        this.host = arrby;
    }

    /**
     * General constructor where the caller supplies the type and must pass field values that suit
     * it.
     */
    public RequestTask(Object host, int number, Object first, Object second, int type) {
        this.type = type;
        this.number = number;
        this.first = first;
        this.second = second;
        this.host = host;
    }

    public RequestTask(ThreadFragment threadFragment, ArrayList<PostData> list) {
        this.type = 3;
        this.host = threadFragment;
        this.second = "";
        this.number = 0;
        // A shallow clone, so the removals in fetchQuotePost don't change the caller's list.
        this.first = ((ArrayList)list).clone();
    }

    /**
     * Works only on an instance whose second is a CopyOnWriteArrayList, which in practice means
     * the connectivity monitor.
     */
    public static void setStateAndNotify(int n, RequestTask requestTask) {
        synchronized (requestTask.host) {
            // Returns early when the state is unchanged, so listeners hear only real transitions.
            if (requestTask.number == n) {
                return;
            }
            requestTask.number = n;
        }
        // Listeners are notified outside the lock. The copy-on-write iterator walks a snapshot, so
        // removing cleared references during the loop causes no error.
        Iterator iterator = ((CopyOnWriteArrayList)requestTask.second).iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference)iterator.next();
            StateListener stateListener = (StateListener)reference.get();
            if (stateListener != null) {
                stateListener.onStateChanged(n);
                continue;
            }
            ((CopyOnWriteArrayList)requestTask.second).remove(reference);
        }
    }

    /**
     * Later calls ignore their context, because the receiver is registered only on the context
     * from the first call.
     */
    public static synchronized RequestTask getInstance(Context context) {
        if (instance == null) {
            instance = new RequestTask(context);
        }
        return instance;
    }

    public int getState() {
        synchronized (this.host) {
            return this.number;
        }
    }

    @Override
    public void call(Object action1) {
        switch (type) {
            case 2: {
                String searchId;
                Emitter emitter = (Emitter)action1;
                SearchResultParser parser = (SearchResultParser)this.host;
                MelvodexEngine tE = new MelvodexEngine(new ResponseEmitterCallback(emitter, 2), parser.forumStatus, parser.context);
                ArrayList list = new ArrayList();
                HashMap object = new HashMap<String,Object>();
                net.pubnative.lite.sdk.AppHelpers.putIntPair(this.number, object, "page", 20, "perpage");
                // The parameter is reused to hold the search criteria once the emitter has been
                // taken from it.
                action1 = (AdvancesearchContrast)this.first;
                object.put("keywords", StringUtil.getBytes(((AdvancesearchContrast)action1).KEYWORD));
                object.put("titleonly", ((AdvancesearchContrast)action1).TITLEONLY ? 1 : 0);
                if (!StringUtil.isEmpty(((AdvancesearchContrast)action1).THREADID)) {
                    object.put("threadid", ((AdvancesearchContrast)action1).THREADID);
                }
                // started_by is sent only when results are returned as topics rather than posts.
                if (!((AdvancesearchContrast)action1).SHOWPOSTS) {
                    object.put("started_by", ((AdvancesearchContrast)action1).STARTBY ? 1 : 0);
                }
                object.put("showposts", ((AdvancesearchContrast)action1).SHOWPOSTS ? 1 : 0);

                if (!StringUtil.isEmpty(((AdvancesearchContrast)action1).USERNAME)) {
                    object.put("searchuser", ((AdvancesearchContrast)action1).USERNAME);
                }
                if (!StringUtil.isEmpty(((AdvancesearchContrast)action1).FORUMID)) {
                    object.put("forumid", ((AdvancesearchContrast)action1).FORUMID);
                    // The forum id goes in twice: as a plain value and as a one-element list under
                    // only_in.
                    object.put("only_in", Collections.singletonList(((AdvancesearchContrast)action1).FORUMID));
                }

                if (!StringUtil.isEmpty(searchId = (String)this.second) && !"".equals(searchId)) {
                    object.put("searchid", searchId);
                }
                if (!StringUtil.isEmpty(((AdvancesearchContrast)action1).USERID)) {
                    object.put("userid", ((AdvancesearchContrast)action1).USERID);
                }
                list.add(object);
                tE.syncCall("search", list);
                return;
            }
            // Covers every type except 2, including type 5. host must be a PhotoTopicRepository
            // and second the topic id.
            default: {
                String firstText;
                Emitter emitter = (Emitter)action1;
                PhotoTopicRepository repository = (PhotoTopicRepository)this.host;
                MelvodexEngine tE = new MelvodexEngine(new EngineCallback(8, this, emitter), repository.forumStatus, repository.appContext);
                ArrayList list = new ArrayList();
                list.add((String)this.second);
                int start = this.number;
                list.add(Integer.valueOf(start));
                // The end index is inclusive. With number 20 and pageSize 10, indices 20 to 29 are
                // requested.
                list.add(Integer.valueOf(start + repository.pageSize - 1));
                // The optional first string is appended as a fourth argument only when it is not
                // empty.
                if (!StringUtil.isEmpty(firstText = (String)this.first)) {
                    list.add(firstText);
                }
                tE.syncCall("get_topic", list);
                return;
            }
        }
    }

    public int getFlags() {
        int n = this.number;
        // Maps state 2 to 2048, state 3 to 512, and any other value to 0.
        return n != 2 && n != 3 ? 0 : (n == 2 ? 2048 : 512);
    }

    public void fetchQuotePost(String postId) {
        int n = 0;
        // n moves forward only when nothing was removed. After a removal the next element shifts
        // into index n and must be checked too.
        while (n < ((ArrayList) this.first).size()) {
            if (((PostData)((ArrayList) this.first).get(n)).getPostId().equals(postId)) {
                ((ArrayList) this.first).remove(n);
                continue;
            }
            ++n;
        }

        ThreadFragment fragment = (ThreadFragment) this.host;
        // The callback gets this task, so the result can be linked back to the trimmed list.
        new ThreadActions(fragment.forumStatus, fragment.activity).getQuotePost(postId, new PostFetchCallback(this));
    }

    public RequestTask(Context appContext) {
        this.type = 0;
        // Main-looper Handler held in first, alongside the listener list in second.
        this.first = new Handler(Looper.getMainLooper());
        this.second = new CopyOnWriteArrayList();
        this.host = new Object();
        this.number = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 1 offline, 2 wifi, 6 cellular, 7 ethernet, 8 any other network.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager or no active network both give state 1.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                int state;
                if (info == null || !info.isConnected()) {
                    state = 1;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    state = 2;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    state = 6;
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    state = 7;
                } else {
                    state = 8;
                }
                // Sends the new code through the shared notify path, which skips repeats and drops
                // cleared listeners.
                setStateAndNotify(state, RequestTask.this);
            }
        }, intentFilter);
    }

    /**
     * Stores the pieces the default branch of call reads to build a get_topic request.
     */
    public RequestTask(int number, String first, String second, PhotoTopicRepository photoTopicRepository) {
        this.type = 5;
        this.host = photoTopicRepository;
        this.first = first;
        this.second = second;
        this.number = number;
    }
}
