/*
 * Receives a parsed response, or null when the raw reply could not be parsed.
 */
package adapter;

import com.melvodex.base.network.engine.MelvodexResponse;

public interface ParsedResponseListener {
    void onResponse(MelvodexResponse response);
}
