/*
 * Adapter that feeds a list of DialogItem entries to a list dialog. Each row is inflated from one
 * layout, and its single TextView shows the item's name with the item's drawable on its left.
 */
package com.syledor.tapatalkpro.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.melvodex.base.util.DensityUtil
import app.resources2.LayoutResources
import app.resources2.ViewIds

class DialogAdapter(private val context: Context, private val items: ArrayList<DialogItem>) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)
    override fun getCount() = items.size
    override fun getItem(pos: Int) = items[pos]
    override fun getItemId(pos: Int) = pos.toLong()
    override fun getView(position: Int, inputView: View?, parent: ViewGroup?): View {
        var view = inputView
        if (view == null) {
            // Inflating with attachToRoot false lets the list attach the row itself. A recycled
            // row that is passed in skips this step.
            view = inflater.inflate(LayoutResources.forummenuitem, parent, false)
        }

        val viewHolder = when {
            view.tag !is DialogViewHolder -> {
                val name = view.findViewById<TextView>(ViewIds.entryitem)
                // Ten dp are converted to pixels for the current screen density, which separates
                // the icon from the text.
                name.compoundDrawablePadding = DensityUtil.dip2px(context, 10f)
                DialogViewHolder(name)
            }
            else -> view.tag as DialogViewHolder
        }

        val item = items[position]
        viewHolder.name.text = item.name
        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(item.drawableResId, 0, 0, 0)
        return view
    }

}
