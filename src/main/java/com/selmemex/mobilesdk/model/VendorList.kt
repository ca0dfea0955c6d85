/*
 * Holds a vendor list read from JSON, keeping each section as a raw JsonObject whose entries are
 * keyed by string. parseVendorList must be called afterwards to decode those objects into the
 * typed list fields, which stay empty until then. toString reports the versions and those typed
 * lists, so it shows only parsed content.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
data class VendorList(
        var gvlSpecificationVersion: Int? = null,
        var vendorListVersion: Int? = null,
        var tcfPolicyVersion: Int? = null,

        var lastUpdated: String? = null,

        val purposes: JsonObject? = null,
        val specialPurposes: JsonObject? = null,
        val features: JsonObject? = null,
        val specialFeatures: JsonObject? = null,
        val stacks: JsonObject? = null,
        val vendors: JsonObject? = null
) {
    var id: Int? = 0

    /**
     * Replaced only when parseVendorList finds the matching section non-null; the five lists below
     * behave the same way.
     */
    var purposesList: List<Purpose>? = mutableListOf()
    var specialPurposesList: List<SpecialPurpose>? = mutableListOf()
    var featuresList: List<Feature>? = mutableListOf()
    var specialFeaturesList: List<SpecialFeature>? = mutableListOf()
    var stacksList: List<Stack>? = mutableListOf()
    var vendorsList: List<Vendor>? = mutableListOf()

    /**
     * Leaves every JSON section null, so calling parseVendorList on this instance changes no list.
     */
    constructor() : this(0, 0, 0, "")

    fun parseVendorList() {
        // Unknown keys inside entries are skipped instead of failing the decode.
        val jsonParser = Json {
            ignoreUnknownKeys = true
        }
        // One try covers every section, so if features fails, purposes and special purposes keep
        // their new lists while features and the later lists keep their old values.
        try {
            purposes?.let {
                // The object is turned back into text and read as a map, then keys are dropped and
                // entries sorted by id, so entries with ids 2 and 1 become [1, 2].
                purposesList = jsonParser.decodeFromString<HashMap<String, Purpose>>(
                        it.toString()).values.toList().sortedBy { purpose -> purpose.id }
            }

            specialPurposes?.let {
                specialPurposesList = jsonParser.decodeFromString<HashMap<String,
                        SpecialPurpose>>(
                        it.toString()).values.toList().sortedBy { specialPurpose ->
                    specialPurpose.id
                }
            }

            features?.let {
                featuresList = jsonParser.decodeFromString<HashMap<String, Feature>>(
                        it.toString()).values.toList().sortedBy { feature -> feature.id }
            }

            specialFeatures?.let {
                specialFeaturesList = jsonParser.decodeFromString<HashMap<String, SpecialFeature>
                        >(
                        it.toString()).values.toList().sortedBy { specialFeature -> specialFeature.id }
            }

            // Stacks and vendors are not sorted, so their order follows HashMap iteration.
            stacks?.let {
                stacksList = jsonParser.decodeFromString<HashMap<String, Stack>>(
                        it.toString()).values.toList()

            }

            vendors?.let {
                vendorsList = jsonParser.decodeFromString<HashMap<String, Vendor>>(
                        it.toString()).values.toList()

            }
        } catch (e: Exception) {
            // Failures are only logged, and callers get no signal that parsing stopped early.
            logError("Vendor list parsing error: ${e.localizedMessage}")
        }
    }

    override fun toString(): String = buildString {
        append("id", id)
        append("vendorListVersion", vendorListVersion)
        append("gvlSpecificationVersion", gvlSpecificationVersion)
        append("lastUpdated", lastUpdated)
        append("purposesList", purposesList?.joinToString())
        append("specialPurposesList", specialPurposesList?.joinToString())
        append("featuresList", featuresList?.joinToString())
        append("specialFeaturesList", specialFeaturesList?.joinToString())
        append("vendorsList", vendorsList?.joinToString())
        append("stacks", stacksList?.joinToString())
    }
}
