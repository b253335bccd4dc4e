/*
 * Holds the auth form's immutable state and derives its gates from it. Submitting needs the form
 * not busy, the CODE step, a code that ByteFormatter.validateCode accepts and a password of at
 * least 8 characters. Resending needs no countdown time left and an email that validateEmail
 * accepts. The form-facing aliases only delegate to these members.
 */
package app.auth.ui

import app.auth.model.AuthError
import app.util.ByteFormatter

/** UI 层使用的整体可观察状态。 */
public data class AuthFlowUi(
    public val email: String,
    public val password: String,
    public val code: String,
    public val mode: AuthMode,
    public val step: AuthStep,
    public val busy: Boolean,
    public val error: AuthError?,
    public val notice: String?,
    public val resendEnabledAtMs: Long?,
) {
    /** 验证码步骤的提交门禁：未忙、处于验证码步、验证码与密码均校验通过。 */
    public val canSubmitCodeStep: Boolean
        get() = !busy &&
            step == AuthStep.CODE &&
            ByteFormatter.validateCode(code) == null &&
            (if (password.isEmpty()) "请先填密码" else if (password.length < 8) "密码至少 8 位" else null) == null

    /** 与 [canSubmitCodeStep] 条件相同。 */
    public val canSubmitCodeForm: Boolean get() = canSubmitCodeStep

    /** 未忙、倒计时结束且邮箱有效时可重发。 */
    public fun canResend(now: Long): Boolean =
        !busy && remainingSecondsAt(now) == 0 && ByteFormatter.validateEmail(email) == null

    /** 距可重发的剩余秒数（向上取整）；无倒计时或已到期返回 0。 */
    public fun remainingSecondsAt(now: Long): Int {
        val r = resendEnabledAtMs ?: return 0
        val ms = r - now
        // Rounds up, so any part of a second left counts as a whole one. For example, 1001 ms left
        // gives (1001+999)/1000 = 2 and exactly 1000 ms gives 1. Zero or negative gives 0, so the
        // countdown never shows a negative value.
        return if (ms <= 0L) 0 else ((ms + 999L) / 1000L).toInt()
    }

    /** 给用户看的错误文字。 */
    public val errorText: String? get() = error?.let { AuthFlows.message(it) }

    // The form's names for the members above.
    public val isBusy: Boolean get() = busy
    /**
     * These aliases share the gates above, so changing canResend or canSubmitCodeStep changes each
     * of them too.
     */
    public fun sendCodeCooldownSeconds(now: Long): Int = remainingSecondsAt(now)
    public fun canSendCode(now: Long): Boolean = canResend(now)
    public fun canRegister(): Boolean = canSubmitCodeStep
    public fun canResetPassword(): Boolean = canSubmitCodeStep

    public companion object
}
