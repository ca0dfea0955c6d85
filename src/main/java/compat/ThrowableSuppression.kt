/*
 * Uses reflection to look up Throwable's suppressed-exception methods.
 */
package compat

import java.lang.reflect.Method

abstract class ThrowableSuppression {
    companion object {
        /**
         * Null when Throwable has no public `addSuppressed` method taking exactly one Throwable.
         */
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" &&
                    it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        init {
            // The result of this lookup is not kept.
            val getSuppressed = run {
                Throwable::class.java.methods.firstOrNull {
                    it.name == "getSuppressed"
                }
            }
        }
    }
}
