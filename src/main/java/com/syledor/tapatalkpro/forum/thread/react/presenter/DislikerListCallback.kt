/*
 * Hands a loaded disliker list to the presenter together with the isLoadMore flag captured at
 * construction, because the list alone does not say which request it answers.
 */
package com.syledor.tapatalkpro.forum.thread.react.presenter

import com.melvodex.base.model.UserBean
import reaction.ReactionPresenter

/*
Triggered when Dislike List is loaded
See ReactionPresenter.loadUsers
 */
internal class DislikerListCallback(
    private val presenter: ReactionPresenter,
    private val isLoadMore: Boolean
) : (List<UserBean>) -> Unit {
    override fun invoke(res: List<UserBean>) {
        presenter.onDislikerListLoaded(res, isLoadMore)
    }
}
