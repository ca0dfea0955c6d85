package com.syledor.tapatalkpro.forum.thread.react.presenter

import com.melvodex.postlib.model.FollowUserResult

import lc.GaldeDexListView
import nc.GaldeDexListFragment

/*
Triggered after the follow request of a follow button click; refreshes the clicked item.
See GaldeDexListPresenterImp.handleGaldeDexItemFollowButtonClick
 */
internal class FollowButtonClickCallback(
    private val nonNullView: GaldeDexListView,
    private val position: Int
) : (FollowUserResult) -> Unit {
    /**
     * The result is not read; the clicked row is redrawn whether or not the follow succeeded.
     */
    override fun invoke(result: FollowUserResult) {
        (nonNullView as GaldeDexListFragment).adapter.notifyItemChanged(position)
    }
}
