/*
 * Declares one method through which an EngineResponse is handed to a listener.
 */
package app.forum.action;

import com.melvodex.base.network.engine.EngineResponse;

public interface ActionCallback {
    void actionCallBack(EngineResponse response);
}
