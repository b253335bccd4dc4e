/*
 * Keeps one LiveUiState snapshot in a StateFlow and rebuilds it from the transcript buffer in
 * publishState, which every controller callback calls. start() checks the network, sign-in and
 * quota, sets isStarting, wires the controller's callbacks, launches the session and receive
 * loops, and brings up the foreground service. The mic does not open in start(). It opens inside
 * publishState, once the buffer's phase has left IDLE and CONNECTING (and is not ENDED) while
 * isStarting is true, and local recording begins right after. stop() and onSessionFailed raise
 * revision, which ends the retry-state watchers, and tear down capture and the foreground service.
 * History writes pass through one unlimited channel that a single coroutine drains in order, while
 * saved settings load once at construction and awaitReady waits for them.
 */
package app.live

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import app.audio.AudioCapture
import app.auth.AuthSession
import app.capture.CaptureHost
import app.core.AppError
import app.core.Clock
import app.core.Logger
import app.core.Outcome
import app.framing.FrameSplitter
import app.language.LanguageCapabilityLoader
import app.meeting.ForegroundServiceStarter
import app.meeting.LivePresenterActions
import app.meeting.PurchaseRepository
import app.meeting2.AudioCodec
import app.meeting2.AudioFormat as AudioFormat2
import app.meeting2.ClientInfo
import app.meeting2.Hello
import app.meeting2.LoadingStatus
import app.meeting2.Ping
import app.meeting2.SessionEnded
import app.meeting2.TermAuto
import app.recording.RecordingFile
import app.sync.SceneSync
import app.live.ui.LiveSessionLambda
import app.translate.ui.Draft
import app.translate.ui.LanguageSelectorUi
import app.translate.ui.ReconnectPhase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/**
 * 同传现场页的 presenter：持有 UI 状态快照，串起采集、本地录音、连接，以及开始前的网络/登录/额度检查。
 */
