/*
 * Handles two kinds of button, chosen by type. For type 0 the target is an AccountEntryActivity: a
 * user who is not a real VIP is sent to the join screen or the purchase screen, and a real VIP
 * gets no action. For any other type the target is a ForumNotificationFragment, and the tap marks
 * all its notifications read.
 */
package app.account.entry;

import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;

import app.forum.tabs.ForumNotificationFragment;

public final class VipClickListener implements View.OnClickListener {

    public final int type;
    /**
     * Must be an AccountEntryActivity for type 0 and a ForumNotificationFragment otherwise; a
     * mismatch fails the cast.
     */
    public final Object target;

    public VipClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                AccountEntryActivity activity = (AccountEntryActivity)target;
                // Real VIP users fall through with nothing to do.
                if (!MelvodexId.getInstance().isRealVip()) {
                    // Silent users and users without a Melvodex ID login go to the join screen
                    // instead of the purchase screen.
                    if (MelvodexId.getInstance().isSilentUser() || !MelvodexId.getInstance().isMelvodexIdLogin()) {
                        ObJoinActivity.launch(activity,"data_from_purchase_activity", null);
                    } else {
                        // Both tracking events use the "TopNavBar" label and are sent before the
                        // purchase screen opens.
                        MelvodexTracker.getInstance().trackVipSubscriptionStart("TopNavBar");
                        MelvodexTracker.getInstance().trackShowVipPurchaseView("TopNavBar");
                        Intent intent = new Intent(activity, VipPurchaseActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                ForumNotificationFragment fragment = (ForumNotificationFragment)target;
                fragment.markAllRead();
                break;
        }
    }
}
