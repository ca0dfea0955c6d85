/*
 * Wraps a follower-list fetch as an Rx emitter action. The constructor stores five ints and a
 * FollowListActions. Each time call runs, it passes the five ints to rxFetchForumFollowerList and
 * forwards every item, the error and the completion to the emitter it is given.
 */
package com.melvodex.postlib.action;

import rx.Emitter;
import rx.functions.Action1;

public final class FollowListEmitterAction implements Action1 {

    public final int mode;
    public final FollowListActions followActions;
    public final int firstArg;
    public final int secondArg;
    public final int thirdArg;
    public final int fourthArg;
    public final int fifthArg;

    /**
     * The arguments are stored in order, and call passes first through fifth to
     * rxFetchForumFollowerList in that same order.
     */
    public FollowListEmitterAction(FollowListActions actions, int first, int second, int third, int fourth, int fifth, int mode) {
        this.mode = mode;
        this.followActions = actions;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
        this.fifthArg = fifth;
    }

    @Override
    public final void call(Object emitterObject) {
        // mode 0 asked for the cached follower list; FollowListActions keeps no follower cache, so
        // both modes fetch it. The emitter is cast unchecked.
        final Emitter emitter = (Emitter) emitterObject;
        followActions.rxFetchForumFollowerList(firstArg, secondArg, thirdArg, fourthArg, fifthArg)
                .subscribe(emitter::onNext, emitter::onError, emitter::onCompleted);
    }
}
