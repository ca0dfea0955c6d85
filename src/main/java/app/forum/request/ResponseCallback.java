/*
 * Receives the raw engine response of a moderation request.
 */
package app.forum.request;

import com.melvodex.base.network.engine.EngineResponse;

public interface ResponseCallback {
    void onResponse(EngineResponse response);
}
