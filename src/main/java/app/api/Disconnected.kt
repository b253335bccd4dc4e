package app.api

/** 连接已断开；[retryable] 表示是否可以自动重连。 */
internal data class Disconnected(
    val reason: String,
    val retryable: Boolean,
) : WsEvent
