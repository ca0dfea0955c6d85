/*
 * Reads a cached list by cacheKey from the HTTP response cache and posts it to the observer
 * handler of a weakly held SearchCacheHolder. Callers set handlerRef and cacheKey before it runs.
 */
package app.download;

import android.os.Message;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CachedListLoader extends ImportantRunnable {
	public WeakReference handlerRef;
	public String cacheKey;



	@Override
	public void run() {
		super.run();
		WeakReference searchCacheHolder = this.handlerRef;
		SearchCacheHolder holder = searchCacheHolder != null ? (SearchCacheHolder) searchCacheHolder.get() : null;
		// If handlerRef is unset or the holder was collected, nothing is loaded or sent.
		if (holder != null) {
			ArrayList object = (ArrayList) TapaHttpResponseCache.get(holder.context).getAsObject(this.cacheKey);
			Message message = holder.observer.obtainMessage();
			message.obj = object;
			holder.observer.sendMessage(message);
		}
	}

	public CachedListLoader(int priorityFac) {
		super(priorityFac);
	}
}
