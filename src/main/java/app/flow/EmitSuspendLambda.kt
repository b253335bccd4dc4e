package app.flow

import F5.CoroutineScope
import I5.FlowCollector

/**
 * Block launched for one upstream value: runs the owner's transform on [value] into [collector].
 */
internal fun transformLatestBlock(
    owner: ChannelFlowTransformLatest<Any?, Any?>,
    collector: FlowCollector<Any?>,
    value: Any?
): suspend CoroutineScope.() -> Unit = {
    owner.transform(collector, value)
}
