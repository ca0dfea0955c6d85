/*
 * Resolves a color once and caches it in the static ByoConfig.DEF_COLOR, where -1 means not yet
 * resolved. Later calls return the cached value directly.
 */
package app.byo;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.ByoConfig;
import com.melvodex.base.util.StringUtil;

import app.download.ActivityTransitions;

public abstract class ByoColorResolver {
    public static int resolveColor(Context context) {
        if (ByoConfig.DEF_COLOR == -1) {
            try {
                // A debug preference overrides the configured default string, and the default is
                // used when the key is absent.
                String byoColorString = Prefs.get(context).getString("prefernece.debug.byo.colorstyle_value", ByoConfig.DEF_COLOR_STR);
                if (!StringUtil.isEmpty(byoColorString)) {
                    try {
                        // A parse failure resets the value to -1 so that the next fallback runs.
                        ByoConfig.DEF_COLOR = ActivityTransitions.parseColor(byoColorString);
                    } catch (Exception e) {
                        ByoConfig.DEF_COLOR = -1;
                    }
                }
                // The fallback order is the preference value, then ByoConfig.DEF_COLOR_STR, then
                // the fixed hex string. Any exception anywhere in the chain jumps straight to the
                // fixed string.
                if (ByoConfig.DEF_COLOR == -1) {
                    ByoConfig.DEF_COLOR = ActivityTransitions.parseColor(ByoConfig.DEF_COLOR_STR);
                }
                if (ByoConfig.DEF_COLOR == -1) {
                    ByoConfig.DEF_COLOR = ActivityTransitions.parseColor("#2e6fc2");
                }
            } catch (Exception e) {
                ByoConfig.DEF_COLOR = ActivityTransitions.parseColor("#2e6fc2");
            }
        }
        return ByoConfig.DEF_COLOR;
    }
}
