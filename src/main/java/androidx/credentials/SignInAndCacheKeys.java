package androidx.credentials;

import android.app.Activity;
import android.content.Context;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.InitGcmTool;

/**
 * The app's steps after a Melvodex ID sign-in, and the per-account keys of the feed's cached cards,
 * called from the sign-in callbacks and the feed.
 */
public final class SignInAndCacheKeys {

    private SignInAndCacheKeys() {
    }

    // Local forum accounts exist: the next account sync also uploads them.
    public static void markLocalAccountsForSync(Activity activity) {
        Prefs.get(activity).edit().putBoolean("should_sync_local_account", true).apply();
    }

    // The push token is registered again for the account just signed in.
    public static void registerPushAgain(Activity activity) {
        InitGcmTool.initGcm(activity, true);
    }

    // A cache key of the signed-in account.
    public static String accountCacheKey(String key) {
        return MelvodexId.getInstance().getAuid() + key;
    }

    public static String accountCacheKey(String key, String suffix) {
        return accountCacheKey(key) + suffix;
    }

    public static void removeCachedReply(Context context, String cacheKey) {
        TapaHttpResponseCache.get(context).remove(cacheKey);
    }
}
