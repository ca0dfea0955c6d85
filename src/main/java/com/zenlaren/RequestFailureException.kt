package com.zenlaren

/**
 * Represents a failed request, carrying the response status code.
 */
class RequestFailureException(val statusCode: Int, message: String? = null) : UID2Exception(message)
