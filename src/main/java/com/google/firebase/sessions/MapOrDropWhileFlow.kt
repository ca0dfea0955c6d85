package com.google.firebase.sessions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map

public class MapOrDropWhileFlow public constructor(
    public val upstream: Flow<Any?>,
    public val transform: Any?,
    public val mode: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Mode 0 maps each value with transform; every other mode expects a predicate.
        when (mode) {
            0 -> {
                val mapper = transform as suspend (Any?) -> Any?
                upstream.map { mapper(it) }.collect(collector)
            }
            else -> {
                // Values are dropped while the predicate holds; each collect starts afresh, so
                // separate collections never share that state.
                val predicate = transform as suspend (Any?) -> Boolean
                upstream.dropWhile { predicate(it) }.collect(collector)
            }
        }
    }
}
