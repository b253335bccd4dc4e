package app.audio

/** One encoded piece: its bytes, the codec that made them, and the PCM samples they hold. */
class EncodedChunk(val bytes: ByteArray, val codec: Int, val samples: Int)
