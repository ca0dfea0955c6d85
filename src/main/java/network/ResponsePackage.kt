/*
 * Bundles an optional Identity with an IdentityStatus and a required message.
 */
package network

import com.zenlaren.data.IdentityStatus
import identity.Identity

data class ResponsePackage(
    val identity: Identity?,
    val status: IdentityStatus,
    val message: String
)
