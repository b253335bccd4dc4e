package opuslib

/** Loads the Opus encoder's native library once per process; a failure is kept in [loadError]. */
object NativeOpusLoader {
    @Volatile
    private var loaded = false

    @Volatile
    var loadError: String? = null

    fun load(): Boolean {
        if (loaded) return true
        return try {
            System.loadLibrary("translate_opus")
            loaded = true
            true
        } catch (e: Throwable) {
            loadError = e.toString()
            false
        }
    }
}
