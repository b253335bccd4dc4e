package app.auth

import app.auth.ui.AuthAction
import app.auth.ui.AuthStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val a = Accounts()

    @After
    fun stop() = a.stop()

    private fun account() = (a.session.state.value as? LoggedIn)?.account

    @Test
    fun newUserRegistersWithCodeSignsOutSignsInAndSeesAccountAndQuota() {
        val email = "ann@example.com"
        a.send(AuthAction.ToggleMode, AuthAction.EmailChanged(email), AuthAction.SendCode)
        until { a.presenter.state.value.step == AuthStep.CODE && !a.presenter.state.value.busy }
        a.send(AuthAction.PasswordChanged("secret-pass"), AuthAction.CodeChanged(a.code(email)), AuthAction.Register)
        until { account() != null }
        assertEquals(email, account()!!.email)
        assertEquals(30 * 60_000L, a.session.quota.value.remainingMs)
        assertTrue(a.session.quota.value.nextResetAt!!.endsWith("T00:00:00Z"))

        a.session.logout()
        until { a.session.state.value == LoggedOut(null) }
        assertNull(a.tokens.read().first)

        a.send(AuthAction.ToggleMode, AuthAction.PasswordChanged("secret-pass"), AuthAction.Login)
        until { account() != null }
        assertEquals(email, a.session.getAccountName())
        // The quota is the one the stub keeps for this user.
        (a.backend.state["auth.users"] as Map<*, *>)[email].let { (it as stubs.backend.User).remainingMs = 5_000L }
        a.session.refreshQuota()
        until { a.session.quota.value.remainingMs == 5_000L }
    }

    @Test
    fun expiredAccessTokenIsRefreshedWithoutSigningOut() {
        val email = "bob@example.com"
        runBlocking { a.api.sendVerificationCode(email, "register") }
        // Tokens issued now are already expired when the app starts with them.
        a.backend.state["auth.accessTtlMs"] = -1L
        runBlocking { a.repo.register(email, a.code(email), "secret-pass") }
        a.backend.state["auth.accessTtlMs"] = 60_000L
        val before = a.tokens.read()
        a.session.state.value = LoggedIn(null, null)
        a.session.refresh()
        until { account() != null }
        assertNotEquals(before.second, a.tokens.read().second)
        assertEquals(email, account()!!.email)
    }

    @Test
    fun wrongPasswordShowsTheAppsOwnMessage() {
        a.send(AuthAction.EmailChanged("nobody@example.com"), AuthAction.PasswordChanged("wrong-pass"), AuthAction.Login)
        until { a.presenter.state.value.error != null }
        assertEquals("邮箱或密码不对", a.presenter.state.value.errorText)
        assertEquals(LoggedOut(null), a.session.state.value)
    }
}
