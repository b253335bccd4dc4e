/*
 * Encoding takes two passes over the same message. encode picks the fields by the message's
 * runtime class, then wireType picks the frame type string with a second when, and
 * FrameCodec.encodeFrame joins the two. Both whens list the same ten classes. A class added to
 * only one of them still fails with InvalidFrameException, from whichever pass lacks it.
 * describeJsonType is separate from this path and only names the kind of an element.
 */
package app.api

import app.meeting2.Ack
import app.meeting2.AudioStats
import app.meeting2.ClientLog
import app.meeting2.ErrorMessage
import app.meeting2.FrameCodec
import app.meeting2.Hello
import app.meeting2.InvalidFrameException
import app.meeting2.Ping
import app.meeting2.SessionStart
import app.meeting2.SessionStop
import app.meeting2.TermSet
import com.privitro.translate.protocol.AudioCodecSwitchAck
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * 把客户端消息编码成一条 JSON 帧文本：按消息类型用 JsonObject 构造 data，
 * 再交给 FrameCodec 连同 type 编成帧。未知的消息类型抛 [InvalidFrameException]。
 */
object ProtocolCodec {

    fun encode(message: Any): String {
        val payload: JsonObject = when (message) {
            is AudioCodecSwitchAck -> buildJsonObject {
                put("switchSeq", JsonPrimitive(message.switchSeq))
                put("accepted", JsonPrimitive(message.accepted))
                // Optional fields are left out when null rather than written as JSON null, as with
                // reason and appliedSampleTs here.
                message.reason?.let { put("reason", JsonPrimitive(it)) }
                message.appliedSampleTs?.let { put("appliedSampleTs", JsonPrimitive(it)) }
            }
            is Hello -> buildJsonObject {
                put("v", JsonPrimitive(message.v))
                // null 时不写该字段。
                message.token?.let { put("token", JsonPrimitive(it)) }
                message.resumeSessionId?.let { put("resumeSessionId", JsonPrimitive(it)) }
                // platform is always the literal android; only appVersion, osVersion and deviceId
                // come from message.client.
                put(
                    "client",
                    buildJsonObject {
                        put("platform", JsonPrimitive("android"))
                        put("appVersion", JsonPrimitive(message.client.appVersion))
                        put("osVersion", JsonPrimitive(message.client.osVersion))
                        put("deviceId", JsonPrimitive(message.client.deviceId))
                    },
                )
                put(
                    "audio",
                    buildJsonObject {
                        put("codec", JsonPrimitive(message.audio.codec))
                        // sampleRate, channels and frameMs are fixed at 16000, 1 and 20 whatever
                        // the message holds; only codec and supportedCodecs vary.
                        put("sampleRate", JsonPrimitive(16000))
                        put("channels", JsonPrimitive(1))
                        put("frameMs", JsonPrimitive(20))
                        // supportedCodecs is left out when the list is empty; otherwise each entry
                        // adds its value, so two codecs give a two-element array.
                        if (message.audio.supportedCodecs.isNotEmpty()) {
                            put(
                                "supportedCodecs",
                                JsonArray(message.audio.supportedCodecs.map { JsonPrimitive(it.value) }),
                            )
                        }
                    },
                )
            }
            is SessionStart -> buildJsonObject {
                put("sourceLang", JsonPrimitive(message.sourceLang))
                put("targetLang", JsonPrimitive(message.targetLang))
                put("scene", JsonPrimitive(message.scene))
                put("capture", JsonPrimitive(message.capture))
                put("draftEnabled", JsonPrimitive(message.draftEnabled))
                put("maskEnabled", JsonPrimitive(message.maskEnabled))
                message.glossaryId?.let { put("glossaryId", JsonPrimitive(it)) }
                // A non-null but empty terms list is still sent, as an empty array.
                message.terms?.let { terms ->
                    put("terms", JsonArray(terms.map { JsonPrimitive(it) }))
                }
                // context is sent only when it has a non-whitespace character; null, empty and
                // blank text such as three spaces are all dropped.
                message.context?.takeIf { it.isNotBlank() }?.let { put("context", JsonPrimitive(it)) }
                // null 时不下发。
                message.autoSummarizeTerms?.let { put("autoSummarizeTerms", JsonPrimitive(it)) }
                // 非空才下发。
                message.targetLangs?.let { targetLangs ->
                    put("targetLangs", JsonArray(targetLangs.map { JsonPrimitive(it) }))
                }
            }
            is SessionStop -> buildJsonObject {
                put("reason", JsonPrimitive(message.reason))
            }
            is Ack -> buildJsonObject {
                put("draftSeq", JsonPrimitive(message.draftSeq))
                put("finalSeq", JsonPrimitive(message.finalSeq))
            }
            is Ping -> buildJsonObject {
                put("ts", JsonPrimitive(message.ts))
            }
            is TermSet -> buildJsonObject {
                // Each term is cast to String, so an element of another type throws
                // ClassCastException and no frame is produced.
                put("terms", JsonArray(message.terms.map { JsonPrimitive(it as String) }))
                put("confirm", JsonPrimitive(message.confirm))
            }
            is ClientLog -> buildJsonObject {
                put("level", JsonPrimitive(message.level))
                put("event", JsonPrimitive(message.event))
                message.detail?.let { put("detail", JsonPrimitive(it)) }
            }
            is AudioStats -> buildJsonObject {
                put("rev", JsonPrimitive(message.rev))
                put("appliedBps", JsonPrimitive(message.appliedBps))
                put("encodeMsP95", JsonPrimitive(message.encodeMsP95))
                put("droppedFrames", JsonPrimitive(message.droppedFrames))
                // 以下两个字段固定置零。
                put("lossPct", JsonPrimitive(0.0))
                put("rttMs", JsonPrimitive(0))
                put("codec", JsonPrimitive(message.codec))
            }
            is ErrorMessage -> buildJsonObject {
                // code, message and retryable are always written; detail and retryAfterMs are
                // written only when non-null.
                put("code", JsonPrimitive(message.code))
                put("message", JsonPrimitive(message.message))
                put("retryable", JsonPrimitive(message.retryable))
                message.detail?.let { put("detail", JsonPrimitive(it)) }
                message.retryAfterMs?.let { put("retryAfterMs", JsonPrimitive(it)) }
            }
            else -> throw unknownMessage(message)
        }
        // Type and payload derive from the same message, so an Ack always gets type ack together
        // with draftSeq and finalSeq.
        return FrameCodec.encodeFrame(wireType(message), payload)
    }

