/*
 * Carries an optional Identity, its Status and an optional message.
 */
package network

import com.zenlaren.network.RefreshResponse.Status
import identity.Identity

data class RefreshResponse(
    val body: Identity?,
    val status: Status,
    val message: String?
)
