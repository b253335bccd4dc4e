package app.api

/** 无法解析的入站消息；[reason] 说明原因。 */
internal data class Malformed(val reason: String) : WsEvent
