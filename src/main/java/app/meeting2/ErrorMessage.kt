package app.meeting2

/** `error` body. */
data class ErrorMessage(val code: String, val message: String, val retryable: Boolean, val detail: String?, val retryAfterMs: Int?)
