/*
 * Pure state transitions for the auth form: reduce maps the current AuthFlowUi and an event to a
 * new one without side effects, and the caller stores the result. Request events only set busy,
 * and their outcomes arrive as separate events that clear it. codeMessage and message choose the
 * text shown for an AuthError, and the screen's own wording takes priority.
 */
package app.auth.ui

import app.auth.model.AuthError

/** 登录页状态的变换，以及登录相关错误码的本应用文字。 */
object AuthFlows {
    /** 发码后多久才能重发。 */
    const val RESEND_COOLDOWN_MS = 60_000L

    fun initial(email: String) =
        AuthFlowUi(email, "", "", AuthMode.LOGIN, AuthStep.EMAIL, false, null, null, null)

    /**
     * Example: CodeSent with nowMs 10,000 sets resendEnabledAtMs to 70,000, moves to the CODE step
     * and clears busy.
     */
    fun reduce(s: AuthFlowUi, event: AuthEvent, nowMs: Long): AuthFlowUi = when (event) {
        is EmailChanged -> s.copy(email = event.value, error = null)
        is PasswordChanged -> s.copy(password = event.value, error = null)
        is CodeChanged -> s.copy(code = event.value, error = null)
        // A request goes out: busy until its result event arrives.
        AuthAction.SendCode, AuthAction.Login, AuthAction.Register, AuthAction.ResetPassword ->
            s.copy(busy = true, error = null, notice = null)
        is CodeSent -> s.copy(
            busy = false,
            step = AuthStep.CODE,
            resendEnabledAtMs = event.nowMs + RESEND_COOLDOWN_MS,
            notice = "验证码已发出，请查收邮箱",
        )
        is LoggedIn, is Registered -> s.copy(busy = false, password = "", code = "", notice = null)
        RegisterAcknowledged -> s.copy(busy = false, notice = "注册已受理，请查收邮箱")
        // Returns to LOGIN on the EMAIL step and empties both password and code, but keeps the
        // email for the next login.
        PasswordReset -> s.copy(
            mode = AuthMode.LOGIN,
            step = AuthStep.EMAIL,
            busy = false,
            password = "",
            code = "",
            notice = "密码已重置，请用新密码登录",
        )
        is Failed -> s.copy(busy = false, error = event.error)
        // Flips only between LOGIN and REGISTER, so from RESET_PASSWORD it goes to LOGIN.
        AuthAction.ToggleMode -> s.copy(
            mode = if (s.mode == AuthMode.LOGIN) AuthMode.REGISTER else AuthMode.LOGIN,
            step = AuthStep.EMAIL,
            code = "",
            error = null,
            notice = null,
        )
        // Any code typed so far is dropped, since reset starts again from the email step.
        AuthAction.ForgotPassword ->
            s.copy(mode = AuthMode.RESET_PASSWORD, step = AuthStep.EMAIL, code = "", error = null, notice = null)
    }

    /** 登录页对这些错误码用自己的说法；其他码返回 null。 */
    fun codeMessage(code: String): String? = when (code) {
        "AUTH_INVALID" -> "邮箱或密码不对"
        "AUTH_REQUIRED", "AUTH_EXPIRED" -> "登录已过期，请重新登录"
        else -> null
    }

    /** 给用户看的错误文字。 */
    fun message(error: AuthError): String = codeMessage(error.code) ?: error.displayMessage()
}
