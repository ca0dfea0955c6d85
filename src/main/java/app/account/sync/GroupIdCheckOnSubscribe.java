package app.account.sync;

import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Asks the vendor's API whether a group id is free. The answer's data holds "result" and, when
 * taken, "error" and a "suggest"ed id (read by GroupIdCheckCallback).
 */
public final class GroupIdCheckOnSubscribe implements Action1<Emitter<MelvodexResponse>> {

    public final GroupCreateRequest request;
    public final String groupId;

    public GroupIdCheckOnSubscribe(GroupCreateRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    @Override
    public void call(Emitter<MelvodexResponse> emitter) {
        HashMap<String, Object> map = PostParam.init(request.activity).putAllParams().build();
        map.put("group_id", groupId);
        new MelvodexAjaxAction(request.activity).postSyncJsonObjectAction(TkDomainManager.VERIFY_NAME, map,
                new ForumUpdateCallback(emitter));
    }
}
