/*
 * Fetches a forum's status with the config helper, trying a login, and emits it through
 * ForumConfigCallback, which turns a failure into a null value.
 */
package app.account.sync;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.ForumConfigHelper;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Fetches the status of a forum, trying to log in, and emits it.
 */
public final class ForumConfigLoader implements Action1<Emitter<ForumStatus>> {

    public final SearchParams params;

    public ForumConfigLoader(SearchParams params) {
        this.params = params;
    }

    @Override
    public void call(Emitter<ForumStatus> emitter) {
        ForumConfigHelper actionConfig = new ForumConfigHelper(
                params.context, params.forum, MelvodexEngine.CallMethod.SNC);
        actionConfig.setTimeOut(10, 10);
        // Checked after the helper is built but before any request, so a search cancelled by then
        // ends with onError rather than the null that a failed request yields.
        if (params.cancelled) {
            emitter.onError(new IllegalStateException("Search cancelled"));
            return;
        }
        actionConfig.getForumStatusAndTryLogin(
                false, new ForumConfigCallback(emitter));
    }
}
