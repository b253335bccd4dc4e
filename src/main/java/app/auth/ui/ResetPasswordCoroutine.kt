/*
 * Sends the trimmed email and code with the untrimmed password. On success it logs and reduces to
 * PasswordReset; an error goes through fail.
 */
package app.auth.ui

import app.auth.model.SystemClock2

/** 重置密码：用邮件里的验证码设新密码，成功后回到登录。 */
internal suspend fun resetPassword(p: AuthPresenter, s: AuthFlowUi) {
    val error = p.repository.api.resetPassword(s.email.trim(), s.code.trim(), s.password).errorOrNull()
    if (error == null) {
        p.logger.log("AuthPresenter", "密码已重置")
        p.state.value = AuthFlows.reduce(p.state.value, PasswordReset, (p.clock as SystemClock2).nowMs())
    } else {
        p.fail(error)
    }
}
