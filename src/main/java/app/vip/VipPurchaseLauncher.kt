package app.vip

import android.content.Context
import android.content.Intent
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity
import com.melvodex.base.analytics.MelvodexTracker

object VipPurchaseLauncher {
    /**
     * open vip page
     * @param pos - where the vip page is opened from; "Unknown" is not tracked
     */
    @JvmStatic
    fun openVipPurchase(context: Context, pos: String) {
        if (pos != "Unknown") {
            MelvodexTracker.getInstance().trackShowVipPurchaseView(pos)
        }
        // The page opens for every pos; only the tracking call depends on it.
        context.startActivity(Intent(context, VipPurchaseActivity::class.java))
    }
}
