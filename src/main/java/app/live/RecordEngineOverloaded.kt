package app.live

/** ENGINE_OVERLOADED: the engine is busy; try again after [retryAfterMs]. */
data class RecordEngineOverloaded(val retryAfterMs: Int?, val detail: String?) : EngineSignal
