/*
 * Pairs an optional identity with its status as a refresh outcome compared by value on both
 * fields.
 */
package com.zenlaren

import com.zenlaren.data.IdentityStatus
import identity.Identity

/**
 * Represents the result of an identity refresh.
 */
internal class RefreshResult(val identity: Identity?, val status: IdentityStatus) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefreshResult) return false

        if (identity != other.identity) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // A null identity contributes 0, so hashing never dereferences it.
        var result = identity?.hashCode() ?: 0
        // Folding with 31 makes the hash depend on field order as well as values.
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "RefreshResult(identity=$identity, status=$status)"
    }
}
