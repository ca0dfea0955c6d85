/*
 * Decides whether a site answers the config request. A JSON reply whose result object has a
 * version stores 1 under prefsKey and reports true to the dispatcher. Any other reply retries once
 * under /index.php and then reports false. All progress is kept in the shared ConfigRetryState.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

import org.json.JSONObject;

public final class ConfigRetryCallback extends MelvodexAjaxAction.ActionCallBack {

    public final MelvodexAjaxAction action;
    public final ConfigRetryState state;

    public ConfigRetryCallback(ConfigRetryState state, MelvodexAjaxAction action) {
        this.state = state;
        this.action = action;
    }

    @Override
    public void actionCallBack(Object response) {
        ConfigRetryState holder = state;
        if (response != null) {
            boolean isMelvodexSite = false;
            try {
                // A non-JSON reply or a non-object result throws here and is swallowed, which
                // counts as no match.
                JSONObject json = (JSONObject) response;
                if (json.has("result") && ((JSONObject) json.opt("result")).has("version")) {
                    // commit writes synchronously, so the flag is saved before handleForumAdded
                    // runs.
                    holder.prefs.edit()
                            .putInt(holder.prefsKey, 1)
                            .commit();
                    isMelvodexSite = true;
                }
            } catch (Exception ignored) {
            }
            if (isMelvodexSite) {
                holder.engine.handleForumAdded(true);
                return;
            }
        }
        // Retry once against the /index.php entry point before giving up
        if (holder.retryCount < 1) {
            // retryCount starts at 0, so the first miss retries and sets it to 1, and a miss on
            // the retried request reports false.
            holder.retryCount++;
            // baseUrl is changed in place, so the retry fetches base/index.php/?melvodex=config.
            // This same callback handles that reply.
            holder.baseUrl = holder.baseUrl + "/index.php";
            String retryUrl = holder.baseUrl + "/?melvodex=config";
            action.getJsonObjectActionForBlog(retryUrl, this);
        } else {
            holder.engine.handleForumAdded(false);
        }
    }
}
