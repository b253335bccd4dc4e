/*
 * Counts a reconnect delay down in whole seconds and writes the seconds left into the caller's
 * state once a second. The effect restarts whenever the enabled flag or the reconnect value
 * changes.
 */
package app.live.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import app.live.ReconnectUi
import kotlinx.coroutines.delay

@Composable
internal fun CountdownTicker(
    countdownEnabled: Boolean,
    reconnect: ReconnectUi,
    secondsState: MutableIntState,
) {
    LaunchedEffect(countdownEnabled, reconnect) {
        if (!countdownEnabled) return@LaunchedEffect
        var remaining = reconnect.nextDelayMs
        if (remaining <= 0L) return@LaunchedEffect
        delay(1_000L)
        while (true) {
            remaining -= 1_000L
            // Round up so a partial second still shows as one.
            val secondsLeft = if (remaining <= 0L) 0 else ((remaining + 999L) / 1_000L).toInt()
            secondsState.intValue = secondsLeft
            if (remaining <= 0L) break
            delay(1_000L)
        }
    }
}
