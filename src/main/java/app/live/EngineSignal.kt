package app.live

/** The recognition engine's state as the last error frame told it. */
sealed interface EngineSignal {
    object None : EngineSignal
    object Unavailable : EngineSignal
}
