/*
 * Looks up forum records by id through two paths that share one response cache, keyed by
 * CACHE_TAG_PRE plus a forum id. In the callback path, getForumById calls getForum. getForum
 * answers a single id from the cache; otherwise it requests the forums URL and passes the reply to
 * parseResult, which calls back with the parsed list and caches each forum. The Rx path,
 * rxFetchMelvodexForum, tries the cache, then TkAccountManager, then a request, and emits one
 * forum or an error. mCallback is instance state, so a second getForum before a reply arrives
 * sends that reply to the newer callback.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

//通过id获取相关主站forum信息（可以是多个）
public class GetMelvodexForumsAction {
    /**
     * Set by every getForum call and read later by loadCache and parseResult, so it always points
     * at the most recent caller's callback.
     */
    private GetForumsCallback mCallback;
    private boolean miSRefresh = false;//判断是否是刷新自身的tapatalk信息
    /**
     * Cache keys are this prefix plus a single forum id, e.g. id 123 gives "forum_cache_123".
     * getForum and rxFetchMelvodexForum share these entries.
     */
    private static String CACHE_TAG_PRE = "forum_cache_";
    private Context mContext;
    private TapaHttpResponseCache mCache;

    /**
     * Stores the application context rather than the passed one, and opens the shared response
     * cache with it.
     */
    public GetMelvodexForumsAction(Context context) {
        mContext = context.getApplicationContext();
        mCache = TapaHttpResponseCache.get(mContext);
    }

    /**
     * ids may hold several comma-separated ids; a list of more than one always goes to the
     * network, because loadCache only handles a single id.
     */
    public void getForumById(String ids, GetForumsCallback callback) {
        getForum(ids, 0, callback);
    }

    /**
     * Checks TkAccountManager first, then the cache and network through a fresh instance, so this
     * object's mCallback is not replaced; the callback gets the first forum returned, or null when
     * none come back.
     */
    public void getLocalOrRemoteForumById(String id, GetForumCallback getForumCallback) {
        MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById(id);
        if (melvodexForum != null) {
            getForumCallback.callback(melvodexForum);
        } else {
            new GetMelvodexForumsAction(mContext).getForumById(id, new GetForumsCallback() {
                @Override
                public void callback(ArrayList<MelvodexForum> melvodexForums) {
                    if (melvodexForums != null && melvodexForums.size() > 0) {
                        getForumCallback.callback(melvodexForums.get(0));
                    } else {
                        getForumCallback.callback(null);
                    }
                }
            });
        }
    }

    private void getForum(String ids, int isSearch, GetForumsCallback callback) {
        this.mCallback = callback;

        // An empty ids string skips the cache lookup and goes straight to the request.
        if (!StringUtil.isEmpty(ids)) {
            if (!loadCache(ids)) return;
        }

        String url = DirectoryUrlUtil.getForumsUrl(mContext, ids, isSearch);
        MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(mContext);
        ajaxAction.getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                parseResult(result);
            }
        });
    }

    /**
     * Returns false when it has already answered the callback from cache, telling getForum to
     * stop, and true when a request is still needed; e.g. "123" reads key "forum_cache_123" and
     * may hit, while "123,456" returns true at once.
     */
    private boolean loadCache(String ids) {
        if (!ids.contains(",")) {
            Object obj = mCache.getAsObject(CACHE_TAG_PRE + ids);
            if (obj instanceof MelvodexForum) {
                ArrayList<MelvodexForum> melvodexForums = new ArrayList<>();
                melvodexForums.add((MelvodexForum) obj);
                mCallback.callback(melvodexForums);
                return false;
            }
        }
        return true;
    }

    private void parseResult(Object result) {
        // With no callback the reply is dropped and nothing is written to the cache.
        if (mCallback == null) return;

        ArrayList<MelvodexForum> melvodexForumArrayList = new ArrayList<>();

        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response != null && response.getData() != null) {
            try {
                // If the reply has no "forums" array, optJSONArray gives null and the length call
                // throws; the catch below absorbs this, so the callback gets an empty list.
                JSONArray forumsArray = response.getData().optJSONArray("forums");
                for (int i = 0; i < forumsArray.length(); i++) {
                    JSONObject forumObject = forumsArray.getJSONObject(i);

                    MelvodexForum melvodexForum;
                    // When miSRefresh is set, the account already held by TkAccountManager is
                    // filled from the JSON and reused instead of building a new forum.
                    if (miSRefresh) {
                        melvodexForum = TkAccountManager.getInstance().getAccountById(forumObject.optInt("id"));
                        MelvodexForumParser.setMelvodexForumFromJson(melvodexForum, forumObject);
                    } else {
                        melvodexForum = MelvodexForumParser.getForum(forumObject);
                    }
                    melvodexForumArrayList.add(melvodexForum);
                    // Each parsed forum is cached under its own id, so later single-id lookups in
                    // loadCache or rxFetchMelvodexForum can skip the network.
                    mCache.put(CACHE_TAG_PRE + melvodexForum.getId(), melvodexForum);
                }
            } catch (Exception e) {

            }

            // An exception part-way through keeps the forums added before it; both branches call
            // back with a list, never null, which is empty when the reply or its data is missing.
            mCallback.callback(melvodexForumArrayList);
        } else {
            mCallback.callback(melvodexForumArrayList);
        }
    }

    public interface GetForumsCallback {
        void callback(ArrayList<MelvodexForum> melvodexForums);
    }

    public interface GetForumCallback {
        void callback(MelvodexForum melvodexForum);
    }

    /**
     * Lookup order is cache, then TkAccountManager, then a request for the single id; the work
     * runs on subscription, on the subscriber's thread since no scheduler is set here, and BUFFER
     * holds the emission for slow consumers.
     */
    public Observable<MelvodexForum> rxFetchMelvodexForum(final int melvodexForumId) {
        return Observable.create(new Action1<Emitter<MelvodexForum>>() {
            @Override
            public void call(Emitter<MelvodexForum> melvodexForumEmitter) {
                Object ret = mCache.getAsObject(CACHE_TAG_PRE + melvodexForumId);
                if (ret instanceof MelvodexForum) {
                    MelvodexForum melvodexForum = (MelvodexForum) ret;
                    melvodexForumEmitter.onNext(melvodexForum);
                    melvodexForumEmitter.onCompleted();
                    return;
                }
                // An account found here is emitted as is and is not written to the cache.
                MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById(melvodexForumId);
                if (melvodexForum == null) {
                    String url = DirectoryUrlUtil.getForumsUrl(mContext, String.valueOf(melvodexForumId), 0);
                    MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(mContext);
                    ajaxAction.getSyncJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
                        @Override
                        public void actionCallBack(Object result) {
                            rxParseResultToGetSingleMelvodexForum(result, melvodexForumEmitter);
                        }
                    });
                } else {
                    melvodexForumEmitter.onNext(melvodexForum);
                    melvodexForumEmitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Emits the first forum of the reply and caches it. It emits an error with the same message
     * when the reply or its data is missing, the forums array is empty, or the parser returns
     * null.
     */
    private void rxParseResultToGetSingleMelvodexForum(Object result, Emitter<MelvodexForum> melvodexForumEmitter) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response != null && response.getData() != null) {
            JSONArray forumsArray = response.getData().optJSONArray("forums");
            if (JSONUtil.isEmpty(forumsArray)) {
                melvodexForumEmitter.onError(new TkRxException("Get Forum Info Failed"));
                return;
            }
            // Only element 0 is used even when the reply lists more forums.
            JSONObject forumObject = forumsArray.optJSONObject(0);

            MelvodexForum melvodexForum = MelvodexForumParser.getForum(forumObject);
            if (melvodexForum != null) {
                mCache.put(CACHE_TAG_PRE + melvodexForum.getId(), melvodexForum);

                melvodexForumEmitter.onNext(melvodexForum);
                melvodexForumEmitter.onCompleted();
            } else {
                melvodexForumEmitter.onError(new TkRxException("Get Forum Info Failed"));
            }
        } else {
            melvodexForumEmitter.onError(new TkRxException("Get Forum Info Failed"));
        }
    }
}
