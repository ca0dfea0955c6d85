/*
 * An action that, given an Rx emitter, issues one engine request using a MemberListRequest's forum
 * status and context plus a prepared parameter list. It hands the emitter and this loader to the
 * engine's callback, so results reach subscribers through that callback rather than from call
 * itself.
 */
package app.subscribe;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.util.ArrayList;

import rx.Emitter;

public final class InactiveUserLoader implements rx.functions.Action1<rx.Emitter<EngineResponse>> {
    public final ArrayList params;
    public final MemberListRequest client;
    public final int mode;

    public InactiveUserLoader(MemberListRequest client, ArrayList params, int mode) {
        this.mode = mode;
        this.client = client;
        this.params = params;
    }

    @Override
    public final void call(Emitter emitter) {
        MelvodexEngine engine;
        // Mode 0 sends get_member_list with callback tag 21; every other mode sends
        // m_get_inactive_users with tag 23.
        switch (mode) {
            case 0:
                engine = new MelvodexEngine(
                        new EngineCallback(21, this, (Emitter<EngineResponse>)emitter),
                        client.forumStatus, client.appContext);
                engine.syncCall("get_member_list", params);
                return;
            default:
                engine = new MelvodexEngine(
                        new EngineCallback(23, this, (Emitter<EngineResponse>)emitter),
                        client.forumStatus, client.appContext);
                engine.syncCall("m_get_inactive_users", params);
        }
    }
}