    /** 描述一个 JSON 元素的类型家族，不含具体数字/字符串内容。 */
    fun describeJsonType(element: JsonElement?): String = when (element) {
        // null stands for an absent element; JsonNull is a JsonPrimitive whose isString is false,
        // so it lands in the literal branch with numbers and booleans.
        null -> "缺失"
        is JsonObject -> "对象"
        is JsonArray -> "数组"
        is JsonPrimitive -> if (element.isString) "字符串" else "字面量"
        else -> "未知"
    }

    /**
     * Needs the same cases as encode; each string is the frame type handed to FrameCodec along
     * with the payload.
     */
    private fun wireType(message: Any): String = when (message) {
        is Hello -> "hello"
        is SessionStart -> "session.start"
        is SessionStop -> "session.stop"
        is Ack -> "ack"
        is Ping -> "ping"
        is TermSet -> "term.set"
        is ClientLog -> "client.log"
        is AudioStats -> "audio.stats"
        is AudioCodecSwitchAck -> "audio.codecSwitchAck"
        is ErrorMessage -> "error"
        else -> throw unknownMessage(message)
    }

    /**
     * simpleName is null for anonymous classes, and in that case the text ends with null.
     */
    private fun unknownMessage(message: Any): InvalidFrameException =
        InvalidFrameException("不是已知的客户端消息类型: " + message::class.simpleName)
}
