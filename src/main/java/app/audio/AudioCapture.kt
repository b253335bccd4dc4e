/*
 * Captures 16-bit PCM, cuts it into frames and sends each frame to packetSink as raw pcm16, Opus
 * or FLAC. readLoop reads the AudioRecord and gives encodeAndSend any frames queued by a frame
 * length switch, then the newly split ones. encodeAndSend cuts each frame into pieces for the
 * active codec, encodes them through encodeChunk, and numbers and timestamps each packet.
 * stateLock guards the encoders, the splitter swap, pendingFrames and codecState, while the
 * volatile activeCodec lets the loop read the codec without locking. The switch methods and
 * applyPolicy change codecState and the encoders while capture runs, and repeated encode failures
 * can fall back through codecState.onEncodeFailure.
 */
package app.audio

import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.os.SystemClock
import app.codec.BitrateController
import app.codec.CodecState
import app.codec.PolicyOutcome
import app.common.Clock
import app.common.Logger
import app.framing.FrameSplitter
import app.meeting2.AudioPacket
import app.meeting2.AudioPolicy
import com.privitro.translate.audio.flac.NativeFlacEncoder
import com.privitro.translate.audio.opus.NativeOpusEncoder
import codec.NativeException
import com.privitro.translate.protocol.AudioCodecSwitchAck
import flaclib.NativeFlacLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import opuslib.NativeOpusLoader

/**
 * PCM 分块编码（pcm16 / Opus / FLAC）后通过 [packetSink] 投递。
 * 编码号：1=pcm16｜2=opus｜3=flac。
 */
