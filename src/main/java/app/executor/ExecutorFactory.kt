/*
 * Supplies an executor to the component container under one of four qualifiers chosen by kind,
 * passing it through x0_2 before returning it. create looks up an Executor keyed by the qualifier
 * and the Executor class, then hands it to x0_2. The companion holds one shared factory per kind,
 * so callers can reference these instances instead of constructing factories with raw numbers.
 */
package app.executor

import app.component.ComponentContainer
import app.di.ConversationMarkUnreadSubscriber
import app.di.Qualified
import app.qualifier.Background
import app.qualifier.Blocking
import app.qualifier.Lightweight
import app.qualifier.UiThread
import java.util.concurrent.Executor
import kotlinx.coroutines.x0_2

class ExecutorFactory(@JvmField val kind: Int) : ConversationMarkUnreadSubscriber {
    override fun create(container: ComponentContainer): Any {
        // Kind 0 maps to Blocking, 1 to Lightweight and 2 to UiThread; every other value, such as
        // 3 for BACKGROUND or 7, falls through to Background.
        when (kind) {
            0 -> {
                // The cast fails with ClassCastException if the container returns something other
                // than an Executor for this key.
                val value: Any = container.get(Qualified(Blocking::class.java, Executor::class.java))
                return x0_2(
                    (value as Executor)
                )
            }

            1 -> {
                val value: Any = container.get(Qualified(Lightweight::class.java, Executor::class.java))
                return x0_2(
                    (value as Executor)
                )
            }

            2 -> {
                val value: Any = container.get(Qualified(UiThread::class.java, Executor::class.java))
                return x0_2(
                    (value as Executor)
                )
            }

            else -> {
                val value: Any = container.get(Qualified(Background::class.java, Executor::class.java))
                return x0_2(
                    (value as Executor)
                )
            }
        }
    }

    companion object {
        @JvmField
        val BACKGROUND: ExecutorFactory =
            ExecutorFactory(3)
        @JvmField
        val BLOCKING: ExecutorFactory =
            ExecutorFactory(0)
        @JvmField
        val LIGHTWEIGHT: ExecutorFactory =
            ExecutorFactory(1)
        @JvmField
        val UI_THREAD: ExecutorFactory =
            ExecutorFactory(2)
    }
}
