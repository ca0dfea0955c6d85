/*
 * Supplies the avatar view by searching itemView for person_item_avatar each time it is invoked,
 * with no caching.
 */
package com.syledor.tapatalkpro.forum.thread.react.adapter

import android.view.View

import com.melvodex.base.view.TKAvatarImageView

import app.resources2.ViewIds as f

/*
See ReactionUserViewHolder.avatar
 */
internal class ReactionUserViewHolderAvatar(private val itemView: View) : () -> TKAvatarImageView {
    override fun invoke(): TKAvatarImageView = itemView.findViewById(f.person_item_avatar)
}
