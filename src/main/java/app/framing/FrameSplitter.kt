package app.framing

import java.io.ByteArrayOutputStream

/** Cuts a PCM stream into frames of [frameBytes]; what is left over waits in [remainder]. */
class FrameSplitter(val frameBytes: Int = 640) {
    val remainder = ByteArrayOutputStream()

    fun split(bytes: ByteArray): List<Frame> {
        remainder.write(bytes)
        val all = remainder.toByteArray()
        val whole = all.size / frameBytes * frameBytes
        remainder.reset()
        remainder.write(all, whole, all.size - whole)
        return (0 until whole step frameBytes).map { Frame(all.copyOfRange(it, it + frameBytes)) }
    }

    class Frame(val payload: ByteArray)
}
