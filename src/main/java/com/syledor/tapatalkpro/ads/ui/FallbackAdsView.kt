/*
 * Inflates a VIP banner layout into this frame and restyles it as a fallback ad. The close image
 * is hidden, and the description text is swapped when MelvodexId reports isLightHouse. The buy
 * button gets a ClickHandler and a blue state-list background. That blue comes from
 * ForumColorManager when the context is an IForumActivity, and from the resource default
 * otherwise.
 */
package com.syledor.tapatalkpro.ads.ui

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.ClickHandler
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.util.ForumColorManager
import com.melvodex.base.util.IForumActivity
import com.melvodex.base.util.ResUtil
import com.melvodex.localization.R

class FallbackAdsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_STYLE
) : FrameLayout(context, attrs, defStyle) {


    /**
     * Resolved only on first access, so it can find the view only after init has inflated the
     * layout into this frame.
     */
    private val purchaseLayout: LinearLayout by lazy {
        findViewById(app.resources2.R.id.purchase_layout)
    }

    init {
        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // which is what lets the findViewById calls below see them.
        LayoutInflater.from(context).inflate(LayoutResources.me_item_vip_with_space, this)
        val tv: TextView? = findViewById(ViewIds.buy_click)
        val imgClose: ImageView? = findViewById(ViewIds.vip_close)
        imgClose?.visibility = View.GONE

        val tvDesc: TextView? = findViewById(ViewIds.vip_des)
        if (MelvodexId.getInstance().isLightHouse && null != tvDesc) {
            tvDesc.setText(R.string.vip_banner_msg_for_lighthouse)
        }

        tv?.setOnClickListener(ClickHandler(this, 26))

        // The !! on either branch throws if ResUtil.getBtnBgDrawable returns null.
        val btnBg: StateListDrawable = if (getContext() is IForumActivity) {
            ResUtil.getBtnBgDrawable(
                getContext(),
                ForumColorManager.getInstance()
                    .getColorDefaultBlue(getContext() as IForumActivity), false
            )!!
        } else {
            ResUtil.getBtnBgDrawable(
                getContext(),
                ResUtil.getResourceColorDefaultBlue(getContext()), false
            )!!
        }
        tv?.setBackground(btnBg)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
