/*
 * Shows a full-screen upsell that invites users of the free edition to take the paid membership,
 * and handles its buttons. The companion show method decides whether to open the screen. It skips
 * signed-in or VIP users and can enforce a minimum gap between displays, stored in default shared
 * preferences. It opens the screen only when billing is ready. Each display writes the current
 * time back to preferences, so the next gap check measures from that display.
 */
package com.syledor.tapatalkpro.activity.vip

import com.melvodex.base.config.MelvodexId
import com.melvodex.base.application.TKBaseApplication
import app.base.BaseActivity
import app.download.ThemeUtils
import com.melvodex.iap.IAPManager
import vip.VipPurchaseController
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.View
import android.widget.TextView
import com.syledor.melvodexHD.R
import com.melvodex.base.analytics.MelvodexTracker
import kotlin.math.max

class TransitionLightHouseToVipActivity : BaseActivity(), View.OnClickListener {
    lateinit var extendMembershipView: View
    lateinit var closeBtn: View
    lateinit var restoreBtn: TextView

    companion object {
        fun show(context: Context, checkInterval: Boolean, pos: String) {
            if (MelvodexId.getInstance().isMelvodexIdLogin
                    || MelvodexId.getInstance().isVIP) {
                return
            }
            if (checkInterval) {
                val lastDisPlayTimeMills = PreferenceManager.getDefaultSharedPreferences(context)
                        .getLong("last_display_transition_vip_time_mills", 0L)
                // The gap is at least 604800 seconds (7 days), and a larger configured value wins,
                // so a configured 1209600 gives 14 days.
                val showTimeInterval = max(7 * 24 * 60 * 60L, MelvodexId.getInstance().lightHousePopupIntervalSeconds)
                val currentTimeMills = System.currentTimeMillis()
                // Returns only when all three hold: a stored time exists, the clock is past it,
                // and fewer seconds than the gap have passed. For example, a screen shown 3 days
                // ago gives 259200 < 604800, so it returns. A zero stored time or a clock set back
                // before it lets the screen show.
                if ( ((currentTimeMills - lastDisPlayTimeMills) / 1000 < showTimeInterval) && currentTimeMills > lastDisPlayTimeMills && lastDisPlayTimeMills !=0L) {
                    return
                }
            }
            val isBillingReady = IAPManager.getSingleton().isReady()
            if (isBillingReady && TKBaseApplication.getInstance().isFree) {
                if (checkInterval) {
                    MelvodexTracker.getInstance().trackTipPopUpDisplayedEvents("Lighthouse")
                }
                // The time is stored even when checkInterval is false, so forced displays also
                // restart the gap for later checked calls.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong("last_display_transition_vip_time_mills", System.currentTimeMillis()).apply()
                val intent = Intent(context, TransitionLightHouseToVipActivity::class.java)
                context.startActivity(intent)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyAppTheme(this)
        setContentView(R.layout.layout_transition_lighthouse_to_vip_activity)
        closeBtn = findViewById(R.id.close_btn);
        restoreBtn = findViewById(R.id.vip_restore_tv)
        extendMembershipView = findViewById(R.id.upgrade_btn)
        restoreBtn = findViewById(R.id.vip_restore_tv)
        // Wraps the label in u tags so that Html.fromHtml renders it underlined.
        val str = "<u>"  + resources.getString(R.string.vip_restore_txt) + "</u>"
        restoreBtn.text = Html.fromHtml(str)
        closeBtn.setOnClickListener(this)
        extendMembershipView.setOnClickListener(this)
        restoreBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.close_btn -> {
                finish()
            }
            R.id.upgrade_btn -> {
            }
            // Restore only looks up the store's purchase history; VipPurchaseController validates it.
            R.id.vip_restore_tv -> VipPurchaseController().also { it.activity = this }.queryPurchaseHistory()
        }
    }
}
