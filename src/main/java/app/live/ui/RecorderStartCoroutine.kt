/*
 * Wraps a presenter as a suspend lambda that takes a CoroutineScope, so launching it starts the
 * presenter's heartbeat.
 */
package app.live.ui

import app.live.LivePresenter
import kotlinx.coroutines.CoroutineScope

class RecorderStartCoroutine(private val recorder: LivePresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recorder.startHeartbeat()
    }
}
