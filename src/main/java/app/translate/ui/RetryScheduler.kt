package app.translate.ui

import core.Clock
import core.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RetryScheduler @Suppress("unused") constructor(
    private val clock: Clock,
    logger: Logger,
    /** Waits before the 1st, 2nd, ... attempt after a drop. */
    private val backoffMs: List<Long> = DEFAULT_BACKOFF_MS,
) {
    /**
     * 30000 ms is 30 seconds.
     */
    @Suppress("unused")
    private val timeoutMs: Long = 30000L

    /**
     * Starts from the default Snapshot: IDLE, zero attempts, no delay.
     */
    val state: MutableStateFlow<Snapshot> = MutableStateFlow(Snapshot())

    @Suppress("unused")
    private val mutex = Mutex()

    /** -1 while no failure has been recorded. */
    @Suppress("unused")
    private var lastFailureTime: Long = -1L

    /**
     * After a drop: how long to wait before the next attempt, or null once the attempts are used up
     * (the state then stays EXHAUSTED). A drop more than [timeoutMs] after the last one starts the
     * count again.
     */
    suspend fun nextDelay(reason: String, canResume: Boolean): Long? = mutex.withLock {
        val now = clock.now()
        val recent = lastFailureTime >= 0L && now - lastFailureTime < timeoutMs
        val attempt = if (recent) state.value.attempt + 1 else 1
        lastFailureTime = now
        if (attempt > backoffMs.size) {
            state.value = Snapshot(ReconnectPhase.EXHAUSTED, attempt - 1, 0L, canResume, reason)
            null
        } else {
            val delayMs = backoffMs[attempt - 1]
            state.value = Snapshot(ReconnectPhase.WAITING, attempt, delayMs, canResume, reason)
            delayMs
        }
    }

    /** The wait is over and the next attempt goes out. */
    fun onReconnecting() {
        state.value = state.value.copy(phase = ReconnectPhase.RECONNECTING, nextDelayMs = 0L)
    }

    /** The server answered the hello; the attempt count stays for a quick next drop. */
    fun onConnected() {
        state.value = state.value.copy(phase = ReconnectPhase.IDLE, nextDelayMs = 0L, lastError = null)
    }

    /** A new session: no attempts yet. */
    fun reset() {
        lastFailureTime = -1L
        state.value = Snapshot()
    }

    companion object {
        /** Waits before the 1st, 2nd, ... attempt; after the last one the session ends. */
        val DEFAULT_BACKOFF_MS: List<Long> = listOf(1_000L, 2_000L, 4_000L, 8_000L, 15_000L)
    }
}
