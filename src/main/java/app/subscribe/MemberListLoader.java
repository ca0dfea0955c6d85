/*
 * An action that, given an Rx emitter, sends one engine request chosen by mode, using the forum
 * status, context and parameter list it was built with. The emitter goes into the engine's
 * callback, which delivers the result, so call emits nothing itself.
 */
package app.subscribe;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.util.ArrayList;

import app.forum.action.ResponseEmitterCallback;
import rx.Emitter;

public final class MemberListLoader implements rx.functions.Action1<rx.Emitter<EngineResponse>> {
    public final ArrayList params;
    public final MemberListRequest client;
    public final int mode;

    public MemberListLoader(MemberListRequest client, ArrayList params, int mode) {
        this.mode = mode;
        this.client = client;
        this.params = params;
    }

    @Override
    public final void call(Emitter emitter) {
        MelvodexEngine engine;
        // Modes 0 and 1 both send get_member_list and differ only in the EngineCallback tag, 20 or
        // 22. Any other mode, such as the 2 used by loadMembers, sends m_approve_user through a
        // ResponseEmitterCallback tagged 15.
        switch (mode) {
            case 0:
                engine = new MelvodexEngine(
                        new EngineCallback(20, this, (Emitter<EngineResponse>)emitter),
                        client.forumStatus, client.appContext);
                engine.syncCall("get_member_list", params);
                return;
            case 1:
                engine = new MelvodexEngine(
                        new EngineCallback(22, this, (Emitter<EngineResponse>)emitter),
                        client.forumStatus, client.appContext);
                engine.syncCall("get_member_list", params);
                return;
            default:
                engine = new MelvodexEngine(
                        new ResponseEmitterCallback((Emitter<EngineResponse>)emitter, 15),
                        client.forumStatus, client.appContext);
                engine.syncCall("m_approve_user", params);
        }
    }
}
