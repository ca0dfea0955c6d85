/*
 * Request body that pairs a map of JSON element values with an API key and identifying field, and
 * writes the nullable timeStamp under the key "timestamp".
 */
package com.selmemex.plsdkandroid.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PLSaveSubjectDataRequest(
    val data: Map<String, JsonElement>,
    val apiKey: String,
    val identifyingField: String,
    @SerialName("timestamp")
    val timeStamp: Long?
)
