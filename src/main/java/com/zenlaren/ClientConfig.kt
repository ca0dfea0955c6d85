package com.zenlaren

import com.zenlaren.utils.Defaults
import com.zenlaren.utils.Holder
import dispatch.IoDispatcher
import network.Environment
import java.net.URI
import java.net.URL
import kotlinx.coroutines.x_2

/**
 * Holds the service base URL, the application id and shared helpers, and resolves paths against the base URL.
 */
internal class ClientConfig(
    val baseUrl: String,
    val environment: Environment,
    val applicationId: String,
    val clock: Holder
) {
    val defaultEnvironment: Environment = Environment.instance
    val timeSource: Holder = Holder.instance
    val keyUtils: Defaults = Defaults.instance
    val ioDispatcher: x_2 = IoDispatcher

    /**
     * Returns null instead of throwing when baseUrl is not a valid URI or the resolved result
     * cannot form a URL, for example a relative one.
     */
    fun resolveUrl(path: String): URL? = kotlin.runCatching {
        URL(URI(baseUrl).resolve(path).toString())
    }.getOrNull()

    /**
     * Each supplier runs only on first access, and its result is cached afterwards.
     */
    val lazyHttpClient = lazy(TokenRequestSupplier(this, 0))
    val lazyRefreshService = lazy(TokenRequestSupplier(this, 1))
    val lazyTimeProvider = lazy(DefaultValueSupplier(0))
}
