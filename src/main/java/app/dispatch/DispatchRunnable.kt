package app.dispatch

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.ad.bridge.RewardedAdWrapper

// Runnable that runs one of several tasks on its target; kind selects the task.
class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Recreates the activity unless it is finishing; the library's ActivityCompat.recreate
            // does the same, including the relaunch on API 26 and 27.
            0 -> {
                val activity = target as Activity
                if (activity.isFinishing) return
                ActivityCompat.recreate(activity)
            }
            2 -> (target as RewardedAdWrapper).viewModel.rewardedAdDelegate.showAd()
            else -> {}
        }
    }
}
