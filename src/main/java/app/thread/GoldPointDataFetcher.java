/*
 * Rx source action that requests gold point data from the forum engine. call receives the
 * Observable.create emitter and builds a MelvodexEngine whose EngineCallback gets that emitter and
 * the formatter. It then makes a synchronous get_gold_point_data call using the key, start index
 * and page size fixed at construction.
 */
package app.thread;

import com.syledor.tapatalkpro.link.EngineCallback;
import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

public final class GoldPointDataFetcher implements Action1 {
    public final AwardNoticeFormatter source;
    public final String dataKey;
    public final int startIndex;
    public final int pageSize;

    public GoldPointDataFetcher(AwardNoticeFormatter source, String dataKey, int startIndex,
                                int pageSize) {
        this.source = source;
        this.dataKey = dataKey;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter)o;
        MelvodexEngine engine = new MelvodexEngine(
                new EngineCallback(emitter,source), source.forumStatus,
                source.appContext);
        // The arguments are positional, so the order dataKey, startIndex, pageSize must stay as
        // built here.
        ArrayList<Object> arguments = new ArrayList<Object>();
        arguments.add(dataKey);
        arguments.add(startIndex);
        arguments.add(pageSize);
        engine.syncCall(
                "get_gold_point_data",
                arguments
        );
    }
}
