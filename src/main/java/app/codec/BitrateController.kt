package app.codec

/** The Opus target bitrate: a new target waits as [pendingBitrate] and is applied at most once a second. */
class BitrateController {
    var currentBitrate: Int = 0
    var pendingBitrate: Int? = null
    private var changedAtMs: Long = -1L

    /** Applies the pending target if the last change is a second old; returns it, or null. */
    fun advance(nowMs: Long): Int? {
        val target = pendingBitrate ?: return null
        if (changedAtMs >= 0L && nowMs - changedAtMs < MIN_INTERVAL_MS) return null
        currentBitrate = target
        pendingBitrate = null
        changedAtMs = nowMs
        return target
    }

    companion object {
        const val MIN_INTERVAL_MS = 1_000L
    }
}
