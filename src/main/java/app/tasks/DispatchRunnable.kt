package app.tasks

import app.di.DeferredProvider
import app.di.SetProvider
import app.listener.Provider

/**
 * Runs one of many actions picked by type. Target and argument are cast inside each case, so a
 * pair that does not match its type fails with ClassCastException when run, not when built.
 */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // Only the component-registry kinds are run here. The other types were tasks of bundled
        // SDK and library internals (InMobi, Smaato, Facebook, media3, AndroidX) that no code of
        // the app posts; they fall through to the else branch and do nothing.
        when (type) {
            11 -> {
                val provider = target as DeferredProvider
                val delegate = argument as Provider<*>
                // Checked outside the lock; a second provide() throws.
                if (provider.delegate !== DeferredProvider.DEFERRED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The consumer is taken and the delegate set under the lock. dispatch runs after
                // the lock is released, so consumer code never holds the provider's monitor.
                val consumer = synchronized(provider) {
                    val current = provider.consumer
                    provider.consumer = null
                    provider.delegate = delegate
                    current
                }
                consumer.dispatch(delegate)
            }
            12 -> {
                val setProvider = target as SetProvider
                val provider = argument as Provider<*>
                synchronized(setProvider) {
                    // While set is null, providers wait in contributors; once set exists, the
                    // provider's value is added at once.
                    if (setProvider.set == null) {
                        setProvider.contributors.add(provider)
                    } else {
                        setProvider.set.add(provider.get())
                    }
                }
            }
            else -> {}
        }
    }
}
