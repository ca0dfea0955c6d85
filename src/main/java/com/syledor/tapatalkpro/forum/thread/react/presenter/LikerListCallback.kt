/*
 * Forwards a loaded liker list to presenter.onLikerListLoaded along with the isLoadMore flag fixed
 * when this callback was created for the request.
 */
package com.syledor.tapatalkpro.forum.thread.react.presenter

import com.melvodex.base.model.UserBean
import reaction.ReactionPresenter

/*
Triggered when Liker List is loaded
See ReactionPresenter.loadUsers
 */
internal class LikerListCallback(
    private val presenter: ReactionPresenter,
    private val isLoadMore: Boolean
) : (List<UserBean>) -> Unit {
    override fun invoke(res: List<UserBean>) {
        presenter.onLikerListLoaded(res, isLoadMore)
    }
}
