/*
 * Checks the account rules against a freshly started stub backend: token refresh outcomes,
 * registration checks, the code step and its countdown, password reset, account deletion and what
 * is kept on the device. Each test gets a new Accounts set-up from the field initializer and stops
 * it afterwards, so the scope is cancelled and the stub shut down between tests. Requests go
 * through the real client, repository, session and presenter classes, while `until` polls for the
 * asynchronous results.
 */
package app.auth

import app.auth.ui.AuthAction
import app.auth.ui.AuthMode
import app.auth.ui.AuthStep
import app.common.AppResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    private val a = Accounts()

    @After
    fun stop() = a.stop()

    /**
     * Registers the way the app does: ask the stub to mail a register code, then read that code
     * back from the stub's state and pass it to the repository. Tests that need a signed-in
     * account with tokens start with this helper.
     */
    private fun register(email: String, password: String = "secret-pass"): RegisterResult = runBlocking {
        a.api.sendVerificationCode(email, "register")
        a.repo.register(email, a.code(email), password)
    }

    @Test
    fun refreshRejectedByTheServerSignsOutButAFailedOneKeepsTheTokens() {
        // Gives the stub a negative access-token lifetime before registering, so the tokens it
        // issues are the ones the later refresh has to deal with.
        a.backend.state["auth.accessTtlMs"] = -1L
        register("cat@example.com")
        // Swaps in a refresh token the stub does not know, so the server turns the refresh down
        // rather than failing to answer.
        a.tokens.refreshToken.value = "rt-revoked"
        a.session.state.value = LoggedIn(null, null)
        a.session.refresh()
        // The refresh runs on the session's scope, so the test polls until the state leaves
        // signed-in; a rejection must leave LoggedOut carrying AUTH_INVALID with both tokens
        // erased.
        until { !a.session.state.value.isSignedIn }
        assertEquals("AUTH_INVALID", (a.session.state.value as LoggedOut).error!!.code)
        assertEquals(null to null, a.tokens.read())

        a.tokens.accessToken.value = "at"
        a.tokens.refreshToken.value = "rt"
        // With the stub stopped, the refresh cannot reach any server. That failure is reported as
        // LOCAL_NETWORK_UNREACHABLE, and the stored tokens must stay exactly as they were.
        a.backend.stop()
        val result = runBlocking { a.repo.refreshAccessToken() }
        assertEquals("LOCAL_NETWORK_UNREACHABLE", (result as RefreshResult.Failed).error.code)
        assertEquals("at" to "rt", a.tokens.read())
    }

    @Test
    fun registrationChecksPasswordCodeAndDoesNotTellWhetherTheAddressExists() {
        // No code has been sent for this address yet, and the expected error is the
        // password-length message, so the five-character password is what gets refused here.
        val short = runBlocking { a.repo.register("dan@example.com", "123456", "short") }
        assertEquals("密码至少 8 位", (short as RegisterResult.Rejected).error.message)
        runBlocking { a.api.sendVerificationCode("dan@example.com", "register") }
        // A code that does not match what was mailed gets only the generic HTTP 400 registration
        // message.
        val wrongCode = runBlocking { a.repo.register("dan@example.com", "000000x", "secret-pass") }
        assertEquals("注册失败（HTTP 400）", (wrongCode as RegisterResult.Rejected).error.message)
        assertTrue(register("dan@example.com") is RegisterResult.Registered)
        // Tokens are cleared first, so the final assertion can show that a second registration of
        // the same address stores none.
        a.tokens.clear()
        assertEquals(RegisterResult.AlreadyRegistered("dan@example.com"), register("dan@example.com"))
        assertEquals(null to null, a.tokens.read())
    }

    @Test
    fun codeStepChecksTheEmailAndTheResendCountdown() {
        // ToggleMode moves the form to registration. A malformed address is refused with
        // EMAIL_INVALID.
        a.send(AuthAction.ToggleMode, AuthAction.EmailChanged("not-an-email"), AuthAction.SendCode)
        assertEquals("EMAIL_INVALID", a.presenter.state.value.error!!.code)
        a.send(AuthAction.EmailChanged("eve@example.com"), AuthAction.SendCode)
        // Sending is asynchronous, so wait until the step is CODE and busy has cleared before
        // asking again.
        until { a.presenter.state.value.step == AuthStep.CODE && !a.presenter.state.value.busy }
        a.send(AuthAction.SendCode)
        // A second send inside the countdown is refused with the seconds left. Either 59 or 60 is
        // accepted because a second boundary may pass between the two sends.
        assertTrue(a.presenter.state.value.errorText!!.matches(Regex("还有 (59|60) 秒才能重新发送验证码")))
        // Registration also needs a 6-digit code and a password of at least 8 characters.
        a.send(AuthAction.CodeChanged("12345"), AuthAction.PasswordChanged("secret-pass"))
        assertTrue(!a.presenter.state.value.canRegister())
    }

    @Test
    fun forgottenPasswordIsResetWithAnEmailedCode() {
        // Registered with one password so the test can check later which password still works.
        register("fay@example.com", "old-password")
        a.send(AuthAction.ForgotPassword, AuthAction.EmailChanged("fay@example.com"), AuthAction.SendCode)
        until { a.presenter.state.value.step == AuthStep.CODE && !a.presenter.state.value.busy }
        // The code is read from the stub, where the reset request mailed it.
        a.send(AuthAction.PasswordChanged("new-password"), AuthAction.CodeChanged(a.code("fay@example.com")), AuthAction.ResetPassword)
        until { a.presenter.state.value.mode == AuthMode.LOGIN }
        assertEquals("密码已重置，请用新密码登录", a.presenter.state.value.notice)
        // After the reset, the old password fails when an email code is requested with it, and the
        // new one succeeds.
        assertTrue(runBlocking { a.repo.requestEmailCode("fay@example.com", "old-password") } is AppResult.Failure)
        assertTrue(runBlocking { a.repo.requestEmailCode("fay@example.com", "new-password") }.isSuccess)
    }

    @Test
    fun accountIsDeletedOnlyWithItsPassword() {
        register("gus@example.com")
        // Deleting with the wrong password fails with AUTH_INVALID, and the account is left in
        // place for the next call.
        assertEquals("AUTH_INVALID", runBlocking { a.api.deleteAccount("wrong-pass") }.error!!.code)
        assertTrue(runBlocking { a.api.deleteAccount("secret-pass") }.isSuccess)
        // Clearing the session after deletion must leave LoggedOut with no error and no stored
        // tokens.
        a.session.clear()
        assertEquals(LoggedOut(null), a.session.state.value)
        assertEquals(null to null, a.tokens.read())
        // The deleted account can no longer ask for an email code with its old password.
        assertTrue(runBlocking { a.repo.requestEmailCode("gus@example.com", "secret-pass") } is AppResult.Failure)
    }

    @Test
    fun tokensAndTheAccountSnapshotStayOnTheDevice() {
        register("hal@example.com")
        val saved = a.tokens.read()
        // A second TokenStore on the same context reads the same pair, which shows that the tokens
        // are written to device storage and not only held in this instance.
        assertEquals(saved, TokenStore(a.context).read())
        a.session.state.value = LoggedIn(null, null)
        a.session.refresh()
        // accountChecked becomes true once the refresh has fetched the account. The quota snapshot
        // is expected to be written by then.
        until { a.session.accountChecked.value }
        val lines = a.snapshots.read("account.quota")!!.json.split("\n")
        // The snapshot text is line-based. The first five lines are the email, the number shown,
        // then an empty line, the plan name and another empty line.
        assertEquals(listOf("hal@example.com", "1800000", "", "free", ""), lines.take(5))
        a.tokens.clear()
        assertNull(TokenStore(a.context).read().first)
    }
}
