package app.pro.feature.thread.award

import ads2.PostAward
import app.base.BaseActivity

/** The post award history screen as its presenter fills it. */
interface AwardHistoryView {
    fun addItems(list: List<PostAward>)
    fun setItems(list: List<PostAward>)
    fun showLoadMore()
    fun hideLoadMore()
    fun showLoading()
    fun showEmpty()
    fun getContext(): BaseActivity
}
