package app.connectivity

import kotlinx.coroutines.withTimeoutOrNull

/** What the last ping found. */
sealed interface ConnectionStatus
data object Online : ConnectionStatus
data object Offline : ConnectionStatus

/** Set to drop the held status, so the next check pings again. */
data object ConnectionReset : ConnectionStatus

/** The last status and when it was set, by [clock]. */
class ConnectionStatusHolder(val clock: () -> Long) {
    @Volatile
    var value: ConnectionStatus? = null
        private set

    @Volatile
    var updatedAt = 0L
        private set

    fun set(status: ConnectionStatus) {
        value = status.takeUnless { it == ConnectionReset }
        updatedAt = clock()
    }
}

object TimedCall {
    /** [block]'s status, or [Offline] when it takes longer than [timeoutMs]. */
    suspend fun run(timeoutMs: Long, block: suspend () -> ConnectionStatus): ConnectionStatus =
        withTimeoutOrNull(timeoutMs) { block() } ?: Offline
}
