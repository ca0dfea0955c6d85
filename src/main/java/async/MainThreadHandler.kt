/*
 * Builds Handlers for a Looper, preferring asynchronous ones, whose messages are not held back by
 * synchronization barriers.
 */
package async

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class MainThreadHandler {

	companion object {
		@Volatile
		private var choreographer: Choreographer? = null

		init {
			val mainThread: HandlerDispatcher? = try {
				Result.success(createHandler(Looper.getMainLooper()).asCoroutineDispatcher())
			} catch (t: Throwable) {
				Result.failure(t)
			}.getOrNull()
		}

		@JvmStatic
		fun createHandler(looper: Looper): Handler {
			// API 28+ calls the static Handler.createAsync through reflection. Older versions use
			// the hidden (Looper, Callback, boolean) constructor with async true, and a plain
			// Handler only on NoSuchMethodException.
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
			} else try {
				Handler::class.java.getDeclaredConstructor(
					Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
				).newInstance(looper, null, true)
			} catch (nsme: NoSuchMethodException) {
				Handler(looper)
			}
		}
	}

}
