/*
 * Runnable that hides the avatar preview's loading view on whichever thread runs it; kind 0 and
 * every other kind do the same thing, so kind does not change the result.
 */
package profile

import android.view.View
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity

class LoadingViewHider(
    @JvmField val activity: AvatarPreviewActivity,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val loadingView: View = activity.loadingView
                loadingView.setVisibility(View.GONE)
            }

            else -> {
                val loadingView: View = activity.loadingView
                loadingView.setVisibility(View.GONE)
            }
        }
    }
}
