/*
 * Checks the email and verification-code fields, returning a message for the user or null, and
 * formats byte counts and durations.
 */
package app.util

/** 输入校验：返回给用户看的问题，合格时返回 null。 */
object ByteFormatter {
    private val emailPattern = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    fun validateEmail(email: String): String? = when {
        email.isBlank() -> "请先填邮箱"
        !emailPattern.matches(email.trim()) -> "邮箱格式不正确"
        else -> null
    }

    /** 邮件里的验证码是 6 位数字。 */
    fun validateCode(code: String): String? = when {
        code.isBlank() -> "请先填验证码"
        !Regex("\\d{6}").matches(code.trim()) -> "验证码是 6 位数字"
        else -> null
    }

    fun formatBytes(bytes: Long): String = app.format.formatBytes(bytes)

    /** 时长写成「分:秒」。 */
    fun formatDuration(ms: Long): String = String.format(java.util.Locale.ROOT, "%d:%02d", ms / 60_000, ms / 1000 % 60)
}
