package adapter;

import android.content.Context;
import android.provider.Settings;
import android.content.Intent;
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
        SharedPreferences prefs = androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pushsetting_recommend_topic", checked == 1);
        editor.apply();
    }

    public ImageClickListener() {}

    /** Sends one push setting (1 on, 0 off) to the account service; the answer is not read. */
    public final void updateSetting(int checked, String key) {
        Context c = context;
        String url = DirectoryUrlUtil.getAuAddSetting(c, key, checked);
        BaseGetAction.doAction(c, url, null);
    }

    /** Opens the system settings of one notification channel of the app. */
    public final void openChannelSetting(String channelId) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        // context is the application context, so the screen needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
