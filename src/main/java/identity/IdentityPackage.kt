/*
 * Result of an identity check: validity, error text, optional identity and status.
 */
package identity

import com.zenlaren.data.IdentityStatus

internal data class IdentityPackage(
    val valid: Boolean,
    val errorMessage: String,
    val identity: Identity?,
    val status: IdentityStatus
)
