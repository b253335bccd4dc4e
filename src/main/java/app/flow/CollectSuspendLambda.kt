package app.flow

import F5.CoroutineScope
import F5.Job
import I5.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Block collecting the owner's upstream, starting the transform anew for every value.
 */
internal fun collectLatestBlock(
    owner: ChannelFlowTransformLatest<Any?, Any?>,
    collector: FlowCollector<Any?>
): suspend CoroutineScope.() -> Unit = {
    val previousJob = Ref.ObjectRef<Job?>()
    owner.upstream.collect(CompositeCollector(previousJob, this, owner, collector, 0))
}
