/*
 * Turns the answer of a forum lookup into at most one emission on an Rx emitter: the first forum,
 * followed by completion.
 */
package app.talvalio;

import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.TkRxException;

import java.util.ArrayList;

import rx.Emitter;

public final class ForumCallback implements GetMelvodexForumsAction.GetForumsCallback{
    public final Emitter emitter;

    public ForumCallback(Emitter emitter) {
        this.emitter = emitter;
    }
    @Override
    public final void callback(ArrayList forums) {
        Emitter emitter = this.emitter;
        boolean isEmpty = CollectionUtil.isEmpty(forums);
        // An empty result is reported as a TkRxException. In the send chain, PmSendSubscriber
        // shows that exception's message as a toast.
        if (isEmpty) {
            emitter.onError(new TkRxException("Get Forum Info Failed"));
        } else {
            emitter.onNext(forums.get(0));
            emitter.onCompleted();
        }
    }
}
