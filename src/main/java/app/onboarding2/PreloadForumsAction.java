/*
 * Preloads the full forum list. It records the current time as the last preload, then posts a
 * compact search of type all and passes the raw, unparsed reply to the emitter through
 * EmitterCallback.
 */
package app.onboarding2;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

public final class PreloadForumsAction implements Action1 {

    public final ForumRepository parent;

    public PreloadForumsAction(ForumRepository parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter)o;

        // 1. update last preload tk explore time to be now
        Prefs.updateLastPreloadTKExploreTimeMills(parent.context);

        String url = DirectoryUrlUtil.getSearchForumV2Url();
        HashMap<String, Object> map = PostParam.init(parent.context).putAllParams().build();
        map.put("compact", 1);
        map.put("type", "all");

        new MelvodexAjaxAction(parent.context).postSyncJsonObjectAction(url, map, new EmitterCallback(emitter));
    }

}
