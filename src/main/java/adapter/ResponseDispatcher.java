/*
 * Parses a raw reply and passes the result, or null, to listener; listener must be set before
 * dispatch or the call throws.
 */
package adapter;

import com.melvodex.base.network.engine.MelvodexResponse;

public final class ResponseDispatcher {

    public ParsedResponseListener listener;

    public static void dispatchResponse(ResponseDispatcher dispatcher, Object obj) {
        ResponseDispatcher dis = dispatcher;
        MelvodexResponse parsed = MelvodexResponse.responseParser(obj);
        if (parsed == null) {
            dis.listener.onResponse(null);
            return;
        }
        dis.listener.onResponse(parsed);
    }
}
