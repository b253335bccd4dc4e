package app.api

/** 协议里不认识的 type。 */
internal data class UnknownType(val type: String) : WsEvent
