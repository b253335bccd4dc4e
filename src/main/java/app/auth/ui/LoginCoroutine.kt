/*
 * Runs the login request with the form's email and password. On success it reduces the LoggedIn
 * event, remembers the email and notifies the presenter. Otherwise it hands the error to p.fail.
 */
package app.auth.ui

import app.auth.model.AuthError
import app.auth.model.SystemClock2

/** 登录动作：成功后更新状态并记住邮箱，失败时报错。 */
internal suspend fun login(p: AuthPresenter, s: AuthFlowUi) {
    val r = p.repository.requestEmailCode(s.email, s.password)
    val tokens = r.getOrNull()
    if (tokens != null) {
        p.logger.log("AuthPresenter", "登录成功，凭据已落盘（access 长度 ${tokens.accessToken.length}，内容不记录）")
        val now = (p.clock as SystemClock2).nowMs()
        p.state.value = AuthFlows.reduce(p.state.value, LoggedIn(s.email), now)
        p.store.remember(s.email)
        p.onLoggedIn(s.email)
    } else {
        // A failed result that carries no error falls back to an INTERNAL error, so fail always
        // gets one.
        p.fail(r.errorOrNull() ?: AuthError("INTERNAL", "登录失败"))
    }
}
