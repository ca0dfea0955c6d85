/*
 * Looks up the ImageView with id person_item_tapauser_img inside itemView on every call, keeping
 * no reference between calls.
 */
package com.syledor.tapatalkpro.forum.thread.react.adapter

import android.view.View
import android.widget.ImageView

import app.resources2.ViewIds as f

/*
See ReactionUserViewHolder.tapaUserIcon
 */
internal class ReactionUserViewHolderTapaUserIcon(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView = itemView.findViewById(f.person_item_tapauser_img)
}
