/*
 * Shows a full-screen promotional screen with a translucent status bar and records when it was
 * shown. onCreate wires the close button and the background image to a single click handler, then
 * stores the current time in preferences. onClick tells the views apart by id: close finishes the
 * activity, and the restore id starts a purchase-history query.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.download.ThemeUtils
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.melvodex.base.cache.pref.Prefs
import com.melvodex.iap.SkuId
import net.pubnative.lite.sdk.AppHelpers
import vip.VipPurchaseController

class TransitionIndependenceDayToVipActivity : BaseActivity(), View.OnClickListener {

    lateinit var closeBtn: View
    lateinit var BgImg: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.setTranslucentStatusBar(this)
        setContentView(LayoutResources.layout_independence)
        closeBtn = findViewById(ViewIds.close_btn)
        BgImg = findViewById(ViewIds.bg_img)

        closeBtn.setOnClickListener(this)
        BgImg.setOnClickListener(this)
        // This runs on every creation, recreations included. The key is the same one the New Year
        // screen writes, so both screens share one last-shown timestamp.
        AppHelpers.putCurrentTime(Prefs.get(this).edit(), "last_display_transition_vip_time_mills")
    }

    override fun onClick(view: View?) {
        // view is nullable, so a null view gives a null id and matches no branch.
        when (view?.id) {
            ViewIds.close_btn -> {
                finish()
            }
            ViewIds.bg_img -> {
                SkuId.Companion
            }
            ViewIds.vip_restore_tv -> {
                // A new controller is built on each tap and given this activity before
                // queryPurchaseHistory runs.
                VipPurchaseController().also { it.activity = this }.queryPurchaseHistory()
            }
        }
    }
}
