/*
 * Handles the mark-all-read button. It zeroes the stored badge count, refreshes the activity's
 * badge and posts a mark-all-read event that SubscriptionFragment reacts to. It then sends a
 * read-all request carrying the account id and token, and ignores the response.
 */
package app.notification;

import android.view.View;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.BaseEventBusUtil;

import java.util.HashMap;

public final class MarkAllReadClickListener implements View.OnClickListener {
    public final NotificationFragment owner;

    public MarkAllReadClickListener(NotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        NotificationFragment owner = this.owner;
        // apply writes to disk later, but the in-memory value is already 0 when
        // updateNotificationBadge reads it next.
        Prefs.get(owner.activity).edit().putInt("notification_badgenumber", 0).apply();
        owner.activity.updateNotificationBadge();
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|mark_notification_allread");
        
        HashMap<String, Object> params = PostParam.init(owner.activity)
                .putAuId()
                .putToken()
                .build();
                
        MelvodexAjaxAction melvodexAjaxAction = new MelvodexAjaxAction(owner.activity);
        melvodexAjaxAction.postJsonObjectAction("https://api.forum-app.example/api/notification/all/read", params, new EmptyActionCallback());
    }
}
