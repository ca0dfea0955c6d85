/*
 * A tab click moves the screen's ViewPager2 to this listener's fixed position, which is also that
 * tab's page index.
 */
package app.galdedex

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity

class ReactionTabClickListener(
    @JvmField val activity: GaldeDexListContainerActivity,
    @JvmField val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        (activity.binding.viewPager as ViewPager2).setCurrentItem(position)
    }
}
