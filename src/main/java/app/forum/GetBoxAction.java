/*
 * Builds the get_box parameters for one page of a message box and sends them through the forum
 * engine, so every emission comes from the callback that receives the emitter.
 */
package app.forum;

import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.util.LinkedHashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Loads one page (20 messages) of the inbox or the sent box (get_box); EngineCallback kind 18
 * turns the reply into a PmListResult for the emitter.
 */
public final class GetBoxAction implements Action1 {
    public final PmRequest request;
    public final PmBoxId boxId;
    public final boolean inbox;
    public final int page;

    public GetBoxAction(PmRequest request, PmBoxId boxId, boolean inbox, int page) {
        this.request = request;
        this.boxId = boxId;
        this.inbox = inbox;
        this.page = page;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter) o;
        LinkedHashMap params = new LinkedHashMap();
        // The inbox flag picks which cached box id is sent; LoadInboxAction passes request.refresh
        // here.
        params.put("boxId", inbox ? boxId.getInboxId() : boxId.getSendBoxId());
        // Pages start at 1; LoadInboxAction asks for page 1.
        params.put("page", page);
        params.put("perPage", 20);
        // This method never emits, so the callback alone ends the stream.
        new MelvodexEngine(new EngineCallback(18, this, emitter), request.forum, request.context)
                .syncCall("get_box", params, MelvodexEngine.PluginType.JSON);
    }
}
