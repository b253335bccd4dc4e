/*
 * Builds the fixed 44-byte header for a 16 kHz mono 16-bit PCM WAV file from the audio data
 * length. It writes, in order, the 12-byte RIFF/WAVE header, the 24-byte fmt section and the
 * 8-byte data header. All multi-byte numbers are little-endian.
 */
package app.recording

internal object WavHeaderWriter {

    /** 按音频数据字节数生成 44 字节的 WAV 头（16 kHz、单声道、16 位 PCM）。 */
    fun buildWavHeader(dataBytes: Long): ByteArray {
        // A negative length throws IllegalArgumentException before any bytes are written.
        require(dataBytes >= 0) { "dataBytes 不能为负：$dataBytes" }
        val channels = 1
        val bytesPerSample = 2 // PCM_16
        val sampleRate = 16000
        // The byte rate is 16000 × 1 × 2 = 32000 bytes per second, and the block alignment is 2.
        val byteRate = sampleRate * channels * bytesPerSample
        val blockAlign = channels * bytesPerSample
        val bitsPerSample = 16

        val out = ByteArray(44)
        var p = 0
        fun putAscii(s: String) { for (c in s) out[p++] = c.code.toByte() }
        fun putIntLe(x: Long) { out[p++] = (x and 0xFF).toByte(); out[p++] = ((x shr 8) and 0xFF).toByte(); out[p++] = ((x shr 16) and 0xFF).toByte(); out[p++] = ((x shr 24) and 0xFF).toByte() }
        fun putShortLe(x: Int) { out[p++] = (x and 0xFF).toByte(); out[p++] = ((x shr 8) and 0xFF).toByte() }

        // RIFF chunk：36 + dataBytes（不含 ID 与 size 自身的 8 字节）。
        putAscii("RIFF")
        // For one second of audio (32000 data bytes), the RIFF size written here is 32036.
        putIntLe(36L + dataBytes)
        putAscii("WAVE")
        // fmt subchunk：固定 16 字节。
        putAscii("fmt ")
        putIntLe(16L)
        putShortLe(1) // PCM = 1
        putShortLe(channels)
        putIntLe(sampleRate.toLong())
        putIntLe(byteRate.toLong())
        putShortLe(blockAlign)
        putShortLe(bitsPerSample)
        // data subchunk：声明后续 dataBytes 字节。
        putAscii("data")
        putIntLe(dataBytes)
        return out
    }
}
