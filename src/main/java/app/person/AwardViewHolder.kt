/*
 * The three views are looked up once, when the holder is built. @JvmField exposes them to Java
 * callers as plain fields instead of getters.
 */
package app.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ViewIds

/** Award row (recycler_item_post_tk_award_history_item): the award's icon, text and time. */
class AwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField val iconView: ImageView = itemView.findViewById(ViewIds.icon)
    @JvmField val descriptionView: TextView = itemView.findViewById(ViewIds.description)
    @JvmField val timeView: TextView = itemView.findViewById(ViewIds.time)
}
