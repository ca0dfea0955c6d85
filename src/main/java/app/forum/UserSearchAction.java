/*
 * Rx emitter action that runs a blocking "search_user" JSON call for the keyword without changing
 * the engine's timeout. Its results reach the emitter through EngineCallback with code 13.
 */
package app.forum;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.LinkedHashMap;

import com.syledor.tapatalkpro.link.EngineCallback;

import rx.Emitter;
import rx.functions.Action1;

public final class UserSearchAction implements Action1 {
	public final UserSearchCallback task;
	public final String keyword;

	public UserSearchAction(UserSearchCallback task, String keyword) {
		this.task = task;
		this.keyword = keyword;
	}

	@Override
	public final void call(Object o) {
		EngineCallback engineCallback = new EngineCallback(13, this, (Emitter) o);
		MelvodexEngine engine = new MelvodexEngine(engineCallback, task.forumStatus, task.appContext);
		LinkedHashMap map = new LinkedHashMap<>();
		// The keyword is sent as bytes in the platform default charset.
		map.put("keywords", this.keyword.getBytes());
		map.put("page", 1);
		map.put("perPage", 100);
		engine.syncCall("search_user", map, MelvodexEngine.PluginType.JSON);
	}
}
