/*
 * Turns the server's live-subtitle message stream into the shared transcript store and published
 * snapshots, and runs the connect-and-resume loop around it. connect2 collects dispatcher.events
 * and passes each message first to reduce and then to notify. reduce updates store.current and
 * store.lines by message type, sends any Action payloads back to the server, and publishes the
 * snapshot. notify then fires the presenter callbacks. runSession and receiveLoop share the
 * listening flag, so a hello is sent only once connect2 is collecting and its reply cannot be
 * missed. receiveLoop must therefore run alongside runSession, and after a retryable drop it
 * resends the stored hello with resumeSessionId.
 */
package app.live

import app.api.Disconnected
import app.api.Message
import app.api.WsEvent
import app.common.Clock
import app.common.Logger
import app.meeting.WsClient
import app.meeting2.Ack
import app.meeting2.AudioPolicy
import app.meeting2.ClientLog
import app.meeting2.ErrorMessage
import app.meeting2.ErrorMessages
import app.meeting2.Hello
import app.meeting2.HelloOk
import app.meeting2.PongFrame
import app.meeting2.SessionEnded
import app.meeting2.SessionReady
import app.meeting2.SessionStateMsg
import app.meeting2.SessionStop
import app.meeting2.SubtitleDraft
import app.meeting2.SubtitleFinal
import app.meeting2.SubtitleRevise
import app.meeting2.TermApplied
import app.meeting2.TermAuto
import app.meeting2.UsageTickFrame
import app.meeting2.WireState
import app.wav.WavUtils
import app.translate.ui.Draft
import app.translate.ui.Draft2
import app.translate.ui.Final
import app.translate.ui.MaskRef
import app.translate.ui.Result
import app.translate.ui.RetryScheduler
import com.privitro.translate.protocol.AudioCodecSwitchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * 直播状态控制器：收服务器消息、归并进 [LiveStore]、给 UI 出快照。
 *
 * Compose 侧读 state 和 lines 时用 collectAsState() 订阅。
 */
