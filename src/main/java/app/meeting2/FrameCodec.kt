/*
 * Turns an already-parsed JSON frame from the server into a typed ServerFrame, and turns a client
 * message type plus data object into a JSON string. parseFrame reads the required string t and the
 * optional object d, and wraps them in an Envelope. It returns MalformedError for client-direction
 * types, then dispatches on t: each recognised type builds its payload field by field through
 * JsonFieldReader and is returned as KnownError together with the Envelope, and any other type
 * becomes UnknownError. Payload fields map onto JSON keys of d under the same names, except that
 * the key "class" fills classIndex. encodeFrame goes the other way with the shared json instance,
 * and the object keeps no mutable state, so its methods can be called in any order.
 */
package app.meeting2

import app.api.ProtocolCodec
import com.privitro.translate.protocol.AudioCodecSwitchRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import parsing.JsonFieldReader

/**
 * JSON 帧的解码与编码层；帧结构与 [Envelope]/[ServerFrame] 字段对齐。
 *
 *  - 未知服务端 t → [UnknownError] 透传；
 *  - 客户端方向 t（服务端不该发）→ [MalformedError]（用 [ClientDirectionTypes.types] 判定）；
 *  - 结构错（缺 t、字段类型错）→ [InvalidFrameException]。
 */
object FrameCodec {

    /** 帧编码所用的 JSON 实例。 */
    val json: Json = Json { ignoreUnknownKeys = true }

