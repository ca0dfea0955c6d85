/*
 * Rx emitter action that runs a blocking "search_user" JSON call for the keyword. Its results
 * reach the emitter through EngineCallback.
 */
package app.forum;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.LinkedHashMap;

import com.syledor.tapatalkpro.link.EngineCallback;

import rx.Emitter;
import rx.functions.Action1;

public final class TimedUserSearchAction implements Action1 {
	public final UserSearchCallback task;
	public final String keyword;

	public TimedUserSearchAction(UserSearchCallback task, String keyword) {
		this.task = task;
		this.keyword = keyword;
	}

	@Override
	public final void call(Object o) {
		Emitter emitter = (Emitter) o;
		MelvodexEngine engine = new MelvodexEngine(new EngineCallback(12, this, emitter), task.forumStatus, task.appContext);
		// This timeout call and callback code 12 are the only differences from UserSearchAction.
		engine.setTimeOut(0, 0);
		LinkedHashMap map = new LinkedHashMap<>();
		map.put("keywords", this.keyword.getBytes());
		// Asks for page 1 with perPage 100.
		map.put("page", 1);
		map.put("perPage", 100);
		engine.syncCall("search_user", map, MelvodexEngine.PluginType.JSON);
	}
}
