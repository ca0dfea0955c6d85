/*
 * Wraps a Context and keeps only its application context, which AttachmentDownloader reads.
 */
package attachment

import android.content.Context

class ContextHolder(
    context: Context
) {

    val appContext: Context = context.applicationContext

}
