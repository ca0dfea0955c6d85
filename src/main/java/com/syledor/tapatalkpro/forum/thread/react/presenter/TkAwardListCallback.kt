/*
 * Relays a loaded award list to presenter.onTkAwardListLoaded. The isLoadMore flag is bound at
 * construction, so each request needs its own callback instance carrying the right value.
 */
package com.syledor.tapatalkpro.forum.thread.react.presenter

import ads2.PostAward as TkAward

import reaction.ReactionPresenter

import java.util.ArrayList

/*
Triggered when tk award list is loaded
See ReactionPresenter.loadUsers
 */
internal class TkAwardListCallback(
    private val presenter: ReactionPresenter,
    private val isLoadMore: Boolean
) : (ArrayList<TkAward>) -> Unit {
    override fun invoke(res: ArrayList<TkAward>) {
        presenter.onTkAwardListLoaded(res, isLoadMore)
    }
}