class AudioCapture(
    private val clock: Clock,
    val scope: CoroutineScope,
    private val packetSink: (packet: AudioPacket, durationMs: Int, pcmPiece: ByteArray) -> Unit,
    val logger: Logger,
    /** 按帧长与码率构建 Opus 编码器；null 表示没有 Opus 编码器可建 */
    private val opusEncoderFactory: ((frameMs: Int, bitrate: Int) -> NativeOpusEncoder?)?,
) {
    // 为 null 时按默认方式构建 FLAC 编码器
    private val flacEncoderFactory: (() -> NativeFlacEncoder)? = null

    /**
     * While false and pcm16 is active, activateOpusEncoder takes the encoder's frame length
     * instead of rejecting a mismatch.
     */
    var opusSwitchPending: Boolean = false

    /** Set for system audio (MediaProjection); null opens the microphone. */
    var playbackConfig: AudioPlaybackCaptureConfiguration? = null

    /**
     * Kept for the owner of the capture; readLoop reads the AudioRecord passed to it, not this
     * field.
     */
    var record: AudioRecord? = null
    var readJob: Job? = null
    /**
     * Volatile because resetFrameSplitter replaces it under stateLock while switchFrameMs reads
     * its frameBytes without the lock.
     */
    @Volatile var frameSplitter = FrameSplitter()
    /**
     * Goes up once per packet, so the pieces of one frame get consecutive numbers.
     */
    private var sequenceNumber = 0L

    /** The AudioRecord buffer is the platform minimum times this. */
    val bufferMultiplier = 4
    // 分帧器切换帧长时，由遗留余数切出的帧
    val pendingFrames = ArrayDeque<ByteArray>()

    // 编码态（单锁）
    val stateLock = Any()
    /**
     * Holds the codec state (1/2/3), frame length, sample totals and pending switches; changed
     * under stateLock.
     */
    val codecState = CodecState()
    /**
     * A currentBitrate of zero or less counts as unset, and the callers then fall back to another
     * value.
     */
    private val bitrateController = BitrateController()
    /**
     * Copy of codecState.state that encodeAndSend reads without the lock; it is set on downgrade,
     * install, activation and after a fallback.
     */
    @Volatile var activeCodec: Int = 1
    /**
     * Receives correction acks produced by a fallback; runCatching swallows anything it throws.
     */
    var ackListener: ((AudioCodecSwitchAck) -> Unit)? = null

    // 最近 200 次编码耗时
    private val latencyLock = Any()
    /**
     * recordEncodeLatency caps this at 200 entries by dropping the oldest.
     */
    private val encodeLatencyMs = ArrayDeque<Double>()

    /** 观测：累计 encode 失败次数 */
    var encodeFailureCount: Long = 0
        /**
         * Incremented only in encodeChunk's catch block.
         */
        private set

    /**
     * Replaced under stateLock, and the old instance is released first.
     */
    private var opusEncoder: NativeOpusEncoder? = null

    /**
     * Replaced under stateLock, and the old instance is closed first.
     */
    private var flacEncoder: NativeFlacEncoder? = null // installFlacEncoder / prepareEncoder 注入

    // 已编码的总字节数与首帧时间
    private val byteCountLock = Any()
    /**
     * Counts encoded bytes, not PCM bytes; guarded by byteCountLock.
     */
    private var encodedByteCount = 0L
    /**
     * Stays -1 until the first packet is built.
     */
    private var firstFrameTimeMs = -1L

    // ---- The capture loop (LivePresenter opens the AudioRecord and starts it)

    @Volatile var isCapturing = false
    /**
     * Counts non-empty reads, not encoded frames.
     */
    var framesRead = 0L
    val clockLock = Any()
    /** When capture read its first and its latest buffer; 0 and -1 until then. */
    var firstFrameAt = 0L
    /**
     * Set together with firstFrameAt under clockLock so readers see a matching pair.
     */
    var lastFrameAt = -1L

    /**
     * Reads [record] until capture stops: the PCM is cut into frames of the current length, and each
     * frame, after those left over by a frame length switch, is encoded and sent.
     */
    suspend fun readLoop(record: AudioRecord) {
        // The buffer size comes from the frame length when the loop starts; later switches do not
        // resize it, because the splitter regroups the bytes.
        val buffer = ByteArray(codecState.frameBytes())
        while (isCapturing && currentCoroutineContext().isActive) {
            // AudioRecord.read returns the number of bytes read or a negative error code.
            val n = record.read(buffer, 0, buffer.size)
            if (n < 0) {
                logger.w("AudioCapture", "AudioRecord.read 失败（$n）⇒ 停止读取", null)
                break
            }
            // An empty read is skipped without touching the timestamps.
            if (n == 0) continue
            val now = clock.nowMs()
            synchronized(clockLock) {
                if (firstFrameAt == 0L) firstFrameAt = now
                lastFrameAt = now
            }
            framesRead++
            val frames = synchronized(stateLock) {
                // copyOf(n) hands over only the bytes read, since the buffer is reused on the next
                // read.
                val cut = frameSplitter.split(buffer.copyOf(n)).map { it.payload }
                // Draining the queue under the same lock as the split puts frames left over from a
                // switch ahead of new ones.
                val queued = pendingFrames.toList()
                pendingFrames.clear()
                queued + cut
            }
            for (frame in frames) {
                encodeAndSend(0, frame)
                // Counted after the send returns, even when FLAC has dropped a short tail.
                synchronized(stateLock) { codecState.sentFrames++ }
            }
        }
    }

    /**
     * Loaded once when the object is built.
     */
    val opusAvailable: Boolean = NativeOpusLoader.load()
    /**
     * NativeFlacLoader.loaded makes the library load once per process; catching Throwable turns a
     * link error into false and stores the reason.
     */
    val flacAvailable: Boolean = run {
        // 首次使用时加载 FLAC 原生库，失败时记下原因
        if (!NativeFlacLoader.loaded) {
            try {
                System.loadLibrary("translate_flac")
                NativeFlacLoader.loaded = true
                true
            } catch (e: Throwable) {
                NativeFlacLoader.loadError = e.toString()
                false
            }
        } else {
            true
        }
    }

    /** 切换帧长：Opus 活跃时按新帧长重建编码器，失败则保持原帧长。 */
    fun switchFrameMs(frameMs: Int) {
        // The old length comes from the splitter at 32000 B/s (16 kHz, 2 bytes per sample), e.g.
        // 1280 B gives 40 ms.
        val oldFrameMs = frameSplitter.frameBytes * 1000 / 32000
        // Only Opus (state 2) needs a new encoder; other codecs just get the new splitter.
        if (codecState.state == 2) {
            val oldEncoder = opusEncoder
            // Takes the controller's bitrate if it is positive, else the old encoder's, else
            // 128000.
            val bitrate = bitrateController.currentBitrate.takeIf { it > 0 }
                ?: oldEncoder?.bitrate ?: 128000
            val encoder = try {
                opusEncoderFactory?.invoke(frameMs, bitrate)
            } catch (e: Exception) {
                logger.w("AudioCapture", "帧长切换重建 Opus 编码器失败（$frameMs ms）", e)
                null
            }
            // A null or throwing factory leaves the splitter as it was and puts the old length
            // back in codecState.
            if (encoder == null) {
                codecState.updateFrameMs(oldFrameMs)
                logger.w("AudioCapture", "帧长切换放弃（Opus 编码器重建失败，保持 $oldFrameMs ms）", null)
                return
            }
            // The swap and the release happen under the lock, so encodeChunk, which encodes Opus
            // inside the lock, never uses a released encoder.
            synchronized(stateLock) {
                opusEncoder = encoder
                if (oldEncoder != null) {
                    runCatching { oldEncoder.release() }
                }
            }
        }
        // 20 ms gives 20*16000/1000*2 = 640 B, and 40 ms gives 1280 B.
        resetFrameSplitter(frameMs * 16000 / 1000 * 2)
        logger.i("AudioCapture", "帧长切换落地：$oldFrameMs ms → $frameMs ms（640 samples 网格）")
    }

    /**
     * One-way change; encoders are not released, and a second call returns early.
     */
    fun downgradeToPcm16() {
        synchronized(stateLock) {
            if (codecState.state == 1) return
            codecState.state = 1
            activeCodec = 1
        }
        logger.i("AudioCapture", "上行编码单向降级到 pcm16")
    }

    /** 按当前编码切块、编码并投递；FLAC 每块固定 640 B。 */
    fun encodeAndSend(firstPacketFlags: Int, pcm: ByteArray) {
        // Only the first packet cut from this pcm carries firstPacketFlags.
        var isFirst = true
        var offset = 0
        while (offset < pcm.size) {
            // The codec is read again for each piece, so a fallback in the middle of a frame
            // changes how the rest is cut.
            val codec = activeCodec
            val piece: ByteArray
            val end: Int
            // FLAC takes fixed 640 B pieces, so a 1280 B frame gives two packets; a tail shorter
            // than 640 B is dropped and the method returns.
            if (codec == 3) {
                if (pcm.size - offset < 640) {
                    logger.w("AudioCapture", "FLAC 活跃但 PCM 剩余 ${pcm.size - offset} B，不足一块（640 B）⇒ 丢弃", null)
                    return
                }
                end = offset + 640
                piece = pcm.copyOfRange(offset, end)
            } else {
                // Other codecs send the whole rest in one piece; at offset 0 the array is passed
                // on without a copy.
                piece = if (offset == 0) pcm else pcm.copyOfRange(offset, pcm.size)
                end = pcm.size
            }
            val chunk = encodeChunk(codec, piece)
            val samples = chunk.samples
            // Duration is worked out from samples at 16 kHz, e.g. 320 samples give 20 ms.
            val durationMs = samples * 1000 / 16000
            val bytes = chunk.bytes
            val packet = AudioPacket(
                sequenceNumber++,
                (clock.nowMs() - durationMs).coerceAtLeast(0L),
                if (isFirst) firstPacketFlags else 0,
                chunk.codec,
                bytes,
            )
            synchronized(byteCountLock) {
                if (firstFrameTimeMs < 0L) {
                    firstFrameTimeMs = clock.nowMs()
                }
                encodedByteCount += bytes.size.toLong()
            }
            // The sink gets the raw PCM piece along with the encoded packet.
            packetSink(packet, durationMs, piece)
            synchronized(stateLock) {
                // The packet has already been sent when this check runs; a piece of one byte gives
                // zero samples and throws here.
                require(samples > 0) { "每帧样本数必须为正，实际 $samples" }
                codecState.totalSamples += samples.toLong()
                offset = end
                isFirst = false
            }
        }
    }

    /**
     * Closes any earlier FLAC encoder and marks FLAC as a pending switch. With activate set, it
     * also makes FLAC active at 20 ms and resets the window start.
     */
    fun installFlacEncoder(encoder: NativeFlacEncoder, activate: Boolean) {
        synchronized(stateLock) {
            flacEncoder?.close(); flacEncoder = encoder
            codecState.pendingSwitches.add(3)
            if (activate) {
                codecState.state = 3
                codecState.frameMs = 20
                codecState.windowStartMs = -1L
                activeCodec = 3
            }
        }
        if (activate) {
            logger.i("AudioCapture", "上行 FLAC 已启用（level 5、20 ms/320 采样块，每消息一块）；Opus128 保留为热备")
        } else {
            logger.i("AudioCapture", "FLAC 编码器已作为热备建好（当前 active=${codecName(activeCodec)}，不发）")
        }
    }

    /** 注入 Opus 编码器；帧长须为 20/40 ms 且与当前帧字节数一致（FLAC 活跃时不校验）。 */
    fun activateOpusEncoder(encoder: NativeOpusEncoder): Boolean {
        synchronized(stateLock) {
            val ms = encoder.frameMs
            if (ms != 20 && ms != 40) {
                logger.w("AudioCapture", "Opus 帧长只能是 20/40 ms，实际 $ms", null)
                return false
            }
            // While pcm16 is active and no switch is pending, the splitter takes the encoder's
            // frame length, so the size check below passes.
            if (!opusSwitchPending && activeCodec == 1) {
                codecState.updateFrameMs(encoder.frameMs)
                resetFrameSplitter(codecState.frameBytes())
            }
            // The check is skipped while FLAC is active, because FLAC cuts 640 B pieces whatever
            // the frame length is.
            if (encoder.frameBytes != codecState.frameBytes() && activeCodec != 3) {
                logger.w(
                    "AudioCapture",
                    "编码器帧长 ${encoder.frameMs} ms（${encoder.frameBytes} B）与当前帧长不符（${codecState.frameMs} ms / ${codecState.frameBytes()} B）⇒ 拒绝启用",
                    null,
                )
                return false
            }
            opusEncoder?.release()   // 替换前释放旧实例
            opusEncoder = encoder
            codecState.pendingSwitches.add(2)
            // Opus is made active only when coming from pcm16; while FLAC is active, Opus is kept
            // as standby.
            if (codecState.state == 1) {
                codecState.state = 2
                activeCodec = 2
            }
        }
        logger.i("AudioCapture", "上行 Opus 已启用：${encoder.bitrate / 1000} kbps / ${encoder.frameMs} ms")
        return true
    }

    /** 按指定编码编码一块；失败时登记并可能回退，再按回退后的编码重试一次。 */
    fun encodeChunk(codec: Int, pcm: ByteArray): EncodedChunk {
        // pcm16 passes through unchanged, with samples equal to bytes divided by 2.
        if (codec == 1) {
            return EncodedChunk(pcm, 1, pcm.size / 2)
        }
        val startNs = SystemClock.elapsedRealtimeNanos()
        try {
            val encoded: ByteArray
            if (codec == 3) {
                // The FLAC encoder is taken under the lock but encodes outside it, while Opus
                // encodes inside the lock.
                val flac = synchronized(stateLock) { flacEncoder }
                    ?: throw IllegalStateException("FLAC 编码器已关闭")
                encoded = flac.encodeBlock(pcm)
            } else {
                encoded = synchronized(stateLock) {
                    val opus = opusEncoder
                        ?: throw IllegalStateException("Opus 编码器已关闭")
                    // Opus needs exactly one frame; a piece of another size throws and goes to the
                    // failure path.
                    require(opus.frameBytes == pcm.size) {
                        "帧长不匹配：encoder=${opus.frameBytes} B / pcm=${pcm.size} B"
                    }
                    opus.encode(pcm)
                }
            }
            recordEncodeLatency((SystemClock.elapsedRealtimeNanos() - startNs) / 1e6)
            synchronized(stateLock) {
                // A success resets the count, so only consecutive failures count towards the
                // threshold.
                codecState.consecutiveFailures = 0
            }
            return EncodedChunk(encoded, codec, pcm.size / 2)
        } catch (e: Exception) {
            logger.w("AudioCapture", "${codecName(codec)} 编码失败：${e.message}", null)
            encodeFailureCount += 1
            val fallback = synchronized(stateLock) {
                // Runs under stateLock and may call prepareEncoder to build the target; it returns
                // non-null only when it decides to fall back.
                codecState.onEncodeFailure { target -> prepareEncoder(target) }
            }
            if (fallback != null) {
                // activeCodec is copied again from the state that onEncodeFailure set.
                activeCodec = codecState.state
                logger.w(
                    "AudioCapture",
                    "连续编码失败达到阈值 ⇒ ${codecName(fallback.from)} 回退 ${codecName(fallback.to)}" +
                        (if (fallback.flacDisabled) "（FLAC 本连接内禁用）" else ""),
                    null,
                )
                val ack = fallback.ack
                if (ack != null) {
                    logger.w("AudioCapture", "补发纠偏 ack：seq=${ack.switchSeq} accepted=false reason=${ack.reason}", null)
                    runCatching { ackListener?.invoke(ack) }
                }
            }
            // Retries once with the fallback target, or with the current codec when there is no
            // fallback.
            return retryEncode(fallback?.to ?: activeCodec, pcm)
        }
    }

    /** 为切换预建目标编码器；已存在或建成返回 true。 */
    fun prepareEncoder(codec: Int): Boolean {
        // Called from onEncodeFailure while stateLock is held.
        val state = codecState
        if (codec == 2) {
            // An existing encoder counts as ready and is not rebuilt.
            if (opusEncoder != null) return true
            val bitrate = bitrateController.currentBitrate.takeIf { it > 0 } ?: 128000
            var encoder: NativeOpusEncoder? = null
            val factory = opusEncoderFactory
            if (factory != null) {
                try {
                    // Uses the current frame length; a factory that is null, returns null or
                    // throws makes the method return false.
                    encoder = factory(state.frameMs, bitrate)
                } catch (e: Exception) {
                    logger.w("AudioCapture", "Opus 编码器创建失败（$bitrate bps / ${state.frameMs} ms）", e)
                }
            }
            if (encoder != null) {
                opusEncoder = encoder
                state.pendingSwitches.add(2)
                logger.i("AudioCapture", "为切换预建 Opus 编码器：${encoder.bitrate / 1000} kbps / ${encoder.frameMs} ms")
                return true
            }
        } else if (codec == 3) {
            if (flacEncoder != null) return true
            try {
                // Without a factory, a NativeFlacEncoder is built with default settings.
                flacEncoder = (flacEncoderFactory ?: { NativeFlacEncoder() }).invoke()
                state.pendingSwitches.add(3)
                logger.i("AudioCapture", "为切换预建 FLAC 编码器（level 5 / 320 采样块）")
                return true
            } catch (e: NativeException) {
                logger.w("AudioCapture", "FLAC 编码器创建失败（${e.message}，detail=${e.detail}）⇒ 回 no_encoder", e)
            } catch (e: Exception) {
                logger.w("AudioCapture", "FLAC 编码器创建失败（${e.message}）⇒ 回 no_encoder", e)
            }
        }
        // Reached for pcm16, for unknown codecs and after a failed build.
        return false
    }

    /**
     * Sets flacDisabled and removes FLAC from the pending switches; an existing FLAC encoder is
     * not closed here.
     */
    fun onFlacBlacklisted() {
        synchronized(stateLock) {
            codecState.flacDisabled = true
            codecState.pendingSwitches.remove(3)
        }
        logger.w("AudioCapture", "FLAC 已标记为本连接内不可用：后续 codecSwitchRequest{to=flac} 一律回 no_encoder", null)
    }

    /** 应用服务端策略：更新生存模式、编码态与 Opus 目标码率。 */
    fun applyPolicy(policy: AudioPolicy, nowMs: Long): SwitchResult {
        // Survival mode is on when the policy is degraded or its reason is in downgradeReasons.
        val survival = policy.degraded || policy.reason in downgradeReasons
        val outcome: PolicyOutcome
        var newBitrate: Int? = null
        synchronized(stateLock) {
            // Acts only on a change: entering survival resets the window start, and leaving it
            // calls resumeWindow.
            if (codecState.survivalMode != survival) {
                codecState.survivalMode = survival
                if (survival) codecState.windowStartMs = -1L else codecState.resumeWindow()
            }
            outcome = codecState.evaluate(policy)
            // Bitrate changes apply only to Opus policies; the codec name is compared ignoring
            // case.
            if (policy.codec.equals("opus", true)) {
                val target = policy.targetBps
                val bitrate = if (target <= 0) {
                    null
                } else if (target != bitrateController.currentBitrate || bitrateController.pendingBitrate != null) {
                    bitrateController.pendingBitrate = target
                    bitrateController.advance(nowMs)
                } else {
                    null
                }
                if (bitrate != null) {
                    // newBitrate is reported even when there is no Opus encoder to apply it to.
                    opusEncoder?.setBitrate(bitrate)
                    newBitrate = bitrate
                }
            }
        }
        // pendingBitrate is read after the lock has been released.
        return SwitchResult(outcome, newBitrate, bitrateController.pendingBitrate, survival)
    }

    fun recordEncodeLatency(ms: Double) {
        synchronized(latencyLock) {
            encodeLatencyMs.addLast(ms)
            while (encodeLatencyMs.size > 200) {
                encodeLatencyMs.removeFirst()
            }
        }
    }

    /** 回退后的重试；仍失败则本块按 pcm16 直通。 */
    fun retryEncode(codec: Int, pcm: ByteArray): EncodedChunk {
        // Makes one attempt without failure accounting; any exception sends this block as pcm16
        // and leaves activeCodec as it is.
        return try {
            when (codec) {
                2 -> synchronized(stateLock) {
                    val opus = opusEncoder
                        ?: throw IllegalStateException("Opus 编码器已关闭")
                    require(opus.frameBytes == pcm.size) {
                        "帧长不匹配：encoder=${opus.frameBytes} B / pcm=${pcm.size} B"
                    }
                    EncodedChunk(opus.encode(pcm), 2, pcm.size / 2)
                }
                3 -> {
                    val flac = synchronized(stateLock) { flacEncoder }
                        ?: throw IllegalStateException("FLAC 编码器已关闭")
                    EncodedChunk(flac.encodeBlock(pcm), 3, pcm.size / 2)
                }
                else -> EncodedChunk(pcm, 1, pcm.size / 2)
            }
        } catch (e: Exception) {
            logger.w("AudioCapture", "回退后重试仍失败（${e.message}）⇒ 本块按 pcm16 直通", null)
            EncodedChunk(pcm, 1, pcm.size / 2)
        }
    }

    /**
     * pcm16 is always listed, while Opus and FLAC depend on their library loads.
     */
    fun supportedCodecs(): List<Int> = buildList {
        add(1)
        if (opusAvailable) add(2)
        if (flacAvailable) add(3)
    }

    /** 换用新帧字节数的分帧器，旧分帧器的余数按新帧长切分后入队。 */
    fun resetFrameSplitter(frameBytes: Int) {
        synchronized(stateLock) {
            // Same size does nothing, and the current remainder is kept.
            if (frameSplitter.frameBytes == frameBytes) return
            val remainder = frameSplitter.remainder
            // The old splitter's unsplit bytes are copied out and cleared, then cut by the new
            // splitter; the frames produced are queued for readLoop.
            val leftover = remainder.toByteArray()
            remainder.reset()
            val splitter = FrameSplitter(frameBytes)
            frameSplitter = splitter
            if (leftover.isNotEmpty()) {
                for (packet in splitter.split(leftover)) {
                    pendingFrames.addLast(packet.payload)
                }
            }
            // Logs samples per frame, e.g. 640 B gives 320.
            logger.i("AudioCapture", "分帧器帧长切换：${frameBytes / 2} 采样/帧（携带余数 ${leftover.size} B）")
        }
    }

    companion object {
        /** 命中即进入生存模式的策略原因 */
        val downgradeReasons: Set<String> = setOf("budget_shrink", "survival", "admission", "loss_adapt")

        /**
         * Any number other than 1, 2 or 3 is logged as unknown.
         */
        private fun codecName(codec: Int): String = when (codec) {
            1 -> "pcm16"
            2 -> "opus"
            3 -> "flac"
            else -> "unknown"
        }
    }
}
