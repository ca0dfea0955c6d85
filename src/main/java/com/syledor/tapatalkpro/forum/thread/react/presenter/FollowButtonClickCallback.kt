package com.syledor.tapatalkpro.forum.thread.react.presenter

import com.melvodex.postlib.model.FollowUserResult

import com.melvodex.base.mvp.view.MVPView

import rallevan.ReactionUserListFragment

/*
Triggered after the follow request of a follow button click; refreshes the clicked item.
See PersonClickListener, which sends the follow request
 */
internal class FollowButtonClickCallback(
    private val nonNullView: MVPView<*>,
    private val position: Int
) : (FollowUserResult) -> Unit {
    /**
     * The result is not read; the clicked row is redrawn whether or not the follow succeeded.
     */
    override fun invoke(result: FollowUserResult) {
        (nonNullView as ReactionUserListFragment).adapter.notifyItemChanged(position)
    }
}
