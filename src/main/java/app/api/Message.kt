package app.api

/** 可路由的入站消息。 */
public data class Message internal constructor(
    val message: Any,
) : WsEvent
