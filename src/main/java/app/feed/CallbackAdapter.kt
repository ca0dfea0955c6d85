package app.feed

import android.view.View

import rx.functions.Action1
import java.util.ArrayList

/**
 * Puts a freshly loaded feed list into [target], a FeedFragment.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val type: Int) :
    Action1<ArrayList<Any?>> {

    override fun call(list: ArrayList<Any?>) {
        target.let {
            val fragment = it as FeedFragment
            // Replaces every item with the list, so the item count equals the list size, and stops
            // the indicators as the page subscriber does.
            fragment.loading = false
            fragment.progressView.setVisibility(View.GONE)
            fragment.adapter.removeMelvodexLoading()
            fragment.adapter.getItems().clear()
            fragment.adapter.getItems().addAll(list)
            fragment.adapter.notifyDataSetChanged()
            fragment.swipeRefreshLayout.setRefreshing(false)
        }

    }

}
