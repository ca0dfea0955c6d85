package app.pro.feature.thread.award

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syledor.tapatalkpro.forum.thread.PostTkAwardHistoryActivity

/** Pull-to-refresh reloads the awards from the first page. */
class AwardHistoryRefreshListener(private val activity: PostTkAwardHistoryActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.presenter?.loadData()
    }
}
