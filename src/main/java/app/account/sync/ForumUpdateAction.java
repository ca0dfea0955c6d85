/*
 * Posts one key and value change for a forum to the update endpoint and emits the parsed response
 * through ForumUpdateCallback, or null when the reply is not JSON.
 */
package app.account.sync;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexResponse;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Updates a single field of a forum.
 */
public final class ForumUpdateAction implements Action1<Emitter<MelvodexResponse>> {

    public final GroupSettingsApi repository;
    public final String fid;
    public final String key;
    public final String value;

    public ForumUpdateAction(
            GroupSettingsApi repository,
            String fid,
            String key,
            String value) {
        this.repository = repository;
        this.fid = fid;
        this.key = key;
        this.value = value;
    }

    @Override
    public void call(Emitter<MelvodexResponse> emitter) {
        // The base parameters come from buildWithOutAppKey, unlike the trending search, which uses
        // build.
        HashMap<String, Object> params =
                PostParam.init(repository.context)
                        .putAllParams().buildWithOutAppKey();
        // Added after the base parameters, so fid and the given key replace any base entry with
        // the same name. Key "name" with value "x" sends fid plus name=x.
        params.put("fid", fid);
        params.put(key, value);
        MelvodexAjaxAction action =
                new MelvodexAjaxAction(repository.context);
        // A synchronous post: the reply is handled on the calling thread through the callback.
        action.postSyncJsonObjectAction(
                "https://apis.forumhub.example/api/forum/update", params,
                new ForumUpdateCallback(emitter));
    }
}
