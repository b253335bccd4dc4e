/*
 * Exposes FlowCollector.emit as an untyped three-argument function taking a continuation.
 */
package app.flow

import I5.FlowCollector
import c4.Continuation

@JvmField
val emitFunction =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
