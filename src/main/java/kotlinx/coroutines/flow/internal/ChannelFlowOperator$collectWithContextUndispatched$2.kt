/*
 * Wraps a ChannelFlowOperator as a suspend function value that forwards any collector to its
 * flowCollect.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal class `ChannelFlowOperator$collectWithContextUndispatched$2`(
    private val channelFlowOperator: ChannelFlowOperator<*>
) {

    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        channelFlowOperator.flowCollect(flowCollector)
    }

}
