/*
 * Forwards a PixelCopy completion to Qa.a with the shared flag, the host and the result code.
 */
package app.callbacks

import android.view.PixelCopy

import com.inmobi.media.Qa

import kotlin.jvm.internal.Ref

class PixelCopyListener(
    val finishedFlag: Ref.BooleanRef,
    val host: Qa
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        Qa.a(finishedFlag, host, result)
    }
}
