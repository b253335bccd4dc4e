/*
 * Drives the auth screen. onEvent checks each request event against the current form. start then
 * reduces the state to busy and launches the request on scope. Other events go straight to
 * AuthFlows.reduce. Request coroutines and fail write back into the same state flow.
 */
package app.auth.ui

import app.auth.AuthRepository
import app.auth.CredentialStore
import app.auth.model.AuthError
import app.auth.model.SystemClock2
import app.core.Clock
import app.core.Logger
import app.util.ByteFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 登录页：[state] 给界面画，[onEvent] 收界面事件。请求在 [scope] 上跑，离开登录页也会跑完。
 * 登录成功调 [onLoggedIn]，新账号建立调 [onRegistered]（参数都是邮箱）。
 */
class AuthPresenter(
    val repository: AuthRepository,
    val scope: CoroutineScope,
    val logger: Logger,
    /** 记住上次登录用的邮箱。 */
    val store: CredentialStore,
    val onLoggedIn: (String) -> Unit,
    val onRegistered: (String) -> Unit,
) {
    val clock: Clock = SystemClock2

    val state = MutableStateFlow(AuthFlows.initial(store.rememberedEmail().orEmpty()))

    /** 发码后的重发倒计时。 */
    var resendJob: Job? = null

    /**
     * Requests are checked first (email, busy, cooldown); each coroutine gets the state as it was
     * before the reduction. Other events only change the state.
     */
    fun onEvent(event: AuthEvent) {
        val current = state.value
        val now = clock.nowMs()
        when (event) {
            AuthAction.SendCode -> {
                // Validation comes before the busy check, so a bad email shows an error even while
                // a request runs.
                val emailError = ByteFormatter.validateEmail(current.email)
                val remaining = current.remainingSecondsAt(now)
                when {
                    emailError != null -> fail(AuthError("EMAIL_INVALID", emailError))
                    // A press on a busy form is ignored, with no error.
                    current.busy -> Unit
                    remaining > 0 -> fail(AuthError("RATE_LIMITED", "还有 $remaining 秒才能重新发送验证码"))
                    else -> start(current, event) { sendCode(this, current) }
                }
            }
            AuthAction.Login ->
                if (!current.busy && ByteFormatter.validateEmail(current.email) == null && current.password.isNotEmpty()) {
                    start(current, event) { login(this, current) }
                }
            AuthAction.Register -> if (current.canRegister()) start(current, event) { register(this, current) }
            AuthAction.ResetPassword -> if (current.canResetPassword()) start(current, event) { resetPassword(this, current) }
            else -> state.value = AuthFlows.reduce(current, event, now)
        }
    }

    /** 报错：界面显示，日志只记错误码。 */
    fun fail(error: AuthError) {
        logger.log("AuthPresenter", "失败：${error.code}")
        // Reduces from the live state rather than a snapshot, since fail also runs after a
        // coroutine has finished.
        state.value = AuthFlows.reduce(state.value, Failed(error), clock.nowMs())
    }

    fun showError(error: AuthError) = fail(error)

    private fun start(current: AuthFlowUi, event: AuthEvent, block: suspend AuthPresenter.() -> Unit) {
        // The state goes busy before the launch, so a repeated SendCode or Login sees busy and is
        // ignored.
        state.value = AuthFlows.reduce(current, event, clock.nowMs())
        // block runs with the presenter as receiver and uses the snapshot the caller captured
        // before the reduction.
        scope.launch { block() }
    }
}

/** 倒计时结束时清掉重发时限。 */
internal suspend fun resendCountdown(p: AuthPresenter) {
    val until = p.state.value.resendEnabledAtMs ?: return
    // If the deadline has passed, the delay is zero or negative and returns at once.
    delay(until - p.clock.nowMs())
    p.state.value = p.state.value.copy(resendEnabledAtMs = null)
}
