/*
 * Wraps the row TextView that getView fills with each item.
 */
package com.syledor.tapatalkpro.dialog

import android.widget.TextView

internal data class DialogViewHolder(val name: TextView) {
    override fun toString() = "ViewHolder(name=$name)"
}
