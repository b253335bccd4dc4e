/*
 * Groups a reconnect phase with an attempt counter and a millisecond delay value.
 */
package app.live

import app.translate.ui.ReconnectPhase

data class ReconnectUi(
    val phase: ReconnectPhase,
    val attempt: Int,
    val nextDelayMs: Long
)
