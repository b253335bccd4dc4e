/*
 * Requests a verification code for the form's email, using purpose "reset" in RESET_PASSWORD mode
 * and "register" in every other mode. An email that validateEmail rejects becomes an EMAIL_INVALID
 * failure without any network call. On success it reduces CodeSent with the current time and
 * restarts the resend countdown coroutine.
 */
package app.auth.ui

import app.api.AuthApiClient
import app.auth.model.AuthError
import app.auth.model.Failure
import app.auth.model.SystemClock2
import app.util.ByteFormatter
import kotlinx.coroutines.launch

/** 发码动作：成功后转验证码步并进入重发冷却，失败时报错。 */
internal suspend fun sendCode(p: AuthPresenter, s: AuthFlowUi) {
    // 重置密码模式用 reset，其余模式用 register。
    val purpose = when (s.mode) {
        AuthMode.RESET_PASSWORD -> "reset"
        else -> "register"
    }
    // 邮箱非法时不发请求，直接以 EMAIL_INVALID 失败。
    val mailErr = ByteFormatter.validateEmail(s.email)
    val sendResult = if (mailErr != null) {
        Failure(AuthError("EMAIL_INVALID", mailErr))
    } else {
        (p.repository.api as AuthApiClient).sendVerificationCode(s.email.trim(), purpose)
    }
    val error = sendResult.errorOrNull()
    if (error == null) {
        p.logger.log("AuthPresenter", "验证码请求已发出（用途 $purpose，不区分邮箱是否已注册）")
        val now = (p.clock as SystemClock2).nowMs()
        p.state.value = AuthFlows.reduce(p.state.value, CodeSent(now), (p.clock as SystemClock2).nowMs())
        // Cancelling the previous job first means a re-send leaves only one countdown running.
        p.resendJob?.cancel()
        p.resendJob = p.scope.launch { resendCountdown(p) }
    } else {
        p.fail(error)
    }
}
