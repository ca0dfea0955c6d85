package com.syledor.tapatalkpro.forum.award

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syledor.melvodexHD.R

/*
The VIP block of the award dialog (layout_award_vip): a description and a button.
 */
class AwardVipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val button: Button by lazy(AwardVipViewButton(this))
    val description: TextView by lazy(AwardVipViewDescription(this))

    init {
        View.inflate(context, R.layout.layout_award_vip, this)
    }
}
