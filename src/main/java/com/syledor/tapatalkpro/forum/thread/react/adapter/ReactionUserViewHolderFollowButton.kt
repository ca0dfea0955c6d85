/*
 * Each call looks up the follow button in itemView under person_item_follow, so repeated calls
 * repeat the search.
 */
package com.syledor.tapatalkpro.forum.thread.react.adapter

import android.view.View

import com.melvodex.base.view.FollowButton

import app.resources2.ViewIds as f

/*
See ReactionUserViewHolder.followButton
 */
internal class ReactionUserViewHolderFollowButton(private val itemView: View) : () -> FollowButton {
    override fun invoke(): FollowButton = itemView.findViewById(f.person_item_follow)
}