class LivePresenter(
    val repository: TranscriptBuffer,
    val transport: LiveController,
    val captureHost: CaptureHost,
    val clock: Clock,
    val scope: CoroutineScope,
    private val tokenService: PurchaseRepository,
    private val sessionService: PurchaseRepository,
    private val glossary: SceneSync,
    private val anchorService: PurchaseRepository,
    val logger: Logger,
    val foreground: ForegroundServiceStarter,
    val audioCapture: AudioCapture,
    private val accountStore: AuthSession,
) {
    /**
     * Copied into audioHint on every publishState, so a change shows only after the next publish.
     */
    var bannerText: String = ""
    var lastStartAt: Long? = null

    /**
     * Starting snapshot, shown before settings load: CONNECTING, 30 sp captions, mic source, en to
     * zh. loadSettings and publishState overwrite most of these fields.
     */
    private val _uiState = MutableStateFlow(
        LiveUiState(
            phase = LivePhase.CONNECTING,
            audioHint = "",
            lines = emptyList(),
            followLatest = true,
            reconnect = ReconnectUi(ReconnectPhase.IDLE, 0, 0L),
            showSourceCaption = true,
            showTargetCaption = true,
            sizeSp = 30.0f,
            captureSource = "mic",
            speakerCount = 1,
            speakers = emptyList(),
            language = LanguageSelectorUi(false, LoadingStatus, "en", "zh"),
            maxContextChars = 2000,
            glossaryEnabled = true,
            anchors = emptyList(),
            targetLangs = emptyList(),
        )
    )
    /**
     * Read-only view for observers; uiState below exposes the same flow as mutable.
     */
    val uiStateFlow: StateFlow<LiveUiState> = _uiState.asStateFlow()

    /** The state as the screen's actions read and write it. */
    val uiState = _uiState

    var sessionJob: Job? = null
    /**
     * Replaced by startHeartbeat, which cancels the previous loop first, and cancelled in
     * handleSessionEnded.
     */
    var heartbeatJob: Job? = null

    /** 为 true 表示已发起开始、等服务端确认后再开麦。 */
    var isStarting = false

    private val startTimeoutMs = 12000L

    /**
     * The foreground-service start launched by start(). It is cancelled by stop(), and by
     * publishState once the mic has opened.
     */
    private var startJob: Job? = null
    /**
     * The saved auto-detect choice. It is taken as settings.autoDetect == true, so a null setting
     * counts as false, and it is shown only while no session id exists.
     */
    private var autoDetectDefault = false
    /**
     * Defaults until loadSettings replaces the whole value. The setters below change single fields
     * with copy().
     */
    var settings = LiveSettings(true, true, 30.0f, "classroom", "mic", "en", "zh", "", null)

    /** 测试员开关：关闭时本场不加载场景/术语/自动总结。 */
    var featuresEnabled = true

    /**
     * Checked first in start(). The default lambda lets every start through unless the container
     * replaces it.
     */
    var isNetworkAvailable: () -> Boolean = { true }

    /**
     * Only toggleTargetLanguage changes this. Each change is copied into the buffer's state and
     * published as targetLangs.
     */
    var selectedTargets: List<String> = emptyList()

    /**
     * limitHint through trialActive are only read here, by publishState, which copies them into
     * each snapshot as they stand.
     */
    var limitHint: Int? = null
    var accountLabel: String? = null
    var upgradeAvailable = false
    var planTier: Int? = null
    var planName: String? = null
    var trialActive = false

    /**
     * The topic from before the last session info was applied. It is captured only while no topic
     * override is set.
     */
    var previousTopic: String? = null

    /** 当前状态版本号，stop / 会话失败时加一，晚到的回调据此丢弃。 */
    var revision: Long = 0

    /**
     * Read from the controller once at construction. Its state drives watchRetryState and the
     * reconnect part of every snapshot.
     */
    private val retryScheduler = transport.retryScheduler

    /**
     * Set through setOnMessage, setOnStop and setOnPause. onLoginRequired runs when start() finds
     * no sign-in, and in endSession with forgetToken.
     */
    var onSuccess: ((String) -> Unit)? = null
    var onLoginRequired: (() -> Unit)? = null
    var onError: ((String?, Long) -> Unit)? = null

    /**
     * The loadSettings coroutine started in init. awaitReady joins it.
     */
    private var settingsJob: Job? = null

    /** The history's writes, one at a time in the order the frames came. */
    private val recordWrites = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    /**
     * trySend on an unlimited channel does not suspend, so non-suspending callers such as stop()
     * can queue a write. The write itself runs later on the drain coroutine started in init.
     */
    fun saveInOrder(write: suspend () -> Unit) {
        recordWrites.trySend(write)
    }

    // After every property above is set: loadSettings reads and writes them on another thread.
    init {
        // Settings loading and the write drain run as separate coroutines in the same scope,
        // concurrently with each other.
        settingsJob = scope.launch { loadSettings() }
        scope.launch {
            // The loop suspends until the next queued write arrives. A failing write is logged and
            // the loop moves on, so one failure does not stop the writes behind it.
            for (write in recordWrites) {
                runCatching { write() }.onFailure { logger.warn("LivePresenter", "写入历史失败", it) }
            }
        }
    }

    /**
     * Updates the buffer and the in-memory settings at once and persists the pair in the
     * background. silent skips sending a config to a running session; startSession uses that
     * because it restarts the session instead.
     */
    fun setLanguagePair(source: String, target: String, silent: Boolean) {
        repository.setLanguagePair(source, target)
        settings = settings.copy(sourceLang = source, targetLang = target)
        scope.launch { tokenService.saveLanguagePair(source, target) }
        // A config goes out only when a session id exists. Before the server assigns one, the pair
        // travels with the next start.
        if (!silent && repository.currentState().sessionId != null) {
            transport.sendConfig(repository.buildConfig())
        }
        publishState()
    }

    /**
     * A null or blank notice leaves the previous notice on screen instead of clearing it.
     */
    fun showNotice(notice: String?) {
        if (!notice.isNullOrBlank()) {
            _uiState.update { it.copy(notice = notice) }
        }
    }

    /**
     * null means the remaining time is unknown and leaves the flag as it is. For example, 0 or
     * -500 sets quotaExhausted true, and 1 sets it false.
     */
    fun updateQuota(remainingMs: Long?) {
        if (remainingMs == null) return
        _uiState.update { it.copy(quotaExhausted = remainingMs <= 0L) }
    }

    fun onSessionFailed(message: String, code: String, requiresRestart: Boolean) {
        synchronized(this) {
            revision += 1L
            isStarting = false
            // isCapturing is read before the state is overwritten. Capture is stopped only if the UI
            // thought it was live or the capture reports that it is running.
            val live = _uiState.value.isCapturing
            if (live || captureHost.audio.isCapturing) {
                runCatching { captureHost.stopCapture() }.exceptionOrNull()?.let {
                    logger.warn("LivePresenter", "停采集失败（继续撤前台服务）", it)
                }
            }
        }
        // Runs outside the lock. A failure is only logged, so the error still reaches the snapshot
        // below.
        runCatching { foreground.stop() }.exceptionOrNull()?.let {
            logger.warn("LivePresenter", "撤前台服务失败", it)
        }
        // Any throw from cancelling the receive loop is swallowed, so the error state below is
        // always written.
        runCatching {
            transport.receiveJob?.cancel()
            transport.receiveJob = null
        }
        // Pending original and translation drafts are cleared together with setting the error, so
        // no half line stays on screen.
        _uiState.update { it.copy(
            error = AppError(code, message, true),
            pendingOriginal = null,
            pendingTranslation = null,
            requiresRestart = requiresRestart,
        ) }
        // isStarting is false by now, so this publish cannot reopen the mic. It reports
        // isCapturing from the capture itself.
        publishState()
    }

    /**
     * The last argument is true only when the audio source is "system". The Boolean is whether the
     * start call succeeded.
     */
    suspend fun startForeground(): Boolean =
        foreground.start("示例应用正在准备系统内录", "点按返回应用", settings.audioSource == "system").isSuccess

    /**
     * The order matters: settings first, then caption toggles, cleared extra terms, scene and
     * auto-summary, language pair, and finally anchors. With featuresEnabled off, the scene is
     * forced to "classroom" with no template, no anchors and no auto-summary.
     */
    suspend fun loadSettings() {
        settings = sessionService.loadSettings()
        autoDetectDefault = settings.autoDetect == true
        val loaded = settings
        repository.current = repository.current.copy(
            sourceCaptionEnabled = loaded.sourceCaptionEnabled,
            targetCaptionEnabled = loaded.targetCaptionEnabled,
        )
        repository.setExtraTerms(emptyList())
        if (featuresEnabled) {
            repository.setScene(settings.scene, settings.audioSource)
            repository.setAutoSummarize(settings.autoSummarize)
        } else {
            repository.setSceneTemplate(null)
            repository.setAnchors(emptyList())
            repository.setAutoSummarize(false)
            repository.setScene("classroom", settings.audioSource)
            logger.info("LivePresenter", "测试员开关关闭：本场不加载场景/术语/自动总结")
        }
        repository.setLanguagePair(settings.sourceLang, settings.targetLang)
        if (featuresEnabled) {
            // A failed anchor read becomes an empty list, so the session still starts, only
            // without anchors.
            val anchors = runCatching { anchorService.database.glossaryDao().loadAll().map { it.term } }
            val error = anchors.exceptionOrNull()
            if (error != null) {
                logger.warn("LivePresenter", "读已确认术语锚失败，本次 session.start 不带锚", error)
            }
            val list = anchors.getOrDefault(emptyList())
            repository.setAnchors(list)
            logger.info("LivePresenter", "已确认术语锚 ${list.size} 个，随 session.start 上行")
        }
        val fontSize = settings.fontSize
        val sourceState = repository.currentState()
        // A caption shows only when the buffer reports it both available and enabled. The target
        // check below follows the same rule.
        val showSource = sourceState.sourceCaptionAvailable && sourceState.sourceCaptionEnabled
        val targetState = repository.currentState()
        // sizeSp is set only here. publishState recomputes the two caption flags in the same way
        // on every call.
        _uiState.update { current -> current.copy(
            showSourceCaption = showSource,
            showTargetCaption = targetState.targetCaptionAvailable && targetState.targetCaptionEnabled,
            sizeSp = fontSize,
        ) }
        publishState()
    }

    /** 跟随重试调度的状态刷新 UI，直到本轮版本号失效。 */
    fun watchRetryState() {
        // The revision is captured at call time. takeWhile stops collecting at the first retry
        // state emitted after revision has changed. For example, a watcher started at 3 publishes
        // nothing more once stop() makes revision 4.
        val rev = revision
        scope.launch {
            retryScheduler.state.takeWhile { revision == rev }.collect { publishState() }
        }
    }

    // The controller calls back from its own threads: one at a time, or two of them open the mic.
    @Synchronized
    fun publishState() {
        // Two parts: an optional mic-opening step while a start is pending, then a full copy of
        // the buffer's state into the snapshot.
        val state = repository.currentState()
        if (isStarting) {
            val audio = captureHost.audio
            val capturing = audio.isCapturing
            if (!capturing) {
                val phase = state.phase
                // The capture opens only after the buffer has moved past IDLE and CONNECTING
                // without reaching ENDED, which is how the server's confirmation shows here.
                if (phase != LivePhase.IDLE && phase != LivePhase.CONNECTING && phase != LivePhase.ENDED && !capturing) {
                    // 服务端已确认开始：按 16 kHz 单声道 pcm16 打开 AudioRecord
                    val started: Outcome<Unit> = run capture@{
                        if (capturing) return@capture Outcome.Ok(Unit)
                        // A result of 0 or below means this device cannot record 16 kHz mono
                        // pcm16, or the query failed.
                        val minBufferSize = AudioRecord.getMinBufferSize(
                            16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
                        )
                        if (minBufferSize <= 0) {
                            return@capture Outcome.Err(
                                AppError.local(
                                    "LOCAL_AUDIO_UNSUPPORTED",
                                    "本机 AudioRecord 不支持 16 kHz 单声道（getMinBufferSize=$minBufferSize）"
                                )
                            )
                        }
                        // For example, a minimum of 1280 bytes with a multiplier of 4 gives a
                        // 5120-byte buffer.
                        val bufferBytes = minBufferSize * audio.bufferMultiplier
                        val record = try {
                            val playbackConfig = audio.playbackConfig
                            // With a playback config, the record captures other apps' playback
                            // (the Builder with AudioPlaybackCaptureConfig needs Android 10).
                            // Otherwise it records the mic through the VOICE_RECOGNITION source.
                            if (playbackConfig != null) {
                                AudioRecord.Builder()
                                    .setAudioFormat(
                                        AudioFormat.Builder().setSampleRate(16000)
                                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                            .setChannelMask(AudioFormat.CHANNEL_IN_MONO).build()
                                    )
                                    .setBufferSizeInBytes(bufferBytes)
                                    .setAudioPlaybackCaptureConfig(playbackConfig)
                                    .build()
                            } else {
                                AudioRecord(
                                    MediaRecorder.AudioSource.VOICE_RECOGNITION, 16000,
                                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes
                                )
                            }
                        } catch (e: Exception) {
                            // Construction threw, so no record exists to release. The error
                            // carries the exception as its cause.
                            audio.logger.recordError(e)
                            return@capture Outcome.Err(
                                AppError("LOCAL_AUDIO_RECORD_FAILED", null, false, e, "AudioRecord 构造失败：" + e.message)
                            )
                        }
                        // An uninitialized record is released before returning, so it does not
                        // keep holding the audio device.
                        if (record.state != AudioRecord.STATE_INITIALIZED) {
                            record.release()
                            return@capture Outcome.Err(
                                AppError.local(
                                    "LOCAL_AUDIO_RECORD_FAILED",
                                    "AudioRecord 初始化失败（state=" + record.state + "，通常是被其它应用占用）"
                                )
                            )
                        }
                        // 320 frames at 16000 Hz is one notification every 20 ms.
                        record.setPositionNotificationPeriod(320)
                        record.startRecording()
                        // startRecording can return without recording, for example when the mic is
                        // busy, so the state is checked and the record released.
                        if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                            record.release()
                            return@capture Outcome.Err(
                                AppError.local("LOCAL_AUDIO_RECORD_FAILED", "startRecording 之后状态不是 RECORDING")
                            )
                        }
                        audio.record = record
                        audio.framesRead = 0L
                        // Under stateLock: the sent-frame count is reset, a FrameSplitter is sized
                        // to the codec's frame bytes, and frames left from an earlier capture are
                        // dropped before the first new read.
                        synchronized(audio.stateLock) {
                            val frames = audio.codecState
                            frames.sentFrames = 0L
                            audio.frameSplitter = FrameSplitter(frames.frameBytes())
                            audio.pendingFrames.clear()
                        }
                        // The frame clock is reset under its own lock before readLoop starts
                        // reading.
                        synchronized(audio.clockLock) {
                            audio.firstFrameAt = 0L
                            audio.lastFrameAt = -1L
                        }
                        // isCapturing turns true before readJob exists, so any publishState from
                        // here on skips this capture block and reports isCapturing as true.
                        audio.isCapturing = true
                        // readLoop runs on the IO dispatcher in the capture's own scope, not in
                        // the presenter's scope.
                        audio.readJob = audio.scope.launch(Dispatchers.IO) { audio.readLoop(record) }
                        // The codec number is turned into a name here only for the log line below.
                        val codec = when (audio.activeCodec) {
                            1 -> "pcm16"
                            2 -> "opus"
                            3 -> "flac"
                            else -> "unknown"
                        }
                        val frameMs = synchronized(audio.stateLock) { audio.codecState.frameMs }
                        audio.logger.info(
                            "AudioCapture",
                            "采集已启动：16 kHz 单声道 pcm16，codec=" + codec + "，帧长 " + frameMs +
                                " ms，缓冲 " + bufferBytes + " B，supportedCodecs=" + audio.supportedCodecs()
                        )
                        Outcome.Ok(Unit)
                    }
                    if (started.isSuccess) {
                        val recording = captureHost.recording
                        // With saving turned off, the recording state is set to disabled with zero
                        // elapsed time, and no file is created.
                        if (!recording.saveLocally()) {
                            recording.logger.info("Recording", "「保存本地」已关闭：本次不录音")
                            recording.state.value = recording.state.value.copy(
                                enabled = false, active = false, elapsedSeconds = 0
                            )
                        } else {
                            val now = System.currentTimeMillis()
                            val writer = recording.writer
                            // A file already open counts as recording, so neither a second file
                            // nor a second write loop is created.
                            val recordStarted: Outcome<Unit> = if (writer.currentFile != null) {
                                Outcome.Ok(Unit)
                            } else {
                                val files = writer.files
                                val created = runCatching {
                                    // The file lives in the cache dir's recording-tmp folder and
                                    // is named by the start time in milliseconds. A leftover file
                                    // with the same name is deleted first.
                                    val dir = File(files.context.cacheDir, "recording-tmp")
                                    dir.mkdirs()
                                    val file = File(dir, "rec-$now.pcm")
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    RecordingFile(file, now)
                                }
                                val error = created.exceptionOrNull()
                                // A failure becomes a LOCAL_UNKNOWN error whose message falls back
                                // to the exception's class name.
                                val fileOutcome: Outcome<RecordingFile> = if (error == null) {
                                    Outcome.Ok(created.getOrThrow())
                                } else {
                                    files.logger.warn("RecordingFiles", "录音临时文件创建失败", error)
                                    val message = error.message ?: error::class.simpleName
                                    Outcome.Err(
                                        AppError.withCause("LOCAL_UNKNOWN", "录音临时文件创建失败：$message", cause = error)
                                    )
                                }
                                val file = fileOutcome.getOrNull()
                                if (file == null) {
                                    writer.logger.warn(
                                        "PcmWavRecorder", "录音未开始：" + fileOutcome.errorOrNull()?.describe(), null
                                    )
                                    // map { } turns the failed Outcome<RecordingFile> into
                                    // Outcome<Unit> and keeps its error.
                                    fileOutcome.map { }
                                } else {
                                    // The writer's fields are reset before writeLoop launches, so
                                    // the loop starts from zero counts and no stale error.
                                    writer.currentFile = file
                                    writer.lastError = null
                                    writer.finished = false
                                    writer.bytesWritten = 0L
                                    writer.frameCount = 0
                                    // A fresh channel bounded by queueCapacity; the write loop
                                    // reads frames from it.
                                    val frames = Channel<ByteArray>(writer.queueCapacity)
                                    writer.frames = frames
                                    writer.writeJob = writer.scope.launch(writer.dispatcher) {
                                        writer.writeLoop(file, frames)
                                    }
                                    writer.logger.info(
                                        "PcmWavRecorder",
                                        "录音开始：" + file.file.name + "（队列 " + writer.queueCapacity + " 帧）"
                                    )
                                    Outcome.Ok(Unit)
                                }
                            }
                            // startedAt uses the same now as the file name. recordedSessionId is
                            // taken from the recording's title.
                            if (recordStarted.isSuccess) {
                                recording.startedAt = now
                                recording.state.value = recording.state.value.copy(
                                    enabled = true,
                                    active = true,
                                    recordedSessionId = recording.title,
                                    elapsedSeconds = 0,
                                )
                            } else {
                                // A recording failure leaves the capture running. Only the problem
                                // text is shown, with a fallback message when no error is known.
                                val current = recording.state.value
                                val error = recordStarted.errorOrNull()
                                recording.state.value = current.copy(
                                    active = false,
                                    lastProblem = error?.displayMessage() ?: "录音没开始（原因未知）",
                                )
                            }
                        }
                    }
                    // Capture failures reach the snapshot's error. Recording failures do not,
                    // because they only change the recording state.
                    started.onFailure { error -> _uiState.update { it.copy(error = error) } }
                    // Clearing isStarting on failure stops later publishes from trying to open the
                    // mic again.
                    if (!started.isSuccess) {
                        isStarting = false
                    } else {
                        logger.info("LivePresenter", "服务端已确认开始 ⇒ 现在开麦")
                        watchRetryState()
                        startJob?.cancel()
                        startJob = null
                        // JVM monitors are reentrant, so this nested call does not deadlock. With
                        // isCapturing now true, it skips the capture block and only refreshes the
                        // snapshot.
                        publishState()
                    }
                }
            }
        }
        // Everything below runs on every call, whether or not a start is pending.
        val retry = retryScheduler.state.value
        // A line's position is its final sequence when it has one, and its draft sequence
        // otherwise. For example, finalSeq -1 and draftSeq 7 give 7.
        val lines = state.lines.map { segment ->
            var position = segment.finalSeq
            if (position < 0) {
                position = segment.draftSeq
            }
            UiLine(segment.windowId, segment.sourceText, segment.state, position)
        }
        // autoDetect comes from the session while a session id exists, and from the saved default
        // before that.
        _uiState.update { current -> current.copy(
            phase = state.phase,
            lineCount = state.lineCount,
            translatedCount = state.translatedCount,
            title = state.title,
            audioHint = bannerText,
            lines = lines,
            reconnect = ReconnectUi(retry.phase, retry.attempt, retry.nextDelayMs),
            showSourceCaption = state.sourceCaptionAvailable && state.sourceCaptionEnabled,
            showTargetCaption = state.targetCaptionAvailable && state.targetCaptionEnabled,
            sessionId = state.sessionId,
            isCapturing = captureHost.audio.isCapturing,
            captureSource = settings.audioSource,
            elapsedMs = state.elapsedMs,
            speakerCount = state.speakerCount,
            endedReason = state.endReason,
            speakers = state.speakers,
            language = current.language.copy(
                autoDetect = if (state.sessionId != null) state.autoDetect else autoDetectDefault,
                requestedSource = state.detectedSource,
                requestedTarget = state.detectedTarget,
            ),
            topic = state.topic,
            maxContextChars = state.maxContextChars,
            lineLimit = repository.maxLines,
            summary = state.summary,
            glossaryEnabled = state.glossaryEnabled,
            anchors = state.anchors,
            startedAt = state.startedAt,
            paused = state.paused,
            reconnecting = state.reconnecting,
            remainingMinutes = state.remainingMinutes,
            topicOverride = state.topicOverride,
            pendingTermCount = state.pendingTerms.size,
            limitHint = limitHint,
            targetLangs = selectedTargets,
            upgradeAvailable = upgradeAvailable,
            planTier = planTier,
            planName = planName,
            trialActive = trialActive,
            accountLabel = accountLabel,
            appliedTerms = state.appliedTerms.map { it.term to it.translation },
            autoSummarizeTerms = settings.autoSummarize,
            autoTerms = state.autoTerms.map { it.term to it.translation },
        ) }
    }

    /**
     * Ignored entirely when featuresEnabled is off, so the tester switch also blocks server
     * session info.
     */
    fun updateSessionInfo(
        title: String?,
        subtitle: String?,
        tags: List<String>?,
        modelPlanId: String?,
        meetingSupportsLocalAudio: Boolean?,
        voiceCloneEnrolled: Boolean?,
    ) {
        if (!featuresEnabled) return
        // previousTopic is captured only when no override is set, so an override never becomes the
        // remembered topic.
        if (repository.currentState().topicOverride == null) {
            previousTopic = repository.currentState().topic
        }
        repository.applySessionInfo(title, subtitle, tags, modelPlanId, meetingSupportsLocalAudio, voiceCloneEnrolled)
        publishState()
    }

    /**
     * Changes only the in-memory settings. Unlike the language pair and the audio source, nothing
     * is persisted here.
     */
    fun setAutoSummarize(enabled: Boolean) {
        settings = settings.copy(autoSummarize = enabled)
        repository.setAutoSummarize(enabled)
        val message = "AI 自动总结术语：" + if (enabled) "已开启" else "已关闭（此后不再入库）"
        logger.info("LivePresenter", message)
        if (repository.currentState().sessionId != null) {
            transport.sendConfig(repository.buildConfig())
        }
        publishState()
    }

    /**
     * The scene is reapplied with the new source, the source is saved in the background, and
     * captureSource changes in the snapshot at once.
     */
    fun setAudioSource(source: String) {
        settings = settings.copy(audioSource = source)
        repository.setScene(settings.scene, source)
        scope.launch { tokenService.saveAudioSource(source) }
        _uiState.update { it.copy(captureSource = source) }
        publishState()
    }

    /**
     * Returns at once if the snapshot already shows capturing, which start() sets optimistically
     * below, so a second tap before the next publish does nothing.
     */
    fun start() {
        if (_uiState.value.isCapturing) return
        if (!isNetworkAvailable()) {
            logger.info("LivePresenter", "设备没有可用网络，拦下这次开始同传")
            _uiState.update { it.copy(
                error = AppError("LOCAL_NETWORK_UNREACHABLE", "当前没有可用的网络连接", true),
            ) }
            return
        }
        // 读登录态失败时按已登录处理
        val loggedIn = runCatching { accountStore.sessionState.value.isSignedIn }.getOrDefault(true)
        if (!loggedIn) {
            logger.info("LivePresenter", "未登录：拦下这次开始同传，把用户送到登录页（登录成功后再点一次）")
            onLoginRequired?.invoke()
            return
        }
        // An unknown quota, or a throw while reading it, lets the start go ahead. For example,
        // remainingMs 0 refuses it and 1 lets it through.
        val remaining = runCatching { accountStore.quotaState.value.remainingMs }.getOrNull()
        if (remaining != null && remaining <= 0L) {
            logger.info("LivePresenter", "额度已用完（remainingMs=$remaining），拒绝开始同传")
            _uiState.update { it.copy(
                error = AppError("QUOTA_EXCEEDED", "额度已用完，无法开始同传", false),
                quotaExhausted = true,
            ) }
            return
        }

        // isStarting is set before the callbacks are wired, so the first phase or connect publish
        // can open the mic.
        isStarting = true
        watchRetryState()

        // Every connection event funnels into publishState, which turns the buffer's state into
        // the snapshot.
        transport.onConnected = { publishState() }
        transport.onNotice = { showNotice(it) }
        transport.onQuotaRemaining = { updateQuota(it) }
        transport.onPhaseChanged = { publishState() }
        // A controller failure never asks for a restart.
        transport.onFailed = { message, code -> onSessionFailed(message, code, false) }
        transport.onSegments = { publishState() }
        transport.onSessionInfo = { publishState() }
        transport.onSpeakers = { publishState() }
        transport.onSummary = { publishState() }
        transport.onTerms = { publishState() }
        transport.onSessionStarted = { publishState() }
        transport.onPaused = { publishState() }
        transport.onReconnecting = { publishState() }
        transport.onEnded = { publishState() }
        transport.onElapsed = { publishState() }
        // The handlers of the controller's own frames: the hello's answer, the end, the codec and
        // the audio policy, the lines to keep, the terms it learned, and every change for the screen.
        transport.onHelloOk = LivePresenterActions(this, 17)
        transport.onEndedWithCode = LiveSessionLambda(this, 1)
        transport.onHeartbeat = LivePresenterActions(this, 8)
        transport.onAudioSwitch = LivePresenterActions(this, 9)
        transport.onDraftMessage = LivePresenterActions(this, 11)
        transport.onFlush = LivePresenterActions(this, 12)
        transport.onWindowUpdate = LivePresenterActions(this, 13)
        transport.onFinished = LivePresenterActions(this, 14)
        transport.onTermAuto = LivePresenterActions(this, 15)
        transport.onPublished = LivePresenterActions(this, 16)

        // An unknown release falls back to an empty string.
        val clientInfo = ClientInfo(appVersion = clientVersion, osVersion = Build.VERSION.RELEASE ?: "", deviceId = settings.deviceId)
        val audio = captureHost.audio
        // flac is preferred over opus, and opus over pcm16.
        val codec = if (audio.flacAvailable) {
            "flac"
        } else if (audio.opusAvailable) {
            "opus"
        } else {
            "pcm16"
        }
        // Codec numbers start at 1, so code 1 maps to AudioCodec.all[0].
        val audioFormat = AudioFormat2(codec, supportedCodecs = audio.supportedCodecs().map { AudioCodec.all[it - 1] })
        val sessionStart = Hello(1, clientInfo, audioFormat, null, null)
        // Earlier connect and receive jobs are cancelled before new ones launch, so each start
        // runs one session loop and one receive loop.
        transport.connectJob?.cancel()
        transport.connectJob = transport.scope.launch { transport.runSession(sessionStart) }
        transport.receiveJob?.cancel()
        transport.receiveJob = transport.scope.launch { transport.receiveLoop() }

        // isCapturing is set optimistically here. The next publishState replaces it with the real
        // capture state.
        _uiState.update { it.copy(isCapturing = true, error = null) }
        startJob?.cancel()
        // The foreground service starts in its own job, which stop() or the opened mic can cancel.
        startJob = scope.launch { startForeground() }
    }

    /**
     * The shared monitor keeps stop() from interleaving with publishState opening the mic. Raising
     * revision ends the retry-state watchers.
     */
    fun stop(reason: String = "user") {
        synchronized(this) {
            isStarting = false
            startJob?.cancel()
            startJob = null
            revision += 1L
            captureHost.stopCapture()
        }
        transport.receiveJob?.cancel()
        transport.receiveJob = null
        // The stop goes out and the link closes before anything starts again, so a restart's new
        // link is not the one closed. A foreground stop failure is ignored.
        transport.sendStop(reason)
        // The server's session.ended no longer comes back here: the history row is closed now.
        val ended = repository.currentState()
        // Without a session id nothing is saved. Otherwise the end is queued behind earlier
        // history writes with the current translated count.
        ended.sessionId?.let { id -> saveInOrder { saveSessionEnd(id, reason, ended.translatedCount) } }
        runCatching { foreground.stop() }
        // The session reads as ended, as after the server's session.ended, with no draft left.
        repository.lines.removeAll { it.state is Draft }
        repository.current = repository.current.copy(phase = LivePhase.ENDED)
        repository.commit(emptyList())
        _uiState.update { it.copy(
            isCapturing = false,
            pendingOriginal = null,
            pendingTranslation = null,
        ) }
        // isStarting is false here, so this publish only reports the ended state and the real
        // capture flag.
        publishState()
    }

    /** 勾选/取消目标语言：至少留一个，最多 10 个。 */
    fun toggleTargetLanguage(code: String) {
        val maxSelected = 10
        var selected = selectedTargets
        // Removing a code is refused when it would leave none. For example, [en] stays [en] when
        // en is tapped.
        if (selected.contains(code)) {
            if (selected.size > 1) {
                selected = selected - code
            }
        } else if (maxSelected > 1) {
            // Adding is refused at 10 selected, so an 11th code is ignored.
            if (selected.size < maxSelected) {
                selected = selected + code
            }
        } else {
            selected = listOf(code)
        }
        selectedTargets = selected
        // The list is copied into the buffer's state so that the next published snapshot and the
        // buffer agree.
        repository.current = repository.current.copy(targetLangs = selected)
        publishState()
    }

    // ---- What the screen's actions and the handlers of the controller's frames use

    /** The server's language table, for the pair picker; set by the container. */
    var languages: LanguageCapabilityLoader? = null

    var savedSource: String? = null

    /** When the server's capacity banner first showed; null while it does not. */
    var remainingMs: Long? = null

    /** The connection id of the last hello.ok. */
    var lastErrorCode: String? = null

    var pollJob: Job? = null

    /** Where the session's lines are kept (the history store). */
    val recordRepository get() = sessionService.history

    /** ENGINE_OVERLOADED: wait this long before starting again, with the server's detail. */
    var timeoutMs: Int? = null
    var roomToken: String? = null
    var isPaused = false
    var isMicMuted = false

    // The live route's names for these members

    fun setQuotaExhausted(remainingMs: Long?) = updateQuota(remainingMs)

    /**
     * A null URL clears the one shown.
     */
    fun showWarning(purchaseUrl: String?) {
        _uiState.update { it.copy(purchaseUrl = purchaseUrl) }
    }

    fun setOnMessage(callback: ((String) -> Unit)?) {
        onSuccess = callback
    }

    /**
     * onLoginRequired runs both when start() finds no sign-in and in endSession with forgetToken.
     */
    fun setOnStop(callback: (() -> Unit)?) {
        onLoginRequired = callback
    }

    /** Quota gone: the route's way to more minutes. */
    fun setOnPause(callback: (() -> Unit)?) {
        // The route's callback ignores both error arguments, and null clears onError.
        onError = callback?.let { { _, _ -> it() } }
    }

    /** The route shows this session; whether the newest line stays in view. */
    fun attach(followLatest: Boolean, traceLayout: Boolean) {
        _uiState.update { it.copy(followLatest = followLatest) }
    }

    /** The route has left; a running session goes on under the foreground service. */
    fun detach() = Unit

    /** Nothing to bind ahead: the capture opens its AudioRecord once the server confirms. */
    fun bindAudio(context: android.content.Context) = Unit

    fun unbindAudio(context: android.content.Context) = Unit

    /** The saved settings are loaded; a scene applied before that would be overwritten. */
    suspend fun awaitReady() {
        // Returns at once when loading has already finished.
        settingsJob?.join()
    }

    /** The session's state as the route reads it. */
    val state: StateFlow<LiveUiState> get() = uiStateFlow

    /** A scene and its terms for the session; a running session gets them at once. */
    fun startSession(sceneId: String, terms: List<String>) {
        // The scene and terms replace the earlier ones. A config goes out only when a session is
        // running.
        repository.setScene(sceneId, settings.audioSource)
        repository.setExtraTerms(terms)
        if (repository.currentState().sessionId != null) transport.sendConfig(repository.buildConfig())
        publishState()
    }

    /** System audio: the foreground service for screen capture comes up before the consent is asked. */
    suspend fun onScreenCaptureRequested() {
        // The result of startForeground is not used here.
        startForeground()
    }

    /** Another language pair: kept, and a running session starts over with it. */
    fun startSession(source: String, target: String, forRestart: Boolean = false, autoDetect: Boolean = false) {
        // The pair is stored silently and auto-detect is set on the buffer. A capturing session is
        // stopped with reason "switch" and started again with a new hello, unless forRestart is
        // set.
        setLanguagePair(source, target, true)
        repository.current = repository.current.copy(autoDetect = autoDetect)
        if (_uiState.value.isCapturing && !forRestart) {
            stop("switch")
            start()
        }
    }

    /** Pings the server every 15 s while capturing; the pongs give the round trip time. */
    fun startHeartbeat() {
        // The loop checks isCapturing before each ping, so it ends within one 15 s wait after
        // capture stops. Earlier loops are cancelled first.
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch {
            while (_uiState.value.isCapturing) {
                transport.sendConfig(Ping(clock.now()))
                delay(15_000L)
            }
        }
    }

    /** Ends the session with [message]; [forgetToken] when the sign-in itself is gone. */
    fun endSession(message: String, code: String, forgetToken: Boolean) {
        // The session is failed without asking for a restart, then sign-in is requested if the
        // token is to be forgotten.
        onSessionFailed(message, code, false)
        if (forgetToken) onLoginRequired?.invoke()
    }

    /** Whether the server lets this session pick its languages. */
    fun applyLiveConfig(languagesEnabled: Boolean) {
        _uiState.update { it.copy(language = it.language.copy(entryAdvertised = languagesEnabled)) }
    }

    suspend fun loadLanguages() {
        // Without a loader, the status is left as it is. refresh is called with false.
        val status = languages?.refresh(false) ?: return
        _uiState.update { it.copy(language = it.language.copy(status = status)) }
    }

    /** The engine as the last error frames told it: busy for a while, unavailable, or fine. */
    fun applyPlayStates(signals: List<EngineSignal>) {
        // The list must not be empty, because last() throws on an empty list. For example,
        // [Unavailable, an overload] gives busy true and unavailable false.
        val last = signals.last()
        _uiState.update { it.copy(
            engineBusy = last is RecordEngineOverloaded,
            busyRetryAfterMs = (last as? RecordEngineOverloaded)?.retryAfterMs,
            busyDetail = (last as? RecordEngineOverloaded)?.detail,
            engineUnavailable = last == EngineSignal.Unavailable,
        ) }
    }

    /** Lines whose draft a final just replaced are marked for a short while. */
    suspend fun refreshPlayReplace() {
        // After 600 ms the whole marker set is cleared, including markers added during the wait.
        delay(600L)
        _uiState.update { it.copy(playReplaceFor = emptySet()) }
    }

    suspend fun handleSessionEnded(ended: SessionEnded) {
        // The heartbeat stops here. The end is recorded with the server's final count rather than
        // the presenter's translated count, and nothing is saved without a session id.
        heartbeatJob?.cancel()
        heartbeatJob = null
        logger.info("LivePresenter", "会话结束：${ended.reason}（${ended.stats.finals} 条定稿）")
        repository.currentState().sessionId?.let { id -> saveInOrder { saveSessionEnd(id, ended.reason, ended.stats.finals) } }
    }

    fun handleTermAuto(term: TermAuto) {
        // Only logged and republished; the buffer's state holds the term itself.
        logger.info("LivePresenter", "AI 学到术语：${term.term} → ${term.translation}")
        publishState()
    }

    companion object {
        /** stop() with its default reason, in the form the Java callers use. */
        @JvmStatic fun onUserSignedOut(presenter: LivePresenter) = presenter.stop()

        /**
         * Sent as appVersion in every hello. As a mutable JvmField, Java code can set it before
         * start().
         */
        @JvmField
        var clientVersion = "0.1.0"

        @JvmField
        var clientPlatform = "Android"
    }
}