    /** 严格解析顶层对象 → [Envelope] → [ServerFrame]（不丢弃不被理解的 t）。 */
    fun parseFrame(root: JsonElement): ServerFrame {
        // Each JsonFieldReader call takes a path label as its last argument, in the same style as
        // the explicit InvalidFrameException messages below (for example "hello.ok.features"), so
        // a structural failure can name the exact field that broke.
        val obj = JsonFieldReader.asObject(root, "帧根")
        // t is checked before d is touched, so a frame with a missing or non-string t fails on t
        // even when d is also malformed. The value is later compared exactly, without case
        // folding, against ClientDirectionTypes.types and the branch labels, so "Hello.OK" ends up
        // as UnknownError rather than HelloOk.
        val t = JsonFieldReader.asString(JsonFieldReader.requireField(obj, "t", "帧根"), "t")
        // 缺 d 时按空对象处理
        val d: JsonObject = JsonFieldReader.optionalField("d", obj)?.let { JsonFieldReader.asObject(it, "d") }
            ?: JsonObject(emptyMap())
        // The Envelope keeps the raw type and data object, and every KnownError and UnknownError
        // below carries it next to the typed payload, so callers keep access to fields the payload
        // class does not model. Because a missing d becomes an empty object, a frame such as
        // {"t":"pong"} still reaches its branch and then fails on the first required field, ts,
        // instead of failing at the envelope level.
        val frame = Envelope(type = t, data = d)

        // 方向写反：服务端发来了客户端方向的 t，单独归类 MalformedError。
        if (t in ClientDirectionTypes.types) {
            // This check runs after t and d have been read but before any field of d is examined.
            // A client-direction frame with a well-formed envelope is therefore classified without
            // its payload being validated, while one whose d is present but not an object still
            // fails as a structure error first. It also takes precedence over every branch of the
            // when below, and the Envelope built above is not attached to this result, only the
            // message text with t.
            return MalformedError("收到了客户端方向的帧 t=$t（方向写反）")
        }

        // Each branch reads d in the written argument order, which Kotlin evaluates left to right,
        // so the first missing or mistyped field in that order is the one reported. Defaults for
        // absent optional fields: resumedAfterRestart false, activeSessions 1, payerStatus "none"
        // (also when blank, so "  " becomes "none"), and audio null (also when present but not an
        // object, such as a string, which never raises). Other optional fields stay null. Example:
        // usage.tick with d {"sessionMs":1000,"audioMs":800,"billedMs":600} yields
        // UsageTickFrame(1000, 800, 600, activeSessions = 1).
        return when (t) {
            "hello.ok" -> KnownError(
                HelloOk(
                    v = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "v", "hello.ok"), "hello.ok.v"),
                    connId = JsonFieldReader.asString(JsonFieldReader.requireField(d, "connId", "hello.ok"), "hello.ok.connId"),
                    sessionId = JsonFieldReader.asString(JsonFieldReader.requireField(d, "sessionId", "hello.ok"), "hello.ok.sessionId"),
                    resumed = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "resumed", "hello.ok"), "hello.ok.resumed"),
                    // resumedAfterRestart 缺省 false
                    resumedAfterRestart = JsonFieldReader.optionalField("resumedAfterRestart", d)
                        ?.let { JsonFieldReader.asBoolean(it, "hello.ok.resumedAfterRestart") } ?: false,
                    serverTimeMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "serverTimeMs", "hello.ok"), "hello.ok.serverTimeMs"),
                    limits = JsonFieldReader.asObject(JsonFieldReader.requireField(d, "limits", "hello.ok"), "hello.ok.limits").let { limits ->
                        ServerLimits(
                            maxSessionMinutes = JsonFieldReader.asInt(JsonFieldReader.requireField(limits, "maxSessionMinutes", "hello.ok.limits"), "limits.maxSessionMinutes"),
                            maxTerms = JsonFieldReader.asInt(JsonFieldReader.requireField(limits, "maxTerms", "hello.ok.limits"), "limits.maxTerms"),
                            maxAudioFrameBytes = JsonFieldReader.asInt(JsonFieldReader.requireField(limits, "maxAudioFrameBytes", "hello.ok.limits"), "limits.maxAudioFrameBytes"),
                            maxContextChars = JsonFieldReader.optionalInt(limits, "maxContextChars", "hello.ok.limits"),
                            resumeWindowSecs = JsonFieldReader.optionalInt(limits, "resumeWindowSecs", "hello.ok.limits")
                        )
                    },
                    features = JsonFieldReader.requireField(d, "features", "hello.ok").let { featuresEl ->
                        val featuresArr = (featuresEl as? JsonArray)
                            ?: throw InvalidFrameException(
                                "hello.ok.features 必须是数组，实际是 ${ProtocolCodec.describeJsonType(featuresEl)}"
                            )
                        // The array check is done inline and throws the InvalidFrameException the
                        // class describes, naming the actual JSON type through describeJsonType.
                        // Every element must then be a string. The index goes into the label, so a
                        // number in third position is reported against "hello.ok.features[2]". An
                        // empty array is accepted and yields an empty list, and the list keeps the
                        // server's element order.
                        featuresArr.mapIndexed { idx, el -> JsonFieldReader.asString(el, "hello.ok.features[${idx}]") }
                    }
                ),
                frame
            )

            "subtitle.draft" -> KnownError(
                SubtitleDraft(
                    seq = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "seq", "subtitle.draft"), "subtitle.draft.seq"),
                    windowId = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "windowId", "subtitle.draft"), "subtitle.draft.windowId"),
                    text = JsonFieldReader.asString(JsonFieldReader.requireField(d, "text", "subtitle.draft"), "subtitle.draft.text"),
                    masks = JsonFieldReader.requireField(d, "masks", "subtitle.draft").let {
                        // masks is required and must be an array; any other JSON value raises
                        // InvalidFrameException with its type described, rather than being treated
                        // as no masks. An empty array is valid and gives a draft whose masks list
                        // is empty.
                        val items = it as? JsonArray
                            ?: throw InvalidFrameException("subtitle.draft.masks 必须是数组，实际是 ${ProtocolCodec.describeJsonType(it)}")
                        // Each mask element must itself be an object carrying index, hidden and
                        // kind. The element position goes into every label, so a bad kind in the
                        // first mask is reported as "subtitle.draft.masks[0].kind". mapIndexed
                        // keeps the array order, so masks reach SubtitleDraft in the order the
                        // server sent them.
                        items.mapIndexed { idx, mk ->
                            val mo = JsonFieldReader.asObject(mk, "subtitle.draft.masks[${idx}]")
                            // index is read as an Int and hidden and kind as strings. Nothing here
                            // relates index to the length of text or to the other masks, so
                            // repeated or unordered indexes pass through exactly as received.
                            SubtitleMask(
                                index = JsonFieldReader.asInt(JsonFieldReader.requireField(mo, "index", "subtitle.draft.masks[${idx}]"), "subtitle.draft.masks[${idx}].index"),
                                hidden = JsonFieldReader.asString(JsonFieldReader.requireField(mo, "hidden", "subtitle.draft.masks[${idx}]"), "subtitle.draft.masks[${idx}].hidden"),
                                kind = JsonFieldReader.asString(JsonFieldReader.requireField(mo, "kind", "subtitle.draft.masks[${idx}]"), "subtitle.draft.masks[${idx}].kind")
                            )
                        }
                    },
                    tAudioMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "tAudioMs", "subtitle.draft"), "subtitle.draft.tAudioMs"),
                    tServerMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "tServerMs", "subtitle.draft"), "subtitle.draft.tServerMs")
                ),
                frame
            )

            "subtitle.final" -> KnownError(
                SubtitleFinal(
                    seq = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "seq", "subtitle.final"), "subtitle.final.seq"),
                    windowId = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "windowId", "subtitle.final"), "subtitle.final.windowId"),
                    text = JsonFieldReader.asString(JsonFieldReader.requireField(d, "text", "subtitle.final"), "subtitle.final.text"),
                    sourceText = JsonFieldReader.asString(JsonFieldReader.requireField(d, "sourceText", "subtitle.final"), "subtitle.final.sourceText"),
                    tAudioMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "tAudioMs", "subtitle.final"), "subtitle.final.tAudioMs"),
                    tServerMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "tServerMs", "subtitle.final"), "subtitle.final.tServerMs"),
                    firstVisibleLatMs = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "firstVisibleLatMs", "subtitle.final"), "subtitle.final.firstVisibleLatMs"),
                    replacedDraft = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "replacedDraft", "subtitle.final"), "subtitle.final.replacedDraft")
                ),
                frame
            )

            "subtitle.revise" -> KnownError(
                SubtitleRevise(
                    seq = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "seq", "subtitle.revise"), "subtitle.revise.seq"),
                    windowId = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "windowId", "subtitle.revise"), "subtitle.revise.windowId"),
                    text = JsonFieldReader.asString(JsonFieldReader.requireField(d, "text", "subtitle.revise"), "subtitle.revise.text"),
                    kind = JsonFieldReader.asString(JsonFieldReader.requireField(d, "kind", "subtitle.revise"), "subtitle.revise.kind"),
                    replacedTailChars = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "replacedTailChars", "subtitle.revise"), "subtitle.revise.replacedTailChars")
                ),
                frame
            )

            "error" -> KnownError(
                ErrorMessage(
                    code = JsonFieldReader.asString(JsonFieldReader.requireField(d, "code", "error"), "error.code"),
                    message = JsonFieldReader.asString(JsonFieldReader.requireField(d, "message", "error"), "error.message"),
                    retryable = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "retryable", "error"), "error.retryable"),
                    detail = JsonFieldReader.optionalString(d, "detail", "error"),
                    retryAfterMs = JsonFieldReader.optionalInt(d, "retryAfterMs", "error")
                ),
                frame
            )

            "pong" -> KnownError(
                PongFrame(
                    ts = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "ts", "pong"), "pong.ts"),
                    serverTsMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "serverTsMs", "pong"), "pong.serverTsMs")
                ),
                frame
            )

            "session.ready" -> KnownError(
                SessionReady(
                    sessionId = JsonFieldReader.asString(JsonFieldReader.requireField(d, "sessionId", "session.ready"), "session.ready.sessionId"),
                    startedAtMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "startedAtMs", "session.ready"), "session.ready.startedAtMs"),
                    asrModel = JsonFieldReader.asString(JsonFieldReader.requireField(d, "asrModel", "session.ready"), "session.ready.asrModel"),
                    mtModel = JsonFieldReader.asString(JsonFieldReader.requireField(d, "mtModel", "session.ready"), "session.ready.mtModel"),
                    scene = JsonFieldReader.asString(JsonFieldReader.requireField(d, "scene", "session.ready"), "session.ready.scene"),
                    contextSource = JsonFieldReader.optionalString(d, "contextSource", "session.ready"),
                    // audio 不是对象时视为缺省
                    audio = (d["audio"] as? JsonObject)?.let { obj ->
                        AudioNegotiation(
                            codec = JsonFieldReader.asString(JsonFieldReader.requireField(obj, "codec", "session.ready.audio"), "session.ready.audio.codec"),
                            targetBps = JsonFieldReader.asInt(JsonFieldReader.requireField(obj, "targetBps", "session.ready.audio"), "session.ready.audio.targetBps"),
                            minBps = JsonFieldReader.asInt(JsonFieldReader.requireField(obj, "minBps", "session.ready.audio"), "session.ready.audio.minBps"),
                            complexity = JsonFieldReader.asInt(JsonFieldReader.requireField(obj, "complexity", "session.ready.audio"), "session.ready.audio.complexity"),
                            frameMs = JsonFieldReader.asInt(JsonFieldReader.requireField(obj, "frameMs", "session.ready.audio"), "session.ready.audio.frameMs"),
                            fec = JsonFieldReader.asBoolean(JsonFieldReader.requireField(obj, "fec", "session.ready.audio"), "session.ready.audio.fec"),
                            classIndex = JsonFieldReader.asInt(JsonFieldReader.requireField(obj, "class", "session.ready.audio"), "session.ready.audio.class")
                        )
                    }
                ),
                frame
            )

            "session.state" -> KnownError(
                SessionStateMsg(
                    state = JsonFieldReader.asString(JsonFieldReader.requireField(d, "state", "session.state"), "session.state.state"),
                    backlogMs = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "backlogMs", "session.state"), "session.state.backlogMs"),
                    rttMs = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "rttMs", "session.state"), "session.state.rttMs"),
                    reason = JsonFieldReader.optionalString(d, "reason", "session.state")
                ),
                frame
            )

            "session.ended" -> KnownError(
                SessionEnded(
                    reason = JsonFieldReader.asString(JsonFieldReader.requireField(d, "reason", "session.ended"), "session.ended.reason"),
                    stats = JsonFieldReader.asObject(JsonFieldReader.requireField(d, "stats", "session.ended"), "session.ended.stats").let { stats ->
                        SessionStats(
                            windows = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "windows", "session.ended.stats"), "stats.windows"),
                            finals = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "finals", "session.ended.stats"), "stats.finals"),
                            drafts = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "drafts", "session.ended.stats"), "stats.drafts"),
                            maskedCount = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "maskedCount", "session.ended.stats"), "stats.maskedCount"),
                            p50FinalLatMs = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "p50FinalLatMs", "session.ended.stats"), "stats.p50FinalLatMs"),
                            p90FinalLatMs = JsonFieldReader.asInt(JsonFieldReader.requireField(stats, "p90FinalLatMs", "session.ended.stats"), "stats.p90FinalLatMs")
                        )
                    }
                ),
                frame
            )

            "term.auto" -> KnownError(
                TermAuto(
                    term = JsonFieldReader.asString(JsonFieldReader.requireField(d, "term", "term.auto"), "term.auto.term"),
                    translation = JsonFieldReader.asString(JsonFieldReader.requireField(d, "translation", "term.auto"), "term.auto.translation"),
                    origin = JsonFieldReader.asString(JsonFieldReader.requireField(d, "origin", "term.auto"), "term.auto.origin")
                ),
                frame
            )

            // 与 term.auto 同形
            "term.applied" -> KnownError(
                TermApplied(
                    term = JsonFieldReader.asString(JsonFieldReader.requireField(d, "term", "term.applied"), "term.applied.term"),
                    translation = JsonFieldReader.asString(JsonFieldReader.requireField(d, "translation", "term.applied"), "term.applied.translation"),
                    source = JsonFieldReader.asString(JsonFieldReader.requireField(d, "source", "term.applied"), "term.applied.source")
                ),
                frame
            )

            "usage.tick" -> KnownError(
                UsageTickFrame(
                    sessionMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "sessionMs", "usage.tick"), "usage.tick.sessionMs"),
                    audioMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "audioMs", "usage.tick"), "usage.tick.audioMs"),
                    billedMs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "billedMs", "usage.tick"), "usage.tick.billedMs"),
                    activeSessions = JsonFieldReader.optionalField("activeSessions", d)
                        ?.let { JsonFieldReader.asInt(it, "activeSessions") } ?: 1
                ),
                frame
            )
            "audio.policy" -> KnownError(
                AudioPolicy(
                    rev = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "rev", "audio.policy"), "audio.policy.rev"),
                    codec = JsonFieldReader.asString(JsonFieldReader.requireField(d, "codec", "audio.policy"), "audio.policy.codec"),
                    targetBps = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "targetBps", "audio.policy"), "audio.policy.targetBps"),
                    floorBps = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "floorBps", "audio.policy"), "audio.policy.floorBps"),
                    minBps = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "minBps", "audio.policy"), "audio.policy.minBps"),
                    complexity = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "complexity", "audio.policy"), "audio.policy.complexity"),
                    frameMs = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "frameMs", "audio.policy"), "audio.policy.frameMs"),
                    fec = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "fec", "audio.policy"), "audio.policy.fec"),
                    dtx = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "dtx", "audio.policy"), "audio.policy.dtx"),
                    classIndex = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "class", "audio.policy"), "audio.policy.class"),
                    state = JsonFieldReader.asString(JsonFieldReader.requireField(d, "state", "audio.policy"), "audio.policy.state"),
                    degraded = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "degraded", "audio.policy"), "audio.policy.degraded"),
                    applyByMs = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "applyByMs", "audio.policy"), "audio.policy.applyByMs"),
                    reason = JsonFieldReader.asString(JsonFieldReader.requireField(d, "reason", "audio.policy"), "audio.policy.reason")
                ),
                frame
            )
            "audio.codecSwitchRequest" -> KnownError(
                AudioCodecSwitchRequest(
                    to = JsonFieldReader.asString(JsonFieldReader.requireField(d, "to", "audio.codecSwitchRequest"), "audio.codecSwitchRequest.to"),
                    switchSeq = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "switchSeq", "audio.codecSwitchRequest"), "audio.codecSwitchRequest.switchSeq"),
                    switchSampleTs = JsonFieldReader.asLong(JsonFieldReader.requireField(d, "switchSampleTs", "audio.codecSwitchRequest"), "audio.codecSwitchRequest.switchSampleTs"),
                    preRollFrames = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "preRollFrames", "audio.codecSwitchRequest"), "audio.codecSwitchRequest.preRollFrames")
                ),
                frame
            )
            "group.state" -> KnownError(
                GroupState(
                    groupId = JsonFieldReader.asString(JsonFieldReader.requireField(d, "groupId", "group.state"), "group.state.groupId"),
                    state = JsonFieldReader.asString(JsonFieldReader.requireField(d, "state", "group.state"), "group.state.state"),
                    memberCount = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "memberCount", "group.state"), "group.state.memberCount"),
                    speakerCount = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "speakerCount", "group.state"), "group.state.speakerCount"),
                    speakerLimit = JsonFieldReader.asInt(JsonFieldReader.requireField(d, "speakerLimit", "group.state"), "group.state.speakerLimit"),
                    locked = JsonFieldReader.asBoolean(JsonFieldReader.requireField(d, "locked", "group.state"), "group.state.locked"),
                    billingMode = JsonFieldReader.asString(JsonFieldReader.requireField(d, "billingMode", "group.state"), "group.state.billingMode"),
                    title = JsonFieldReader.optionalString(d, "title", "group.state"),
                    payerUserId = JsonFieldReader.optionalString(d, "payerUserId", "group.state"),
                    // 缺省或空白时为 "none"
                    payerStatus = JsonFieldReader.optionalString(d, "payerStatus", "group.state")
                        ?.takeIf { it.isNotBlank() } ?: "none",
                    effectivePayerId = JsonFieldReader.optionalString(d, "effectivePayerId", "group.state"),
                    creatorLabel = JsonFieldReader.optionalString(d, "creatorLabel", "group.state"),
                    payerLabel = JsonFieldReader.optionalString(d, "payerLabel", "group.state"),
                    effectivePayerLabel = JsonFieldReader.optionalString(d, "effectivePayerLabel", "group.state"),
                    unitPointsPerMinute = JsonFieldReader.optionalInt(d, "unitPointsPerMinute", "group.state")
                ),
                frame
            )
            // 未识别的 t 透传为 UnknownError
            else -> UnknownError(t, frame)
        }
    }

    /** 把一个客户端 [type]+[d] 封装为帧 JSON 编码字符串。 */
    fun encodeFrame(type: String?, d: JsonObject): String {
        // buildJsonObject keeps insertion order, so the encoded string always lists t before d;
        // for example encodeFrame("x", {"ts":5}) gives {"t":"x","d":{"ts":5}}.
        val frame = kotlinx.serialization.json.buildJsonObject {
            // A null type becomes JSON null rather than dropping the key, so encodeFrame(null, d)
            // still emits "t":null. The type is not compared against ClientDirectionTypes.types or
            // any known list, so any string is written as given.
            put("t", kotlinx.serialization.json.JsonPrimitive(type))
            // d is inserted as given, without validation, and its own keys keep their existing
            // order in the output.
            put("d", d)
        }
        // ignoreUnknownKeys only affects decoding, so encoding here gives the same compact,
        // non-pretty-printed output as a default Json. parseFrame receives an already-parsed
        // JsonElement, so within this object the instance is used only here.
        return json.encodeToString(JsonObject.serializer(), frame)
    }
}