class LiveController(
    val store: TranscriptBuffer,
    val dispatcher: WsClient,
    private val clock: Clock,
    val scope: CoroutineScope,
    // 连接失败后，第 i 次重试前等 backoffMs[i] ms
    private val backoffMs: List<Long>,
    val logger: Logger,
) {
    /** 状态的只读镜像。Compose 侧用 collectAsState() 订阅来刷新界面。 */
    val state = MutableStateFlow(store.currentState())

    /** 最近一次处理消息产生的事件列表；没有事件时不更新。 */
    val lines = MutableStateFlow<List<Any?>>(emptyList())

    /** 服务端回过 AUTH_EXPIRED：本次连接结束后要先刷 token 再重连。 */
    var authExpired = false

    var connectJob: Job? = null
    var watchdogJob: Job? = null
    var connectedAtMs: Long = -1L
    var lastFrameAtMs: Long = -1L
    val exchangeTimeoutMs: Long = 30_000L

    var onReconnect: ((Any?, Any?, Any?) -> Unit)? = null
    var onDeliver: ((Any?) -> Unit)? = null
    /** 每有服务器消息处理完就调一次，参数是最新快照。 */
    var onPublished: ((TranscriptState) -> Unit)? = null
    /**
     * Invoked at the start of the HelloOk branch, before store.current takes the new session
     * fields, so the snapshot it could read still holds the previous values.
     */
    var onHelloOk: ((HelloOk) -> Unit)? = null
    var onLinesChanged: ((List<Any?>) -> Unit)? = null
    var onLineMessage: ((Any?) -> Unit)? = null
    var onClose: ((Any?) -> Unit)? = null
    var onCancel: ((Any?) -> Unit)? = null
    /**
     * Only the SessionEnded branch calls this, passing the end reason and always null for the
     * error argument.
     */
    var onEndedWithCode: ((String?, ErrorMessage?) -> Unit)? = null
    /**
     * Receives the SessionReady frame after its fields are committed to the store.
     */
    var onDraftMessage: ((SessionReady) -> Unit)? = null
    /**
     * For AudioPolicy and AudioCodecSwitchRequest these two callbacks are the whole handling:
     * reduce changes no store state for them, yet still publishes the unchanged snapshot.
     */
    var onHeartbeat: ((AudioPolicy) -> Unit)? = null
    var onAudioSwitch: ((AudioCodecSwitchRequest) -> Unit)? = null
    var onFlush: ((SubtitleFinal) -> Unit)? = null
    var onWindowUpdate: ((SubtitleRevise) -> Unit)? = null
    var onTermAuto: ((TermAuto) -> Unit)? = null
    var onFinished: ((SessionEnded) -> Unit)? = null

    /** 会话事件流，客户端启动后一直监听。返回说明本次连接因什么断的；正常收完返回 null。 */
    suspend fun connect2(): Break? {
        // The subscription hook flips listening to true only when collection actually starts,
        // which is what runSession and the resend in receiveLoop wait on before sending a hello.
        try {
            // Messages are reduced one at a time in arrival order. A drop of the link ends the
            // collection with its reason.
            dispatcher.events.onSubscription { listening.value = true }.collect {
                when (it) {
                    is Message -> {
                        // reduce runs before notify, so the callbacks fired by notify already see
                        // store.current updated by this message.
                        reduce(it.message)
                        notify(it.message)
                    }
                    is Disconnected -> throw TransportDisconnectedException(it.reason, it.retryable, authExpired)
                    is WsEvent.Open -> Unit
                    else -> reduce(it)
                }
            }
            // Reached only if the event flow completes without a Disconnected event; receiveLoop
            // takes this null as the end of receiving and returns.
            return null
        } catch (e: TransportDisconnectedException) {
            // Only TransportDisconnectedException becomes a reason. Any other exception propagates
            // to the caller.
            return Break(e.reason, e.retryable, e.authExpired)
        } finally {
            // Reset on every exit, normal or not, so a hello queued for the next connection waits
            // until connect2 subscribes again.
            listening.value = false
        }
    }

    /**
     * Folds one message into the store, builds a list of events for it, sends every Action in that
     * list through the dispatcher, and always ends by publishing. Each branch sets events itself;
     * a branch that leaves it empty still publishes the new snapshot but does not touch lines.
     */
    suspend fun reduce(msg: Any) {
        var events: List<Any?> = emptyList()
        // Stamps the store with the current time before any branch runs, so every branch of this
        // call sees the same now.
        store.now = store.clock.now()

        // Checked before the when and independently of it, so the flag is set even though the
        // message then also goes through the generic ErrorMessage branch below.
        if (msg is ErrorMessage && msg.code == "AUTH_EXPIRED") {
            authExpired = true
            logger.w("LiveController", "服务端回了 AUTH_EXPIRED：本次连接结束后先刷 token 再重连", null)
        }

        // Defaults to EngineSignal.None and is appended after commit in the HelloOk, SessionReady
        // and non-UNKNOWN_TYPE error branches. Those branches therefore always publish a non-empty
        // list, even when nothing special happened.
        var signal: Any = EngineSignal.None

        when (msg) {
            is HelloOk -> {
                onHelloOk?.invoke(msg)
                val limits = msg.limits
                val features = msg.features
                // 服务端不给或给了非正值时用 2000 托底
                val maxContext = limits.maxContextChars?.takeIf { it > 0 } ?: 2000
                store.current = store.current.copy(
                    phase = LivePhase.CONNECTING,
                    sessionId = msg.sessionId,
                    draftEnabled = features.contains("draft"),
                    maskEnabled = features.contains("mask"),
                    senderLanguagesEnabled = features.contains("languages"),
                    maxContextChars = maxContext,
                    resumed = msg.resumed,
                    resumedAfterRestart = msg.resumedAfterRestart,
                    resumeWindowSecs = limits.resumeWindowSecs,
                )
                store.commit(events)
                // The signal is added after commit, so commit receives the list without it, while
                // publish and lines get it.
                events = events + signal
            }
            is SessionReady -> {
                store.current = store.current.copy(
                    sessionId = msg.sessionId,
                    asrModel = msg.asrModel,
                    mtModel = msg.mtModel,
                    contextSource = msg.contextSource,
                    startedAt = msg.startedAtMs,
                )
                store.commit(events)
                events = events + signal
                onDraftMessage?.invoke(msg)
            }
            is AudioPolicy -> onHeartbeat?.invoke(msg)
            is AudioCodecSwitchRequest -> onAudioSwitch?.invoke(msg)
            is SessionStateMsg -> {
                val wire = msg.state
                // A wire value missing from WireState.byWire maps to DEGRADED instead of failing.
                val phase = when (WireState.byWire[wire]) {
                    null -> LivePhase.DEGRADED
                    WireState.CONNECTING -> LivePhase.CONNECTING
                    WireState.LISTENING -> LivePhase.LISTENING
                    WireState.LAGGING -> LivePhase.LAGGING
                    WireState.PAUSED -> LivePhase.PAUSED
                    WireState.DEGRADED -> LivePhase.DEGRADED
                    WireState.ENDED -> LivePhase.ENDED
                }
                val reason = msg.reason
                // The server's reason is kept unless the phase is DEGRADED and the reason is null
                // or blank; in that case a text quoting the raw wire value is shown, whether the
                // value was unmapped or was the known degraded state.
                val shownReason = if (phase != LivePhase.DEGRADED || (reason != null && !reason.isBlank())) reason
                else "服务器报告了本版本不认识的状态「" + wire + "」"
                store.current = store.current.copy(
                    phase = phase,
                    backlogMs = msg.backlogMs,
                    rttMs = msg.rttMs,
                    reason = shownReason,
                )
                store.commit(events)
            }
            is SubtitleDraft -> {
                val windowId = msg.windowId
                val seq = msg.seq
                // Per-window highest accepted draft seq. For example, with 7 stored, a draft with
                // seq 7 or 5 is dropped entirely, and only an empty publish happens.
                val latest = store.latestDraftSeq[windowId]
                // 同一窗口只认更新的草稿序号，旧的乱序草稿丢掉
                if (latest == null || seq > latest) {
                    store.latestDraftSeq[windowId] = seq
                    var text = msg.text
                    val draft = Draft(text, msg.masks.map { MaskRef(it.index, it.kind) })
                    val out = ArrayList<Any?>()
                    events = out
                    // Only a line of this window that is still a Draft is reused; once that
                    // window's line is Final, a newer draft starts a fresh line.
                    val line = store.lines.lastOrNull { it.windowId == windowId && it.state is Draft }
                    if (line == null) {
                        store.lines.add(
                            LiveLine(
                                windowId = msg.windowId,
                                state = draft,
                                sourceText = "",
                                draftSeq = msg.seq,
                                createdAtMs = store.clock.now(),
                            )
                        )
                    } else {
                        val oldText: String? = (line.state as Draft).text
                        val diff: Result
                        if (oldText == null) {
                            diff = Result(0, text, false)
                        } else {
                            // 按码点比较新旧草稿的公共前缀，前缀之后的部分算新增
                            val min = Math.min(WavUtils.codePointLength(oldText), WavUtils.codePointLength(text))
                            var common = 0
                            while (common < min &&
                                WavUtils.codePointCharAt(common, oldText) == WavUtils.codePointCharAt(common, text)
                            ) {
                                common++
                            }
                            val oldCount = oldText.codePointCount(0, oldText.length)
                            val newCount = text.codePointCount(0, text.length)
                            if (common > 0) {
                                // When the new draft is entirely a prefix of the old one, nothing
                                // is appended; the shortening is caught by the rewritten test
                                // below.
                                text = if (common >= text.codePointCount(0, text.length)) {
                                    ""
                                } else {
                                    text.substring(text.offsetByCodePoints(0, common))
                                }
                            }
                            // 旧草稿有公共前缀之外的内容，或新草稿变短，说明旧内容被改写
                            val rewritten = oldCount > common || newCount < oldCount
                            diff = Result(common, text, rewritten)
                        }
                        line.state = draft
                        line.draftSeq = seq
                        val appended = diff.appendedTail
                        if (appended.length > 0) {
                            out.add(DraftAppended(windowId, appended))
                        }
                        if (diff.prefixRewritten) {
                            out.add(DraftRewritten(windowId))
                        }
                    }
                    val snap = store.current
                    val next = snap.copy(lastDraftSeq = Math.max(snap.lastDraftSeq, seq))
                    store.current = next
                    // Every accepted draft is acknowledged with both highest seqs. A seq still
                    // below zero, such as an initial -1, is sent as 0.
                    out.add(Action(Ack(next.lastDraftSeq.coerceAtLeast(0), next.lastFinalSeq.coerceAtLeast(0))))
                    store.commit(events)
                }
            }
            is SubtitleFinal -> {
                val out = ArrayList<Any?>()
                val seq = msg.seq
                // Negative seqs never match by seq. A match found here is used only when no line
                // of the message's window exists.
                val bySeq = if (seq >= 0) store.lines.lastOrNull { it.finalSeq == seq } else null
                val windowId = msg.windowId
                var line = store.lines.lastOrNull { it.windowId == windowId }
                if (line == null) {
                    line = bySeq
                }
                if (bySeq != null) {
                    val existingWindowId = bySeq.windowId
                    // A seq already used by a line of another window is reported to the server as
                    // a ClientLog action. The line updated is still the one chosen above.
                    if (windowId != existingWindowId) {
                        val text = "seq=" + seq + " 新 windowId=" + windowId + " 已有=" + existingWindowId +
                            " —— 就地更新，不新增行"
                        out.add(Action(ClientLog("warn", "final_seq_replayed", text)))
                    }
                }
                val text = msg.text
                val replacedDraft = msg.replacedDraft
                if (line != null) {
                    val wasDraft = line.state is Draft
                    // The Final always records the server's replacedDraft; DraftFinalized is
                    // emitted only if the line really was a Draft just before.
                    line.state = Final(text, 0, replacedDraft)
                    line.sourceText = msg.sourceText
                    line.finalSeq = seq
                    line.firstVisibleLatMs = msg.firstVisibleLatMs
                    if (replacedDraft && wasDraft) {
                        out.add(DraftFinalized(windowId))
                    }
                } else {
                    store.lines.add(
                        LiveLine(
                            windowId = msg.windowId,
                            state = Final(text, 0, false),
                            sourceText = msg.sourceText,
                            finalSeq = msg.seq,
                            createdAtMs = store.clock.now(),
                            firstVisibleLatMs = msg.firstVisibleLatMs,
                        )
                    )
                    // A final that claims to replace a draft this client never had is still added
                    // as a new line, and the mismatch is logged to the server.
                    if (replacedDraft) {
                        val logText = "windowId=" + windowId + " replacedDraft=true 但本端没有该窗的草稿"
                        out.add(Action(ClientLog("warn", "final_without_draft", logText)))
                    }
                }
                val snap = store.current
                store.current = snap.copy(lastFinalSeq = Math.max(snap.lastFinalSeq, seq))
                // 超出行数上限时从最旧的定稿行开始删，草稿行保留
                val maxLines = store.maxLines
                // Example: maxLines 3 and lines [F1, D, F2, F3, F4] give an excess of 2, so F1 and
                // F2 go and [D, F3, F4] stays. If there are too few non-draft lines, the list
                // stays over the limit.
                if (store.lines.size > maxLines) {
                    val excess = store.lines.size - maxLines
                    val iterator = store.lines.iterator()
                    var removed = 0
                    while (iterator.hasNext() && removed < excess) {
                        if (iterator.next().state !is Draft) {
                            iterator.remove()
                            removed++
                        }
                    }
                }
                val after = store.current
                out.add(Action(Ack(after.lastDraftSeq.coerceAtLeast(0), after.lastFinalSeq.coerceAtLeast(0))))
                // Unlike the other branches, commit gets out here with its ClientLog and Ack
                // actions, and events is set only afterwards.
                store.commit(out)
                onFlush?.invoke(msg)
                events = out
            }
            is SubtitleRevise -> {
                val windowId = msg.windowId
                val line = store.lines.lastOrNull { it.windowId == windowId }
                // A revise for an unknown window changes no line and only logs a warning to the
                // server; onWindowUpdate below still fires.
                if (line == null) {
                    val logText = "windowId=" + windowId + " seq=" + msg.seq
                    events = listOf(Action(ClientLog("warn", "revise_without_line", logText)))
                } else {
                    // For kind "tail_rev" the count is clamped, so 7 becomes 4 and -1 becomes 0.
                    // For any other kind tail is 0, and the line's existing text is kept, not
                    // msg.text.
                    val tail = if (msg.kind == "tail_rev") msg.replacedTailChars.coerceIn(0, 4) else 0
                    var text = line.state.text
                    if (tail != 0) {
                        // 保留旧文本去掉尾部 tail 个码点后的前缀；新文本前缀对不上时，拼上新文本的最后 tail 个码点
                        val kept = WavUtils.codePointPrefix(WavUtils.codePointLength(text) - tail, text)
                        val keptLength = WavUtils.codePointLength(kept)
                        text = msg.text
                        // Example with tail 2 and old "hello": kept is "hel", so the new text
                        // "help!" passes unchanged. With "world", the prefix "wor" does not match,
                        // and the result is "hel" plus the last 2 new characters, "helld". If tail
                        // is not smaller than the new length, all of the new text is appended.
                        if (WavUtils.codePointPrefix(keptLength, text) != kept) {
                            val newLength = WavUtils.codePointLength(text)
                            if (tail <= 0) {
                                text = ""
                            } else if (tail < newLength) {
                                text = text.substring(text.offsetByCodePoints(0, newLength - tail))
                            }
                            text = kept + text
                        }
                    }
                    // The line keeps its variant: a Draft keeps its masks, and a Final records the
                    // tail count with its replacedDraft flag.
                    val nextState: Draft2 = when (val old = line.state) {
                        is Draft -> Draft(text, old.masks)
                        is Final -> Final(text, tail, old.replacedDraft)
                    }
                    line.state = nextState
                    val out = ArrayList<Any?>()
                    events = out
                    if (tail > 0) {
                        out.add(TailRevised(windowId, tail))
                    }
                    store.commit(events)
                }
                onWindowUpdate?.invoke(msg)
            }
            is TermApplied -> {
                val snap = store.current
                // Every TermApplied is appended as received; repeats are not merged.
                store.current = snap.copy(appliedTerms = snap.appliedTerms + msg)
                store.commit(events)
            }
            is TermAuto -> {
                // With auto terms off, nothing is stored, but onTermAuto below is still called.
                if (!store.current.autoTermsEnabled) {
                    store.commit(events)
                } else {
                    val term = msg.term.trim()
                    if (term.length != 0) {
                        // 同名术语就地替换，否则追加
                        var index = 0
                        val iterator = store.current.autoTerms.iterator()
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1
                                break
                            }
                            if (iterator.next().term.trim() == term) {
                                break
                            }
                            index++
                        }
                        val updated: List<TermAuto> = if (index >= 0) {
                            store.current.autoTerms.toMutableList().also { it[index] = msg }
                        } else {
                            store.current.autoTerms + msg
                        }
                        store.current = store.current.copy(autoTerms = updated)
                        // This path writes the lines copy and linesVersion into the snapshot
                        // directly instead of calling commit.
                        store.current = store.current.copy(lines = store.lines.toList(), linesVersion = store.version)
                    } else {
                        store.commit(events)
                    }
                }
                onTermAuto?.invoke(msg)
            }
            is UsageTickFrame -> {
                val snap = store.current
                // activeSessions is kept at least 1 whatever the server sends.
                store.current = snap.copy(billedMs = msg.billedMs, activeSessions = msg.activeSessions.coerceAtLeast(1))
                store.commit(events)
            }
            is SessionEnded -> {
                store.current = store.current.copy(
                    phase = LivePhase.ENDED,
                    endReason = msg.reason,
                    stats = msg.stats,
                )
                store.commit(events)
                // Both end callbacks fire after the ENDED phase is committed. receiveLoop also
                // checks that phase so it does not reconnect after a drop.
                onEndedWithCode?.invoke(msg.reason, null)
                onFinished?.invoke(msg)
            }
            is PongFrame -> {
                // Round trip measured against the local clock. For example, now 1500 and ts 1200
                // give 300, and a ts in the future gives 0.
                val rtt = (store.clock.now() - msg.ts).coerceAtLeast(0L)
                store.current = store.current.copy(rttMs = rtt.toInt())
                store.commit(events)
            }
            is ErrorMessage -> {
                store.current = store.current.copy(lastError = msg)
                val code = msg.code
                // UNKNOWN_TYPE only bumps a counter and keeps the phase. lastError has already
                // been replaced just above.
                if (code == "UNKNOWN_TYPE") {
                    val snap = store.current
                    store.current = snap.copy(unknownCount = snap.unknownCount + 1)
                    store.commit(events)
                } else {
                    // A retryable error other than PROTOCOL_VERSION_UNSUPPORTED leaves the phase
                    // alone; otherwise the phase drops to DEGRADED, using the server text or, when
                    // it is blank, the text ErrorMessages gives for the code.
                    if (!msg.retryable || code == "PROTOCOL_VERSION_UNSUPPORTED") {
                        val message = msg.message
                        store.current = store.current.copy(
                            phase = LivePhase.DEGRADED,
                            reason = if (message.isBlank()) ErrorMessages.messageFor(code) else message,
                        )
                    }
                    if (code == "ENGINE_OVERLOADED") {
                        signal = RecordEngineOverloaded(msg.retryAfterMs, msg.detail)
                    } else if (code == "ENGINE_UNAVAILABLE") {
                        signal = EngineSignal.Unavailable
                    }
                    store.commit(events)
                    events = events + signal
                }
            }
            else -> logger.w("LiveController", "状态机不认识的消息类型：" + msg::class.simpleName, null)
        }

        // 需要回发给服务器的事件逐条发出，发送失败不影响后续处理
        for (action in events.filterIsInstance<Action>()) {
            // Actions go out in list order, so in a final the ClientLog is sent before the Ack. A
            // failed send is dropped silently and neither stops the loop nor skips publish.
            runCatching { dispatcher.send(action.payload) }
        }

        publish(events)
    }

    /** 把最新快照和本次事件推给订阅方。 */
    fun publish(list: List<Any?>) {
        // The state flow is updated on every call, and onPublished always fires. lines and
        // onLinesChanged change only for a non-empty list, so they keep the last non-empty batch.
        val snapshot = store.currentState()
        state.value = snapshot
        if (!list.isEmpty()) {
            lines.value = list
            onLinesChanged?.invoke(list)
        }
        onPublished?.invoke(snapshot)
    }

    /** 在控制器的协程作用域里处理一条消息，不等处理完就返回。 */
    fun dispatch(message: Any) {
        // Returns before reduce runs. Nothing here orders this reduction against the ones connect2
        // performs.
        scope.launch { reduce(message) }
    }

    // ---- The connection as LivePresenter runs it

    var receiveJob: Job? = null

    /** Backoff ([backoffMs]) and state of reconnecting; the presenter shows its state. */
    val retryScheduler = RetryScheduler(clock, logger, backoffMs)

    /** The hello of this session, sent again with resumeSessionId after a drop. */
    private var hello: Hello? = null

    /** [connect2] is collecting: a hello sent now cannot lose its answer, nor its failure. */
    private val listening = MutableStateFlow(false)

    var onConnected: (() -> Unit)? = null
    var onNotice: ((String?) -> Unit)? = null
    var onQuotaRemaining: ((Long?) -> Unit)? = null
    var onPhaseChanged: (() -> Unit)? = null
    var onFailed: ((String, String) -> Unit)? = null
    var onSegments: (() -> Unit)? = null
    var onSessionInfo: (() -> Unit)? = null
    var onSpeakers: (() -> Unit)? = null
    var onSummary: (() -> Unit)? = null
    var onTerms: (() -> Unit)? = null
    var onSessionStarted: (() -> Unit)? = null
    var onPaused: (() -> Unit)? = null
    var onReconnecting: (() -> Unit)? = null
    var onEnded: (() -> Unit)? = null
    var onElapsed: (() -> Unit)? = null

    /** Starts a new session: clears the last one's lines and connects with [hello]. */
    suspend fun runSession(hello: Hello) {
        this.hello = hello
        // Order matters: the scheduler and store are reset and an empty snapshot is published
        // before the hello goes out, so replies to the new hello land in a clean store.
        retryScheduler.reset()
        store.clear()
        publish(emptyList())
        // Suspends until connect2 is collecting; if receiveLoop is not running, this never
        // resumes.
        listening.first { it }
        dispatcher.ws.hello(hello)
    }

    /**
     * Receives until the session ends. After a drop that may be retried it waits as
     * [retryScheduler] says and sends the hello again with resumeSessionId, so the server carries
     * the session on; when the attempts are used up, or the drop may not be retried, [onFailed].
     */
    suspend fun receiveLoop() {
        while (true) {
            // A null result means the event flow completed without a drop, so receiving simply
            // ends.
            val broken = connect2() ?: return
            if (store.current.phase == LivePhase.ENDED) return
            // An auth-expired drop is retried even when the server marked it not retryable.
            if (!broken.retryable && !broken.authExpired) {
                onFailed?.invoke(broken.reason, "CONNECTION_CLOSED")
                return
            }
            val sessionId = store.current.sessionId
            // Whether a sessionId is known is passed along; a null result means the attempts are
            // used up.
            val wait = retryScheduler.nextDelay(broken.reason, sessionId != null)
            if (wait == null) {
                logger.w("LiveController", "重连次数用完：${broken.reason}", null)
                onFailed?.invoke("网络一直没恢复，本次同传已结束。网络好了再点一次「开始同传」即可。", "LOCAL_NETWORK_UNREACHABLE")
                return
            }
            logger.i("LiveController", "连接断开（${broken.reason}）：${wait} ms 后重连，续接 $sessionId")
            onReconnecting?.invoke()
            delay(wait)
            retryScheduler.onReconnecting()
            onReconnecting?.invoke()
            // Cleared before the next connection so that a later drop is judged only by its own
            // AUTH_EXPIRED.
            authExpired = false
            // Requires runSession to have stored a hello first. The copy carries the last known
            // sessionId, which may be null.
            val again = hello!!.copy(resumeSessionId = sessionId)
            // Launched, not awaited: listening is false until the loop reaches connect2 again, so
            // waiting for it inline would suspend forever.
            scope.launch {
                listening.first { it }
                dispatcher.ws.hello(again)
            }
        }
    }

    /** Sends session.stop and closes the link; the server ends the session. */
    fun sendStop(reason: String) {
        // A failed stop send is only logged; the link is closed either way.
        runCatching { dispatcher.send(SessionStop(reason)) }
            .onFailure { logger.w("LiveController", "session.stop 发送失败", it) }
        dispatcher.ws.close(reason)
    }

    /** Sends a frame (session.start with new settings, a codec switch ack) without waiting. */
    fun sendConfig(message: Any) {
        // Returns before the frame is handled, and the caller gets no result back.
        scope.launch { SendMessage(this@LiveController, message)() }
    }

    suspend fun sendTermAnchors(terms: List<String>) {
        // Unlike sendConfig, this suspends the caller until SendTerms finishes.
        SendTerms(this, terms)()
    }

    /** Tells the presenter's callbacks what a folded frame changed. */
    private fun notify(msg: Any) {
        // Runs after reduce for every Message event, so the phase and the other values read here
        // already include this frame.
        when (msg) {
            is HelloOk -> {
                // The scheduler is told about the success on HelloOk, not on socket open, so a
                // resumed session counts as connected only once the server answers.
                retryScheduler.onConnected()
                onConnected?.invoke()
            }
            is SessionReady -> {
                store.current = store.current.copy(startedAt = msg.startedAtMs)
                onSessionStarted?.invoke()
                onSessionInfo?.invoke()
            }
            is SessionStateMsg -> {
                onPhaseChanged?.invoke()
                // onPaused fires only when the reduced phase is PAUSED, and onPhaseChanged fires
                // for every state frame.
                if (store.current.phase == LivePhase.PAUSED) onPaused?.invoke()
            }
            is SubtitleDraft, is SubtitleFinal, is SubtitleRevise -> onSegments?.invoke()
            is TermApplied, is TermAuto -> onTerms?.invoke()
            is UsageTickFrame -> onElapsed?.invoke()
            is SessionEnded -> {
                // An end for quota reasons and a QUOTA_EXCEEDED error both report 0 remaining
                // before the ending or notice callbacks.
                if (msg.reason == "quota_exceeded") onQuotaRemaining?.invoke(0L)
                onEnded?.invoke()
            }
            is ErrorMessage -> {
                if (msg.code == "QUOTA_EXCEEDED") onQuotaRemaining?.invoke(0L)
                // A blank server message falls back to the text ErrorMessages gives for the code,
                // the same fallback reduce uses for a degraded reason.
                onNotice?.invoke(msg.message.ifBlank { ErrorMessages.messageFor(msg.code) })
            }
        }
    }

    companion object
}
