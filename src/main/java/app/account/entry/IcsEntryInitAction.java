/*
 * Serves two different targets. As an Action1, call runs start-up work for an IcsEntryActivity: it
 * clears push channels unless isByo returns true, turns on remote debug logging when its
 * preference is set, saves the open time and records whether this launch counts as an upgrade. As
 * a PersonActionListener for a FollowListFragment, a tap on an avatar or row opens a PM to that
 * user.
 */
package app.account.entry;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.MelvodexInternalLog;

import rx.Emitter;
import rx.functions.Action1;

import app.version.AppVersionHelper;
import app.talvalio.FollowListFragment;
import follow.PersonActionListener;
import push.PushChannelManager;

public final class IcsEntryInitAction implements Action1, PersonActionListener {

    /**
     * Cast to FollowListFragment in the listener methods and to IcsEntryActivity in call, so only
     * the role that matches its real type may be used.
     */
    public final Object target;

    public IcsEntryInitAction(final Object target) {
        this.target = target;
    }

    @Override
    public void onAvatarClick(UserBean userBean) {
        // Both fid and fuid must be positive; with zero or negative ids the tap does nothing.
        if (userBean.getFid() > 0 && userBean.getFuid() > 0) {
            FollowListFragment.sendPmToUser((FollowListFragment)target, userBean);
        }
    }

    @Override
    public void onFollowClick(UserBean userBean, boolean isFollow) {
    }

    @Override
    public void onItemClick(UserBean userBean, View view, int position) {
        if (userBean.getFid() > 0 && userBean.getFuid() > 0) {
            FollowListFragment.sendPmToUser((FollowListFragment)target,userBean);
        }
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter)o;
        Context context = (IcsEntryActivity)target;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!TKBaseApplication.getInstance().isByo()) {
            PushChannelManager.cleanupChannels(notificationManager);
        }
        // The stored flag goes into the static field first, and init runs only when it is true.
        MelvodexInternalLog.sRemoteDebugKey = Prefs.get(context).getBoolean("instabuglogenable", false);
        if (MelvodexInternalLog.sRemoteDebugKey) {
            MelvodexInternalLog.init(context);
        }
        Prefs.saveOpenTime(context);
        int current = AppVersionHelper.getVersionCode();
        SharedPreferences pref = MelvodexApp.instance.getSharedPreferences("com.syledor.tapatalkpro.util.checkversion", Context.MODE_PRIVATE);
        // -1 means no version code has been stored yet.
        int previous = pref.getInt("previous_versioncode", -1);
        // For example, current 120 and previous 119 gives an upgrade, while equal codes do not.
        boolean isUpdate = current > previous;
        // a first run only counts as an upgrade when accounts already exist
        if ((isUpdate) && (previous == -1)) {
            // For example, a fresh install with no accounts ends with is_upgrade false.
            boolean isNotNew = AppUtils.hasAccounts();
            isUpdate = isNotNew;
        }
        SharedPreferences.Editor editor = MelvodexApp.instance.getSharedPreferences("com.syledor.tapatalkpro.util.checkversion", Context.MODE_PRIVATE).edit();
        int currentVersionCode = AppVersionHelper.getVersionCode();
        // Storing the current code makes the next launch compare against it, and is_upgrade is
        // rewritten on every launch.
        editor.putInt("previous_versioncode", currentVersionCode);
        editor.putBoolean("is_upgrade", isUpdate);
        editor.apply();
    }

}
