/*
 * A no-argument function object bound to an AwardVipView, typed to yield a Button.
 */
package com.syledor.tapatalkpro.forum.award

import android.widget.Button

/*
See AwardVipView.button
 */
internal class AwardVipViewButton(private val awardVipView: AwardVipView) : () -> Button {
    override fun invoke(): Button = throw NullPointerException()
}
