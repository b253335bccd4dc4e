/*
 * Wraps one native Opus encoder fixed at 16 kHz mono. It accepts only 20 or 40 ms frames, checked
 * before the library loads, and the bitrate can change while it runs. encode turns one frame of
 * little-endian 16-bit PCM into shorts, encodes it into a 1275-byte buffer, and returns the result
 * with a 2-byte big-endian length in front. Native calls are serialized on the instance. After
 * release the handle is 0, so encode fails its check, while setBitrate only records the new value.
 */
package com.privitro.translate.audio.opus

import app.update.UpdateException2
import codec.NativeException
import opuslib.NativeOpusLoader

class NativeOpusEncoder(
    /** 每次 `encode` 的帧时长：20 或 40 ms。除此以外拒绝。 */
    val frameMs: Int,
    /** 初始码率（bps）。[setBitrate] 可运行时改。 */
    bitrate: Int,
    /** Opus 内部算法复杂度。 */
    complexity: Int,
) {

    init {
        require(frameMs == 20 || frameMs == 40) { "只支持 20 / 40 ms，实际 $frameMs" }
        if (!NativeOpusLoader.load()) {
            throw NativeException("native 库 translate_opus 加载失败", NativeOpusLoader.loadError)
        }
    }

    /**
     * For 20 ms this is 20*16000/1000*2 = 640 bytes, and for 40 ms it is 1280.
     */
    val frameBytes = frameMs * 16000 / 1000 * 2    // 16 kHz 单声道 PCM 16 位：每样本 2 B
    var bitrate: Int = bitrate
        private set

    /**
     * Any create failure throws before the object is usable, with the requested bitrate in the
     * message.
     */
    private var handle: Long = nativeCreate(16000, 1, bitrate, complexity).also {
        if (it == 0L) throw UpdateException2("opus_encoder_create 失败（码率 $bitrate）", null)
    }

    /**
     * 编码一块 PCM（必须等于 [frameBytes] 长度）。返回**逻辑包帧体**：
     * 2 B 大端长度前缀 + Opus 数据。内部使用 1275 B 临时缓冲，
     * 编码完成拷贝为变长数组返回。
     */
    fun encode(pcm: ByteArray): ByteArray {
        check(handle != 0L) { "编码器已释放" }
        require(pcm.size == frameBytes) {
            "PCM 长度 ${pcm.size} 与帧长不匹配（应为 $frameBytes）"
        }
        // This gives one sample per two bytes: 320 for 20 ms and 640 for 40 ms.
        val frameSamples = frameBytes / 2
        val shorts = ShortArray(frameSamples)
        for (i in shorts.indices) {
            val lo = pcm[i * 2].toInt() and 0xFF
            val hi = pcm[i * 2 + 1].toInt()
            shorts[i] = ((hi shl 8) or lo).toShort()
        }
        val outBuf = ByteArray(OUT_CAPACITY)
        val n = synchronized(this) { nativeEncode(handle, shorts, frameSamples, outBuf) }
        if (n <= 0) throw IllegalStateException("opus_encode 失败（$n）")
        // 逻辑包格式：2 B 大端长度 + 数据。
        val packet = ByteArray(2 + n)
        // The prefix is big-endian: for example n = 300 is written as 0x01, 0x2C.
        packet[0] = ((n ushr 8) and 0xFF).toByte()
        packet[1] = (n and 0xFF).toByte()
        System.arraycopy(outBuf, 0, packet, 2, n)
        return packet
    }

    /** 运行时改码率。非正值或相同值直接返回。 */
    fun setBitrate(bps: Int) {
        if (bps <= 0 || bps == bitrate) return
        // The field is updated even when the handle has been released, so bitrate reports the last
        // requested value.
        synchronized(this) { if (handle != 0L) nativeSetBitrate(handle, bps) }
        bitrate = bps
    }

    /**
     * Release is idempotent because the handle is zeroed under the lock after it is destroyed.
     */
    fun release() {
        synchronized(this) {
            if (handle != 0L) {
                nativeDestroy(handle)
                handle = 0
            }
        }
    }

    private external fun nativeCreate(sampleRate: Int, channels: Int, bitrate: Int, complexity: Int): Long
    private external fun nativeEncode(handle: Long, pcm: ShortArray, frameSamples: Int, out: ByteArray): Int
    private external fun nativeSetBitrate(handle: Long, bitrate: Int)
    private external fun nativeDestroy(handle: Long)

    companion object {
        /** 单帧编码输出缓冲区容量（字节）。 */
        private const val OUT_CAPACITY = 1275
    }
}
