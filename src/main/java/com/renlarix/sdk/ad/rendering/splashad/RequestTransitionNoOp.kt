/*
 * Supplies a transition action that changes no state and returns Unit.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object RequestTransitionNoOp {
        fun doNothing() = Unit
}
