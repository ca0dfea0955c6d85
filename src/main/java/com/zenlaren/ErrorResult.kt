/*
 * Wraps a UID2Exception as a Uid2Sdk result whose equality and hash depend only on that exception.
 */
package com.zenlaren

class ErrorResult(val exception: UID2Exception) : Uid2Sdk() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ErrorResult) return false

        val otherResult = other
        // Two results are equal exactly when their exceptions are equal by the exceptions' own
        // equals.
        if (exception != otherResult.exception) return false

        return true
    }

    override fun hashCode(): Int{
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Error(ex=$exception)"
    }
}
