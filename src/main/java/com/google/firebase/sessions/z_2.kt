package com.google.firebase.sessions

import callback.Predicate
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class z_2 public constructor(
    public val upstream: Flow<Any?>,
    public val transform: Any?,
    public val mode: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Every mode other than 0 expects a Predicate.
        when (mode) {
            0 -> {
                val transformCollector = y_2(collector, transform as a0_2)
                upstream.collect(transformCollector)
            }
            else -> {
                // A fresh BooleanRef is made on each collect, so separate collections never share
                // that flag.
                val filterCollector = kotlinx.coroutines.flow.k0_2(BooleanRef(), collector, transform as Predicate)
                upstream.collect(filterCollector)
            }
        }
    }
}
