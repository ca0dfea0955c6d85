package app.pro.feature.thread.award

/** Loads the awards given to one post, ten a page. */
interface AwardHistoryPresenter {
    /** Reloads from the first page. */
    fun loadData()

    /** Asks for the next page, unless one is loading or the last was empty. */
    fun loadMore()

    fun detach()
}
