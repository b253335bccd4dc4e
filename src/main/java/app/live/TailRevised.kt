package app.live

/** The last [tail] code points of a window's line were revised. */
data class TailRevised(val windowId: Int, val tail: Int)
