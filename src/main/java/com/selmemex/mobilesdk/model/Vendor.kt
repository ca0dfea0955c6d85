/*
 * Holds one vendor's serializable record of purpose, feature and storage-disclosure data, derives
 * custom and list flags from the numeric id, and fetches the vendor's disclosures off the main
 * thread. The id drives everything else: thresholds at 10000 and 20000 decide custom status and
 * the id written to a TC string.
 */
package com.selmemex.mobilesdk.model

import a.d_2
import kotlin.jvm.internal.n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

@Serializable
data class Vendor(
    var id: Int,
    var name: String? = null,
    var purposes: List<Int>? = null,
    var legIntPurposes: List<Int>? = null,
    var flexiblePurposes: List<Int>? = null,
    var specialPurposes: List<Int>? = null,
    var features: List<Int>? = null,
    var specialFeatures: List<Int>? = null,
    var policyUrl: String? = null,
    var disclosures: List<Disclosure>? = null,
    var deviceStorageDisclosureUrl: String? = null,
    var usesNonCookieAccess: Boolean? = null,
    var usesCookies: Boolean? = null,
    var cookieRefresh: Boolean? = null,
    var cookieMaxAgeSeconds: Long? = null,
    var overflow: Overflow? = null,
) {
    /**
     * The no-argument form gives id 0, empty strings for name and policyUrl, and empty lists for
     * the six id lists, leaving every other property null.
     */
    constructor() : this(
        0,
        "",
        listOf(),
        listOf(),
        listOf(),
        listOf(),
        listOf(),
        listOf(),
        "",
        null,
        null,
        null,
        null,
        null,
    )

    // Custom vendors carry an offset of 10000 on top of their TC string id
    val idForTCString: Int
        get() = if (id > 10000) id - 10000 else id

    val isCustom
        get() = id > 10000

    /**
     * Any id above 20000 is also custom, so 20005 yields idForTCString 10005, while exactly 10000
     * counts as neither.
     */
    val isFromATPList
        get() = id > 20000

    /**
     * Each call launches on a fresh Main-dispatcher scope, so the callback runs on the main thread
     * and nothing cancels the work.
     */
    fun getDisclosures(callback: LRVendorDisclosuresCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    d_2.k?.a(id)
                }

                // A null result, including when k itself is null through the safe call, becomes an
                // empty list, so the callback never receives null.
                callback.invoke(result ?: emptyList())
            } catch (e: Exception) {
                n_2.w(this, e.localizedMessage)
                callback.invoke(emptyList())
            }
        }
    }
}
