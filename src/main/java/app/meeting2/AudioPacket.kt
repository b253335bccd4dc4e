package app.meeting2

/** One encoded audio chunk; [codec] is 1 pcm16, 2 opus, 3 flac. */
class AudioPacket(val seq: Long, val tsMs: Long, val flags: Int, val codec: Int, val bytes: ByteArray)
