/*
 * Builds the push settings of one forum from a settings reply and passes them to the
 * ActionDispatcher. The data's "settings" array is scanned for entries whose fid equals forumId as
 * text, and their flags are copied into a PushSetting. A null raw result sends null instead.
 */
package adapter;

import com.melvodex.base.config.PushSetting;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.ActionDispatcher;

public final class PushSettingCallback extends MelvodexAjaxAction.ActionCallBack {
    public final ImageClickListener owner;
    public final int forumId;
    public final ActionDispatcher listener;

    public PushSettingCallback(ImageClickListener owner, int forumId, ActionDispatcher listener) {
        this.owner = owner;
        this.forumId = forumId;
        this.listener = listener;
    }

    @Override
    public void actionCallBack(Object result) {
        MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(result);
        ActionDispatcher d = listener;
        // A non-null result that does not parse still takes this branch, with data null.
        if (result != null) {
            JSONObject data = melvodexResponse != null ? melvodexResponse.getData() : null;
            // Compared as text, so forumId 12 matches fid "12".
            String forumString = forumId + "";
            owner.getClass();
            // Created before parsing, so a reply with no data, no settings array or no matching
            // fid still yields a fresh PushSetting rather than null.
            PushSetting setting = new PushSetting();

            JSONArray settings;
            try {
                if (data != null && data.length() > 0 && data.has("settings")) {
                    settings = data.getJSONArray("settings");
                    // Every matching entry is applied in order, so if several share the fid, the
                    // last one wins.
                    for (int i = 0; i < settings.length(); ++i) {
                        JSONObject object = settings.getJSONObject(i);
                        JSONUtil jsonObject = new JSONUtil(object);
                        if (forumString.equals(jsonObject.optString("fid"))) {
                            // Each missing flag defaults to 1; an entry with only "pm":0 leaves pm
                            // at 0 and the other eight at 1.
                            setting.setPushsetting_forum(jsonObject.optInteger("all", 1));
                            setting.setPushsetting_pm(jsonObject.optInteger("pm", 1));
                            setting.setPushsetting_sub(jsonObject.optInteger("sub", 1));
                            setting.setPushsetting_like(jsonObject.optInteger("thank", 1));
                            setting.setPushsetting_quote(jsonObject.optInteger("quote", 1));
                            setting.setPushsetting_mention(jsonObject.optInteger("tag", 1));
                            setting.setPushsetting_newtopic(jsonObject.optInteger("newtopic", 1));
                            setting.setPushsetting_blog(jsonObject.optInteger("blog", 1));
                            setting.setPushsetting_blog_sub(jsonObject.optInteger("blog_sub", 1));
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Also reached after a JSON error midway, so a partly filled setting is still passed
            // on.
            d.applyPushSettings(setting);
        } else {
            d.applyPushSettings(null);
        }
    }
}
