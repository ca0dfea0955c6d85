/*
 * Converts the forum settings response into a ForumSettings and pushes it through the Rx Emitter
 * supplied by ForumSettingsLoader.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.ForumSettings;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.TkRxException;

import okhttp3.Call;

import org.json.JSONObject;

import rx.Emitter;

public final class ForumSettingsCallback extends MelvodexAjaxAction.ActionCallBack {
    public final ForumSettingsLoader parent;
    public final Emitter emitter;

    public ForumSettingsCallback(ForumSettingsLoader parent, Emitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public final void actionCallBack(Object object) {
        if (object instanceof JSONObject) {
            JSONUtil json = new JSONUtil((JSONObject) object);
            // Only a JSON object whose status is true yields settings. A false status and a
            // non-object response both end in onError with a TkRxException.
            if (json.optBoolean("status")) {
                JSONUtil data = new JSONUtil(json.optJSONObject("data"));
                ForumSettings settings = new ForumSettings();
                // Missing text fields default to empty strings. can_delete defaults to false and
                // welcome_message_enable defaults to true.
                settings.setLogo(data.optString("logo", ""));
                settings.setCover(data.optString("header_img", ""));
                settings.setName(data.optString("name", ""));
                settings.setDescription(data.optString("description", ""));
                settings.setCanDeleteGroup(data.optBoolean("can_delete", Boolean.FALSE));
                settings.setPrimaryColor(data.optString("color", ""));
                settings.setEnableWelcomeMessage(data.optBoolean("welcome_message_enable", Boolean.TRUE));
                settings.setWelcomeMessage(data.optString("welcome_message", ""));
                // Exactly one value is emitted, then the stream completes.
                emitter.onNext(settings);
                emitter.onCompleted();
            } else {
                emitter.onError(new TkRxException("requesting failed"));
            }
        } else {
            emitter.onError(new TkRxException("requesting failed"));
        }
    }

    @Override
    public final void actionErrorBack(Call call, Exception e) {
        // Transport errors are passed to the emitter unchanged.
        emitter.onError(e);
    }
}
