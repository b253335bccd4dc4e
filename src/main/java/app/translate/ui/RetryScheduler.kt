package app.translate.ui

import core.Clock
import core.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class RetryScheduler @Suppress("unused") constructor(
    private val clock: Clock,
    logger: Logger,
) {
    @Suppress("unused")
    private val backoffMs: List<Long> = DEFAULT_BACKOFF_MS

    /**
     * 30000 ms is 30 seconds.
     */
    @Suppress("unused")
    private val timeoutMs: Long = 30000L

    /**
     * Starts from the default Snapshot: IDLE, zero attempts, no delay.
     */
    @Suppress("unused")
    private val state: MutableStateFlow<Snapshot> = MutableStateFlow(Snapshot())

    @Suppress("unused")
    private val mutex = Mutex()

    /** -1 while no failure has been recorded. */
    @Suppress("unused")
    private var lastFailureTime: Long = -1L

    companion object
}
