package app.flow

import F5.CopyableThreadContextElement
import F5.foldCopies
import H5.BufferOverflow
import H5.ProducerScope
import I5.Flow
import I5.FlowCollector
import I5.g_2
import K5.threadContextElements
import c4.ContinuationInterceptor
import c4.CoroutineContext
import c4.coroutineContext

/**
 * Channel flow that collects its [upstream] through [flowCollect].
 */
abstract class ChannelFlowOperator<S, T>(
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    @JvmField val upstream: Flow<S>,
    context: CoroutineContext
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Collects the upstream into the given collector. It is called directly when no channel is
     * needed, and with a SendingCollector when values go through a channel.
     */
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // -3: no channel is needed, so the upstream may be collected directly
        if (capacity == -3) {
            val collectContext = coroutineContext
            // compute resulting context, copying copyable elements when there are any
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }) {
                collectContext + context
            } else {
                foldCopies(collectContext, context, false)
            }
            // #1 if resulting context happens to be the same as it was, then just delegate to the upstream.
            if (newContext == collectContext) {
                flowCollect(collector)
                return
            }
            // #2 if the dispatcher stays the same, collect the upstream undispatched in the new context.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // SendingCollector and NopCollector are passed as they are. Any other collector is
                // wrapped together with the current coroutine context.
                val wrapperCollector = when (collector) {
                    is SendingCollector<*>, is NopCollector -> collector
                    else -> g_2(collector, coroutineContext)
                }
                // The dispatcher is unchanged, so the upstream runs in newContext without a
                // dispatch, with the thread context elements of newContext in place.
                withContextUndispatched(newContext, wrapperCollector, threadContextElements(newContext)) { flowCollect(it) }
                return
            }
        }
        // otherwise collect through the channel
        super.collect(collector)
    }

    final override suspend fun collectTo(scope: ProducerScope<T>) {
        // Each upstream value is sent into the producer scope's channel.
        flowCollect(SendingCollector(scope))
    }

    final override fun toString(): String = "$upstream -> ${super.toString()}"
}
