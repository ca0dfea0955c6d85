/*
 * Lets a preference's title wrap onto several lines by turning off single-line mode on the title
 * TextView after the superclass builds the row.
 */
package com.syledor.tapatalkpro.settings

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class MultiLinePreference(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    Preference(context, attrs, defStyleAttr) {

    override fun getView(convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(convertView, parent)
        // If the title cannot be adjusted, the row built by the superclass is returned unchanged.
        return try {
            val textView = view.findViewById<TextView>(android.R.id.title)
            textView?.isSingleLine = false
            view
        } catch (e: Exception) {
            view
        }
    }
}
