package com.zenlaren

/**
 * Signals that the SDK could not be initialized.
 */
class InitializationException(message: String? = null) : UID2Exception(message)
