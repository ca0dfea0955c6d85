package adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

public final class ImageClickListener {
    public Context context;

    public ImageClickListener(Context context) {
        // Holds the application context so this object can outlive the calling activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Sends the setting without a callback and stores checked == 1 locally, whatever the server
     * answers.
     */
    public final void setRecommendTopic(int checked, String tag) {
        Context c = context;
        String url = DirectoryUrlUtil.getAuAddSetting(c, tag, checked);
        BaseGetAction.doAction(c, url, null);
        SharedPreferences prefs = androidx.datastore.preferences.a_2.m(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pushsetting_recommend_topic", checked == 1);
        editor.apply();
    }

    public ImageClickListener() {}
}
