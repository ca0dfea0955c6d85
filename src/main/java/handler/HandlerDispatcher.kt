package handler

import android.os.Handler

/** Holds the Handler that its delayed callbacks are posted to and removed from. */
class HandlerDispatcher(@JvmField val handler: Handler)
