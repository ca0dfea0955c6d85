package androidx.datastore.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.forum.TkAccountManager;

import java.util.ArrayList;

/**
 * The app's shared helpers for its default preferences and the main-thread check of its Rx view
 * bindings, called from many files.
 */
public final class PrefsAndMainThreadHelper {

    private PrefsAndMainThreadHelper() {
    }

    // View events may only be subscribed to on the main thread.
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }

    public static SharedPreferences defaultPrefs(Context context) {
        return Prefs.get(context);
    }

    // A switch in the default preferences; on unless turned off.
    public static boolean isSwitchOn(Context context, String key) {
        return Prefs.get(context).getBoolean(key, true);
    }

    // The forum accounts stored on this device.
    public static ArrayList<MelvodexForum> storedForumAccounts(Context context) {
        return TkAccountManager.getInstance().getAllAccount(context);
    }
}
