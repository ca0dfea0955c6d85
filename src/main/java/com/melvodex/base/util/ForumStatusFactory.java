/*
 * Keeps an in-memory cache of forum statuses keyed by forum id and hands them out as RxJava
 * observables. Lookups check the cache first and fall back to ForumConfigHelper, which fetches,
 * retries or logs in. Every status that comes back from the helper passes through
 * rxAddOrUpdateForumStatus, so it is stored before subscribers see it. The app shares one cache
 * through getInstance.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.util.SparseArray;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForumStatusFactory {

    /**
     * Maps forum id to its latest status; a put with an existing id replaces the older entry.
     */
    private SparseArray<ForumStatus> mForumStatusSparseArray;

    public ForumStatusFactory(){
        mForumStatusSparseArray = new SparseArray<>();
    }

    public static ForumStatusFactory getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * The nested class's static field is built when getInstance first touches the holder, so all
     * callers share that instance.
     */
    public static class SingletonHolder {
        private static final ForumStatusFactory instance = new ForumStatusFactory();
        private SingletonHolder(){}
        public static ForumStatusFactory getInstance(){
            return instance;
        }
    }

    public void addOrUpdateForumStatus(ForumStatus forumStatus){
        mForumStatusSparseArray.put(forumStatus.getId(), forumStatus);
    }

    /**
     * The put runs only when the observable is subscribed, not when it is built; the subscriber
     * then gets the same status and completion.
     */
    private Observable<ForumStatus> rxAddOrUpdateForumStatus(ForumStatus forumStatus){
        return Observable.create(new Observable.OnSubscribe<ForumStatus>() {
            @Override
            public void call(Subscriber<? super ForumStatus> subscriber) {
                mForumStatusSparseArray.put(forumStatus.getId(), forumStatus);
                subscriber.onNext(forumStatus);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns null when nothing is cached for the id.
     */
    public synchronized ForumStatus getForumStatus(int id){
        return mForumStatusSparseArray.get(id);
    }


    /**
     * returns the cached forum status if there is one, otherwise loads it from the remote server
     */
    public Observable<ForumStatus> getForumStatusWithOutRetry(final Context context, MelvodexForum melvodexForum){
        // The cache is read when this method is called, not at subscription. A status cached after
        // this call is not seen by the observable returned here.
        ForumStatus forumStatus = mForumStatusSparseArray.get(melvodexForum.getId());
        // Any cached status is returned as is, even one that is not logged in.
        if (forumStatus != null){
            return Observable.create(new Observable.OnSubscribe<ForumStatus>() {
                @Override
                public void call(Subscriber<? super ForumStatus> subscriber) {
                    subscriber.onNext(forumStatus);
                    subscriber.onCompleted();
                }
            });
        }else {
            ForumConfigHelper configHelper = new ForumConfigHelper(context, melvodexForum);
            return configHelper.rxGetForumStatus()
                    .flatMap(new Func1<ForumStatus, Observable<ForumStatus>>() {
                        @Override
                        public Observable<ForumStatus> call(ForumStatus forumStatus) {
                            return rxAddOrUpdateForumStatus(forumStatus);
                        }
                    });
        }
    }

    /**
     * this method return an certain forum status with retry strategy
     * get from cache if forum status is not null && is login state
     * get from remote if forum status is null || forum status is not login state
     */
    public synchronized Observable<ForumStatus> getForumStatusWithRetry(Context context, MelvodexForum melvodexForum){
        final ForumStatus forumStatus = mForumStatusSparseArray.get(melvodexForum.getId());
        // A cached status that is not logged in counts as a miss and triggers a remote reload,
        // which overwrites the entry.
        if (forumStatus != null && forumStatus.isLogin()){
            // BUFFER mode holds the single emission until a slow subscriber requests it.
            return Observable.create(new Action1<Emitter<ForumStatus>>() {
                @Override
                public void call(Emitter<ForumStatus> forumStatusEmitter) {
                    forumStatusEmitter.onNext(forumStatus);
                    forumStatusEmitter.onCompleted();
                }
            }, Emitter.BackpressureMode.BUFFER);
        }else {
            return loadForumStatusWithRetry(context, melvodexForum);
        }
    }

    private Observable<ForumStatus> loadForumStatusWithRetry(Context context, MelvodexForum melvodexForum){
        ForumConfigHelper configHelper = new ForumConfigHelper(context, melvodexForum);
        return configHelper.rxGetForumStatusWithRetry()
                .flatMap(new Func1<ForumStatus, Observable<ForumStatus>>() {
                    @Override
                    public Observable<ForumStatus> call(ForumStatus forumStatus) {
                        return rxAddOrUpdateForumStatus(forumStatus);
                    }
                });
    }

    public void removeForumStatus(int id){
        // Once the entry is removed, the next lookup for this id goes to the remote server.
        mForumStatusSparseArray.remove(id);
    }

    public Observable<ForumStatus> signOrLoginForum(Context context, final ForumStatus forumStatus){
        ForumConfigHelper configHelper = new ForumConfigHelper(context, forumStatus.melvodexForum);
        // The status returned by the helper replaces the cached entry with the same id.
        return configHelper.rxSignOrLoginForum(forumStatus)
                .flatMap(new Func1<ForumStatus, Observable<ForumStatus>>() {
                    @Override
                    public Observable<ForumStatus> call(ForumStatus melvodexForum) {
                        return rxAddOrUpdateForumStatus(melvodexForum);
                    }
                });
    }

}
