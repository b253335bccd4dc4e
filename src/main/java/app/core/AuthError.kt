/*
 * An immutable failure record: code drives branching, message is for the user, and details and
 * cause go only to logs. displayMessage falls back to ErrorMessages.messageFor(code) when message
 * is null or blank, and the three other display names all return it. summary returns the describe
 * line. Every companion factory builds a non-retryable error.
 */
package app.core

import app.meeting2.ErrorMessages

/**
 * 一次失败：[code] 供程序分支，[message] 给用户看（可空），[details] 与 [cause] 只进日志。
 */
data class AuthError(
    val code: String,
    val message: String?,
    val retryable: Boolean = false,
    val cause: Throwable? = null,
    val details: String? = null,
) {
    /** 给用户看的文字：有 message 用 message，空白时按错误码查表。 */
    fun displayMessage(): String = message?.takeUnless { it.isBlank() } ?: ErrorMessages.messageFor(code)

    // Callers name the same text several ways.
    fun showMessage(): String = displayMessage()
    fun userMessage(): String = displayMessage()
    fun display(): String = displayMessage()

    /** 写日志用的一行：code、message、details。 */
    fun describe(): String = buildString {
        // For code "E1", message "超时" and no details this gives "E1：超时"; a null part is left out
        // together with its colon or brackets.
        append(code)
        message?.let { append("：").append(it) }
        details?.let { append("（").append(it).append("）") }
    }

    fun summary(): String = describe()

    companion object {
        /** 本地产生的、不可重试的错误。 */
        fun of(code: String, message: String?, details: String? = null, cause: Throwable? = null): AuthError =
            AuthError(code, message, false, cause, details)

        fun create(code: String, message: String?, cause: Throwable? = null): AuthError = of(code, message, cause = cause)
        fun local(code: String, message: String?): AuthError = of(code, message)
        fun withCause(code: String, message: String?, cause: Throwable?): AuthError = of(code, message, cause = cause)
    }
}
