package codec

/** A native encoder could not be loaded or made; [detail] says why. */
class NativeException(message: String, val detail: String?) : Exception(message)
