/*
 * Serializable subject record holding a JSON data map, optional metadata, and a plId that defaults
 * to null when absent from the input.
 */
package com.selmemex.plsdkandroid.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

import m.a_2

@Serializable
data class PLSubjectData(
    val data: Map<String, JsonElement>,
    val metaData: MetaData?,
    val plId: String? = null
) {
    // Always rebuilt from data, whatever was decoded for it
    var dataMap: Map<String, @Contextual Any> = LinkedHashMap()

    init {
        // The primary constructor's properties are set before this runs, so data is already filled
        // here.
        dataMap = a_2.c(data)
    }
}
