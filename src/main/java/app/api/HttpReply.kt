package app.api

/** 一次 HTTP 往返的最小结果：状态码 + body 文本。 */
data class HttpReply(val status: Int, val body: String)
