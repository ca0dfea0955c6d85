package app.pro.feature.thread.award

import androidx.recyclerview.widget.RecyclerView
import com.syledor.tapatalkpro.forum.thread.PostTkAwardHistoryActivity

/** Asks for the next page once the list is scrolled down to its last row. */
class AwardHistoryScrollListener(private val activity: PostTkAwardHistoryActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val layoutManager = PostTkAwardHistoryActivity.getLayoutManager(activity)
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            activity.presenter?.loadMore()
        }
    }
}
