package flaclib

/** Whether the FLAC encoder's native library is loaded in this process, and why not. */
object NativeFlacLoader {
    @Volatile
    var loaded = false

    @Volatile
    var loadError: String? = null
}
