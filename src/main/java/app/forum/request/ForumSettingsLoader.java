/*
 * Rx emitter source that requests forum settings. Each call posts the common request parameters
 * plus the forum id to the settings API, and ForumSettingsCallback emits the result.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.ForumSettings;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

public final class ForumSettingsLoader implements Action1<Emitter<ForumSettings>> {
    public final ContextHolder holder;
    public final String forumId;

    public ForumSettingsLoader(ContextHolder holder, String forumId) {
        this.holder = holder;
        this.forumId = forumId;
    }

    @Override
    public final void call(Emitter<ForumSettings> settingsEmitter) {
        MelvodexAjaxAction ac = new MelvodexAjaxAction(holder.context);
        HashMap<String, Object> map = PostParam.init(holder.context).putAllParams().build();
        // The forum id is sent as fid alongside the common parameters built by PostParam.
        map.put("fid", forumId);
        ac.postSyncJsonObjectAction("https://apis.forumhost.example/api/forum/get_settings", map, new ForumSettingsCallback(this, settingsEmitter));
    }
}
