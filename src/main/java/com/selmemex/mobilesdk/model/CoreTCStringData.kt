/*
 * Groups consent-record fields into one immutable value that kotlinx.serialization can encode and
 * decode, and every property is nullable so any of them may be absent.
 */
package com.selmemex.mobilesdk.model

import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so under default Json settings a missing key fails decoding
 * while an explicit null is accepted.
 */
@Serializable
internal data class CoreTCStringData(
    val recordCreated: Long?,
    val recordUpdated: Long?,

    val cmpId: Int?,
    val cmpVersion: Int?,
    val consentScreenId: Int?,
    val consentLanguage: String?,
    val vendorListVersion: Int?,
    val tcfPolicy: Int?,
    val isServiceSpecific: Boolean?,
    val useNonStandardStacks: Boolean?,

    val specialFeaturesAllowed: Set<Int>?,
    val purposesAllowed: Set<Int>?,
    val purposesLIAllowed: Set<Int>?,
    val purposeOneTreatment: Boolean?,

    val publisherCountryCode: String?,
    val vendorsAllowed: Set<Int>?,
    val vendorLIAllowed: Set<Int>?,

    val restrictions: Set<PublisherRestrictionEntry>?
)
