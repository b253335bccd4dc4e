package app.meeting

/**
 * 计费结果：累计计费时长（毫秒）、最近一次会话 id 及该会话是否已结束。
 */
data class Billing(
    val totalBilledMs: Long,
    val latestSessionId: String?,
    val latestSessionEnded: Boolean
)
