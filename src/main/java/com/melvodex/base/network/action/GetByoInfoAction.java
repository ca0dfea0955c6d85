/*
 * Looks up BYO info for a given rid and delivers two things to a callback: a forum parsed from the
 * response data and a RebrandingConfig. When the rebranding carries a color, the forum's color is
 * set from it, normalized to start with "#", and the color exactly as the server sent it is saved
 * in preferences. A failed or unsuccessful response produces callback(null, null).
 */
package com.melvodex.base.network.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.RebrandingConfig;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.StringUtil;

import org.json.JSONObject;

public class GetByoInfoAction {
    /**
     * This preference key stores the color exactly as the server sent it, before any "#" prefix is
     * added.
     */
    public static final String BYO_COLOR_STYLE = "prefernece.debug.byo.colorstyle_value";
    private Context mContext;

    public GetByoInfoAction(Context context) {
        mContext = context;
    }

    public void getByoInfo(final String rid, final IGetByoInfoCallback callback) {
        String url = DirectoryUrlUtil.getByoInfoUrl(mContext, rid);
        BaseGetAction.doAction(mContext, url, new BaseGetAction.Callback() {
            @Override
            public void callback(final MelvodexResponse response) {
                // With no callback, the response is ignored completely, including the preference
                // writes.
                if (callback == null) {
                    return;
                }
                // A null response, null data or a false status all lead to the same callback(null,
                // null).
                if (response == null || response.getData() == null || !response.isStatus()) {
                    callback.callback(null, null);
                } else {
                    JSONObject jsonObject = response.getData();
                    MelvodexForum melvodexForum = MelvodexForumParser.getByoForum(jsonObject);
                    RebrandingConfig rebranding = RebrandingConfig.parse(jsonObject);
                    // When no rebranding config is parsed, the forum is delivered without a color
                    // change and preferences are not touched.
                    if (rebranding != null) {
                        SharedPreferences.Editor editor = Prefs.get(mContext).edit();
                        if (!StringUtil.isEmpty(rebranding.getByoColor())) {
                            // For this rid the forum always gets a fixed color, but the server's
                            // color is still written to preferences below.
                            if ("77694".equals(rid)) {
                                melvodexForum.setColor("#095984");
                            } else {
                                // A "#" is added only when it is missing. For example, "1a2b3c"
                                // becomes "#1a2b3c", while "#1a2b3c" is kept as it is.
                                if(!rebranding.getByoColor().startsWith("#"))
                                    melvodexForum.setColor("#" + rebranding.getByoColor());
                                else
                                    melvodexForum.setColor(rebranding.getByoColor());
                            }
                            editor.putString(BYO_COLOR_STYLE, rebranding.getByoColor());
                        }
                        // apply() is called even when nothing was put into the editor.
                        editor.apply();
                    }
                    callback.callback(melvodexForum, rebranding);
                }
            }
        });
    }

    public interface IGetByoInfoCallback {
        void callback(MelvodexForum melvodexForum, RebrandingConfig rebrandingConfig);
    }
}
