/*
 * Runs a target's cleanup as a CleanupStats block inside coroutineScope, which suspends the caller
 * until that block and any children it starts have finished. Of the value, only its timestamp is
 * passed on.
 */
package app.flow2

import app.common.TimedValue
import app.events.EventChannel
import kotlinx.coroutines.coroutineScope

// Runs the target's cleanup in its own scope, only while the target is active and has one.
internal suspend fun EventChannel.runSaveResultCleanup(
    value: TimedValue,
    target: SaveResult
) {
    if (target.active) {
        val maybe = target.cleanup
        if (maybe != null) {
            coroutineScope(
                CleanupStats(
                    channel = this,
                    timestamp = value.timestamp,
                    cleanup = maybe,
                    nodeRef = target
                )
            )
        }
    }
}
/**
 * Same guard and scope as runSaveResultCleanup, for a SaveSuccess target; an inactive target or a
 * null cleanup returns at once.
 */
internal suspend fun EventChannel.runSaveSuccessCleanup(
    value: TimedValue,
    target: SaveSuccess
) {
    if (target.active) {
        val maybe = target.cleanup
        if (maybe != null) {
            coroutineScope(
                CleanupStats(
                    channel = this,
                    timestamp = value.timestamp,
                    cleanup = maybe,
                    nodeRef = target
                )
            )
        }
    }
}
