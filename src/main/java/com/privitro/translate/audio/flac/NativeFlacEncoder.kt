/*
 * Wraps one native FLAC encoder handle that turns 20 ms PCM blocks into FLAC bytes. Construction
 * loads the translate_flac library once per process, using the flag kept in NativeFlacLoader, and
 * then creates an encoder at level 5. encodeBlock is called per block, finish emits the trailing
 * data once, and close destroys the encoder. The handle is the shared state, and a value of 0
 * means it is gone.
 */
package com.privitro.translate.audio.flac

import codec.NativeException
import flaclib.NativeFlacLoader

class NativeFlacEncoder : AutoCloseable {

    /**
     * Init blocks and property initializers run in declaration order, so the library is loaded
     * before nativeCreate runs in the handle initializer below.
     */
    init {
        if (!NativeFlacLoader.loaded) {
            try {
                System.loadLibrary("translate_flac")
                NativeFlacLoader.loaded = true
            } catch (e: Throwable) {
                NativeFlacLoader.loadError = e.toString()
                throw NativeException("native 库 translate_flac 加载失败", NativeFlacLoader.loadError)
            }
        }
    }

    /**
     * A zero handle throws here, so an instance that is built always starts with a live encoder.
     */
    private var handle: Long = nativeCreate(5).also {
        if (it == 0L) throw NativeException("FLAC encoder 初始化失败（level=5）", null)
    }

    /** 流式编码一块 20 ms PCM（640 B），返回产出的 FLAC 字节。 */
    fun encodeBlock(pcm: ByteArray): ByteArray {
        check(handle != 0L) { "编码器已释放" }
        require(pcm.size == 640) { "PCM 长度 ${pcm.size} 与 20 ms 块不匹配（应为 640）" }
        val samples = ShortArray(320)
        for (i in samples.indices) {
            // The low byte is masked to drop sign extension, while the high byte keeps its sign,
            // giving signed little-endian samples: bytes 0x34,0x12 become 0x1234, and 0x00,0xFF
            // become -256.
            val lo = pcm[i * 2].toInt() and 0xFF
            val hi = pcm[i * 2 + 1].toInt()
            samples[i] = ((hi shl 8) or lo).toShort()
        }
        val outBuf = ByteArray(OUT_CAPACITY)
        // A non-positive n is treated as failure, and only the first n bytes of the 8 KB buffer
        // are returned.
        val n = synchronized(this) { nativeEncodeBlock(handle, samples, outBuf) }
        if (n <= 0) throw IllegalStateException("flac encodeBlock 失败（$n）")
        return outBuf.copyOf(n)
    }

    /** 结束编码：输出 FLAC 收尾数据并返回。调一次后 handle 置空，再调返回空字节。 */
    fun finish(): ByteArray {
        // The handle is taken and zeroed under the lock, so only one caller gets it and any later
        // finish returns empty bytes.
        val h = synchronized(this) {
            val cur = handle
            if (cur == 0L) return ByteArray(0)
            handle = 0
            cur
        }
        val outBuf = ByteArray(OUT_CAPACITY)
        val n = synchronized(this) { nativeFinish(h, outBuf) }
        return if (n > 0) outBuf.copyOf(n) else ByteArray(0)
    }

    /** 强释放；幂等，多次调用安全。 */
    override fun close() {
        synchronized(this) {
            if (handle != 0L) {
                nativeDestroy(handle)
                handle = 0
            }
        }
    }

    private external fun nativeCreate(level: Int): Long
    private external fun nativeEncodeBlock(handle: Long, pcm: ShortArray, out: ByteArray): Int
    private external fun nativeFinish(handle: Long, out: ByteArray): Int
    private external fun nativeDestroy(handle: Long)

    companion object {
        /** FLAC 编码输出缓冲区容量（8 KB）。 */
        private const val OUT_CAPACITY = 8 * 1024
    }
}
