/*
 * Handles the stages of an account info sync started from AccountEntryActivity. An expired login
 * shows a long toast, restarts the login and returns true. After a successful sync it reloads the
 * profile tab, stores a fresh ID reference on the activity, counts launches for the rating prompt,
 * may reopen the join screen for silent users and posts a confirm-profile event. onSyncResult
 * posts a result event that carries should_sync. It also posts a message-tab update, but only
 * while the activity's msgTabUpdated flag is still false.
 */
package app.account.entry;

import android.content.SharedPreferences;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.Profile;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class AccountInfoCallback extends com.bumptech.glide.AccountSyncListener {

    public final AccountEntryActivity activity;
    /**
     * Sent as should_sync only when the sync returned something; an empty result always sends
     * false.
     */
    public final boolean shouldSync;

    public AccountInfoCallback(AccountEntryActivity activity, boolean shouldSync) {
        this.activity = activity;
        this.shouldSync = shouldSync;
    }

    @Override
    public final boolean handleExpiredLogin() {
        ToastUtil.showToastForLong(activity, activity.getString(R.string.retry_tapatalkid_login_failure));
        activity.restartLogin();
        return true;
    }

    @Override
    public final void onSyncSucceeded() {
    }

    @Override
    public final void afterSyncSucceeded() {

        // The profile tab may not exist, so it is reloaded only when the field is set.
        if(activity.profileFragment != null){
            activity.profileFragment.reloadItems();
        }
        // Re-reads the singleton into the activity field, so the checks below and later activity
        // code see the state after the sync.
        activity.melvodexId = MelvodexId.getInstance();
        Profile profile = Profile.getInstance(activity);

        // The flag is cleared only when all four conditions hold, and this runs before the
        // isFinishing check, so it also happens for a finishing activity.
        if (activity.melvodexId.isNormalUser() && profile.shouldConfirmUserInfo() && !activity.destroyed && activity.needConfirmProfile) {
            activity.needConfirmProfile = false;
        }

        // A finishing activity gets no rating count, join prompt or confirm-profile event.
        if (activity.isFinishing()) {
            return;
        }
        TkAccountManager.getInstance();
        SharedPreferences sharedPreferences = Prefs.get(activity);
        // The default is true, so counting goes on until the flag is stored as false.
        boolean need_show = sharedPreferences.getBoolean(Prefs.RATEUS_NEED_SHOW, true);
        if (need_show) {
            // Each successful sync adds one to the stored count; for example, a stored 29 becomes
            // 30, which meets the threshold below.
            int v = sharedPreferences.getInt(Prefs.RATEUS_USETAPATALKCOUNT, 0) + 1;
            sharedPreferences.edit().putInt(Prefs.RATEUS_USETAPATALKCOUNT, v).apply();
            if (v >= 30) {
                boolean isConfirmed = MelvodexId.getInstance().isConfirmed();

            }
        }
        if (MelvodexId.getInstance().isSilentUser()) {
            // register_ttid_times holds the last join prompt time. 0 means nothing is stored yet;
            // that case goes through AppHelpers.putCurrentTime and shows no prompt.
            long time = Prefs.get(activity).getLong("register_ttid_times", 0L);
            if(time == 0L){
                net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(),"register_ttid_times");
            } else if(System.currentTimeMillis() - time > 60L * 60L * 24L * 30L * 1000L) {
                // silent users are asked to join again once every 30 days
                SharedPreferences.Editor editor = Prefs.get(activity).edit();
                // The new time is stored before the launch, so the next prompt waits a full period
                // from now; the limit above is 2,592,000,000 ms.
                editor.putLong("register_ttid_times", System.currentTimeMillis());
                editor.apply();
                ObJoinActivity.launch(activity, "data_from_30_days", null);
            }
        }
        // Posted after every sync whose activity is not finishing, whatever kind of user is signed
        // in.
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|confirm_profile_info");
    }

    @Override
    public void onSyncResult(MelvodexResponse o, ArrayList callbackItems) {
        // Nothing is posted for a destroyed activity.
        if (!activity.destroyed) {
            // A non-empty list or a non-null response counts as data. For example, a null response
            // with an empty list sends false even when shouldSync is true.
            if(!CollectionUtil.isEmpty(callbackItems) || o != null){
                EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|au_get_info_action_result");
                eventBusItem.put("should_sync", this.shouldSync);
                BaseEventBusUtil.post(eventBusItem);
            } else {
                EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|au_get_info_action_result");
                eventBusItem.put("should_sync", Boolean.FALSE);
                BaseEventBusUtil.post(eventBusItem);
            }
            // The flag makes this update fire once per activity instance, not once per sync.
            if (!activity.msgTabUpdated) {
                activity.msgTabUpdated = true;
                BaseEventBusUtil.post(new EventBusItem("com.syledor.tapatalkpro.activity|update_msg_tab_after_auinfo"));
            }
        }
    }
}
