/*
 * Turns a finger lift on one particular link in a TextView into a purchase-history query instead
 * of the normal link action. The touch point is mapped to a text offset, the first clickable span
 * there is read, and its URL is compared with a marker string held by the presenter; kind selects
 * which presenter type that string is read from. On a match the host activity gets a fresh
 * VipPurchaseController and true is returned, while anything else falls through to
 * LinkMovementMethod.
 */
package purchase

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.base.BaseActivity
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import vip.VipPurchaseController

/**
 * kind must fit the presenter's concrete type: 0 needs VipAprilFoolsPresenter, 1 needs
 * VipBlackFridayPresenter, and any other value needs VipPurchasePresenter, or the cast in
 * onTouchEvent throws ClassCastException on the first lift over a URL span.
 */
class LinkTouchMethod(private val presenter: PurchasePresenter, private val kind: Int) :
    LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            0 -> {
                var action = event.action
                // Only ACTION_UP is examined, so press and move events reach LinkMovementMethod
                // unchanged.
                if (action == MotionEvent.ACTION_UP) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Event coordinates are relative to the view; removing padding and adding
                    // scroll gives layout coordinates. For example, x = 120 with 16 px left
                    // padding and scrollX 0 gives 104.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    // Line first, then the character offset nearest x on that line.
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    // A zero-length range at off returns the spans that touch that character.
                    val links = buffer.getSpans(
                        off, off,
                        ClickableSpan::class.java
                    )

                    if (links.isNotEmpty()) {
                        // When spans overlap, only the first one returned is checked.
                        val span = links[0]
                        if (span is URLSpan) {
                            // The URL must equal the presenter's action exactly; for the two
                            // seasonal presenters that is "RESTORE".
                            if ((span as URLSpan).getURL() == (presenter as VipAprilFoolsPresenter)
                                    .action
                            ) {
                                val activity =
                                    (presenter.view as LinkTextView?)?.hostContext as BaseActivity?
                                if (activity != null)
                                    VipPurchaseController().also { it.activity = activity }.queryPurchaseHistory()
                                // The touch is reported as handled even when no activity could be
                                // found, so the link never opens in that case.
                                return true
                            }
                        }

                    }
                }
                // Links with other URLs, non-URL spans and non-up events get the default handling.
                return super.onTouchEvent(widget, buffer, event)
            }
            1 -> {
                var action = event.action
                if (action == MotionEvent.ACTION_UP) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    val links = buffer.getSpans(
                        off, off,
                        ClickableSpan::class.java
                    )

                    if (links.isNotEmpty()) {
                        val span = links[0]
                        if (span is URLSpan) {
                            if ((span as URLSpan).getURL() == (presenter as VipBlackFridayPresenter)
                                    .action
                            ) {
                                val activity =
                                    (presenter.view as LinkTextView?)?.hostContext as BaseActivity?
                                if (activity != null)
                                    VipPurchaseController().also { it.activity = activity }.queryPurchaseHistory()
                                return true
                            }
                        }

                    }
                }
                return super.onTouchEvent(widget, buffer, event)
            }
            else -> {
                var action = event.action
                if (action == MotionEvent.ACTION_UP) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    val links = buffer.getSpans(
                        off, off,
                        ClickableSpan::class.java
                    )

                    if (links.isNotEmpty()) {
                        val span = links[0]
                        if (span is URLSpan) {
                            if ((span as URLSpan).getURL() == (presenter as VipPurchasePresenter)
                                    .mode
                            ) {
                                val activity =
                                    (presenter.view as LinkTextView?)?.hostContext as BaseActivity?
                                if (activity != null)
                                    VipPurchaseController().also { it.activity = activity }.queryPurchaseHistory()
                                return true
                            }
                        }

                    }
                }
                return super.onTouchEvent(widget, buffer, event)
            }
        }
    }
}
