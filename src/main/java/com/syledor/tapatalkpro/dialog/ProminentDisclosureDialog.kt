/*
 * Shows a non-cancelable disclosure with agree and decline buttons until Prefs records that the
 * user has accepted it. Both buttons go through DialogClickListener, which stores the answer and
 * calls the given callback.
 */
package com.syledor.tapatalkpro.dialog

import android.app.Activity
import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.melvodex.base.cache.pref.Prefs
import com.melvodex.localization.R

class ProminentDisclosureDialog(val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun showDisclosure(callback: DialogCallback) {
        val accepted = Prefs.getAcceptProminentDisclosure(activity)
        // Once acceptance is stored, nothing is shown and the callback is not called.
        if (accepted) return
        if (dialog == null) {
            // Newlines become <br> because HTML parsing would otherwise collapse them into spaces.
            val html = Html.fromHtml(activity.getString(R.string.prominent_disclosure_popup_desc).replace("\n", "<br>"))
            val builder = AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.prominent_disclosure_popup))
                    .setMessage(html)
                    .setPositiveButton(R.string.agree, DialogClickListener(DialogClickListener.PROMINENT_ANSWER, this, callback))
                    .setNegativeButton(R.string.decline, DialogClickListener(DialogClickListener.PROMINENT_CANCEL, this, callback))
                    .setCancelable(false)
            dialog = builder.create()
            if (dialog?.isShowing == false) {
                dialog?.show()
                try {
                    dialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
                } catch (ignored: Exception) {
                }
            }
        } else {
            // A second call on the same instance, while acceptance is not yet stored, calls
            // onAccept directly instead of showing the dialog again.
            callback.onAccept()
        }
    }
}
