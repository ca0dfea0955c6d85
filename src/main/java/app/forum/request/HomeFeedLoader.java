/*
 * Runs when the home-feed Observable is subscribed. It posts the common request parameters plus
 * the forum id to the home-feed endpoint and lets HomeFeedCallBack emit the resulting sections.
 */
package app.forum.request;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import ads2.ViewItem;

import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.functions.Action1;

public final class HomeFeedLoader implements Action1<Emitter<List<ViewItem>>> {

    public final HomeFeedParams params;
    public final String forumId;

    public HomeFeedLoader(HomeFeedParams params, String forumId) {
        this.params = params;
        this.forumId = forumId;
    }


    @Override
    public void call(Emitter<List<ViewItem>> emitter) {
        MelvodexAjaxAction action = new MelvodexAjaxAction(params.context);
        HashMap<String, Object> requestParams = PostParam.init(params.context)
                .putAllParams()
                .build();
        // fid is put after build(), so it goes into the returned map and overwrites any fid the
        // builder added.
        requestParams.put("fid", forumId);
        action.setWriteTimeout(10);
        action.postSyncJsonObjectAction("https://apis.forumhub.example/api/home_feed", requestParams, new HomeFeedCallBack(this, emitter));
    }
}
