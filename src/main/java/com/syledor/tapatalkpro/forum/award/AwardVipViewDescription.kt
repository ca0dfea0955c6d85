/*
 * A no-argument function object holding an AwardVipView, typed to produce a TextView.
 */
package com.syledor.tapatalkpro.forum.award

import android.widget.TextView

/*
See AwardVipView.description
 */
internal class AwardVipViewDescription(private val awardVipView: AwardVipView) : () -> TextView {
    override fun invoke(): TextView = throw NullPointerException()
}
