package app.melvodex.pro.api;

import com.melvodex.base.util.NumberUtil;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits the reward payers of one post once, then completes. The topic id is kept for the caller's
 * sake; the forum lists a post's rewards by post id alone.
 */
public final class RewardHistoryEmitter implements Action1<Emitter<Object>> {
    public final RewardApi api;
    public final String forumId;
    public final String postId;
    public final String topicId;

    public RewardHistoryEmitter(RewardApi api, String forumId, String postId, String topicId) {
        this.api = api;
        this.forumId = forumId;
        this.postId = postId;
        this.topicId = topicId;
    }

    @Override
    public void call(Emitter<Object> emitter) {
        api.getRewardPayers(NumberUtil.parserInt(forumId, 0), postId)
                .subscribe(payers -> {
                    emitter.onNext(payers);
                    emitter.onCompleted();
                }, emitter::onError);
    }
}
