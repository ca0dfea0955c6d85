/*
 * Writes a key and its list of values into the response cache when run, reaching the context
 * through a weak reference to a SearchCacheHolder; if the reference is unset or its holder has
 * been collected, nothing is written.
 */
package app.download;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CacheWriteTask extends ImportantRunnable {
    public String key;
    public ArrayList values;
    public WeakReference ownerRef;

    @Override
    public final void run() {
        super.run();
        Reference reference = ownerRef;
        if (reference != null) {
            SearchCacheHolder holder = (SearchCacheHolder) reference.get();
            if (holder != null) {
                TapaHttpResponseCache.get(holder.context).put(key, values);
            }
        }
    }

    public CacheWriteTask(int priority) {
        super(priority);
    }
}
