/*
 * When subscribed, builds a POST form from the app's common parameters plus the group's fields and
 * posts it to the create-forum endpoint. ForumUpdateCallback receives the answer and passes it to
 * the emitter.
 */
package app.account.sync;

import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import app.emailinvite.InviteSender;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Creates the group on the vendor's API and emits the server's answer (MelvodexResponse, or null
 * when the answer is not JSON).
 */
public final class GroupCreateOnSubscribe implements Action1<Emitter<MelvodexResponse>> {

    public final InviteSender provider;
    public final GroupCreateParams params;

    public GroupCreateOnSubscribe(InviteSender provider, GroupCreateParams params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public void call(Emitter<MelvodexResponse> emitter) {
        // The common parameters go in first, so any key they share with the group fields below is
        // overwritten by the group value.
        HashMap<String, Object> map = PostParam.init(provider.context).putAllParams().build();
        map.put("name", params.groupName);
        map.put("group_id", params.groupId);
        // Both booleans are sent as "1" or "0" strings. For example, privacy true and flag false
        // give private=1 and need_approval=0.
        map.put("private", params.privacy ? "1" : "0");
        map.put("need_approval", params.flag ? "1" : "0");
        map.put("description", params.description);
        map.put("logo", params.imagePath);
        map.put("header_img", params.imageName);
        new MelvodexAjaxAction(provider.context).postSyncJsonObjectAction(TkDomainManager.CREATE_FORUM, map,
                new ForumUpdateCallback(emitter));
    }
}
