package com.zenlaren

/**
 * The base class for UID2 SDK exceptions.
 */
open class UID2Exception(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
