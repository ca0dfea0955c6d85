/*
 * Returns the TextView found under person_item_forum_name in itemView, searching again on every
 * invocation rather than keeping a reference.
 */
package com.syledor.tapatalkpro.forum.thread.react.adapter

import android.view.View
import android.widget.TextView

import app.resources2.ViewIds as f

/*
See ReactionUserViewHolder.personItemFormName
 */
internal class ReactionUserViewHolderPersonItemFormName(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView = itemView.findViewById(f.person_item_forum_name)
}
