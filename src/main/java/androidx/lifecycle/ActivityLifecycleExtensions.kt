/*
 * Registers the callback through the activity's own registerActivityLifecycleCallbacks, forwarding
 * it unchanged.
 */
package androidx.lifecycle

import android.app.Activity
import android.app.Application

fun Activity.registerLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
    this.registerActivityLifecycleCallbacks(callback)
}
