/*
 * Robolectric tests that drive the auth flow end to end against the stub backend held by Accounts.
 * They cover registration with an emailed code, logout and login, quota refresh, renewal of an
 * expired access token, and the message shown for a bad login. The steps run asynchronously, so
 * each test waits with until for the state it expects before asserting.
 */
package app.auth

import app.auth.ui.AuthAction
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.auth.ui.AuthScreen
import app.auth.ui.AuthStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.settle
import stubs.host.texts

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh Accounts, which stop
     * shuts down afterwards.
     */
    private val a = Accounts()

    @After
    fun stop() = a.stop()

    /**
     * Null unless the session is LoggedIn, so until { account() != null } waits for a finished
     * sign-in that has loaded the account.
     */
    private fun account() = (a.session.state.value as? LoggedIn)?.account

    @Test
    fun newUserRegistersWithCodeSignsOutSignsInAndSeesAccountAndQuota() {
        val email = "ann@example.com"
        a.send(AuthAction.ToggleMode, AuthAction.EmailChanged(email), AuthAction.SendCode)
        // Waits for the code step with no request pending, so the stub has issued the code that
        // a.code reads.
        until { a.presenter.state.value.step == AuthStep.CODE && !a.presenter.state.value.busy }
        a.send(AuthAction.PasswordChanged("secret-pass"), AuthAction.CodeChanged(a.code(email)), AuthAction.Register)
        until { account() != null }
        assertEquals(email, account()!!.email)
        // A new account starts with 30 minutes: 30 * 60_000 = 1_800_000 ms. The next reset is a
        // midnight UTC timestamp.
        assertEquals(30 * 60_000L, a.session.quota.value.remainingMs)
        assertTrue(a.session.quota.value.nextResetAt!!.endsWith("T00:00:00Z"))

        a.session.logout()
        // LoggedOut(null) carries no error, and logout also clears the stored access token.
        until { a.session.state.value == LoggedOut(null) }
        assertNull(a.tokens.read().first)

        a.send(AuthAction.ToggleMode, AuthAction.PasswordChanged("secret-pass"), AuthAction.Login)
        until { account() != null }
        assertEquals(email, a.session.getAccountName())
        // The quota is the one the stub keeps for this user.
        (a.backend.state["auth.users"] as Map<*, *>)[email].let { (it as stubs.backend.User).remainingMs = 5_000L }
        // The stub's record was set to 5_000 ms directly, so the refreshed value has to come from
        // the backend.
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
        // The TTL is restored before refresh, so the tokens issued by the renewal are valid.
        a.backend.state["auth.accessTtlMs"] = 60_000L
        val before = a.tokens.read()
        // Sets LoggedIn with no account, as when the app starts with saved tokens, so refresh has
        // to load the account itself.
        a.session.state.value = LoggedIn(null, null)
        a.session.refresh()
        until { account() != null }
        // The pair's second element differs after refresh, so new tokens were stored, without any
        // logout.
        assertNotEquals(before.second, a.tokens.read().second)
        assertEquals(email, account()!!.email)
    }

    @Test
    fun wrongPasswordShowsTheAppsOwnMessage() {
        // Hosts the real AuthScreen in an activity, fed by the presenter's state and sending
        // events back to it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AuthScreen(a.presenter.state.collectAsState().value, a.presenter::onEvent) }
        settle()
        // Finds the Compose root by walking the view tree down to the ViewRootForTest. It then
        // searches the unmerged semantics tree depth first for the first node that passes test,
        // and throws if none does.
        fun node(test: (SemanticsNode) -> Boolean): SemanticsNode {
            fun owner(v: View): ViewRootForTest? =
                v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { owner(g.getChildAt(it)) } }
            val root = owner(activity.window.decorView)!!
            fun find(n: SemanticsNode): SemanticsNode? = n.takeIf(test) ?: n.children.firstNotNullOfOrNull(::find)
            return find(root.semanticsOwner.unmergedRootSemanticsNode)!!
        }
        fun tagged(tag: String) = node { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        tagged("authEmailField").config[SemanticsActions.SetText].action!!(AnnotatedString("nobody@example.com"))
        tagged("authPasswordField").config[SemanticsActions.SetText].action!!(AnnotatedString("wrong-pass"))
        settle()
        var button = node { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "登录" }
        // The text node may not be clickable itself, so the loop climbs to the nearest ancestor
        // that has OnClick.
        while (SemanticsActions.OnClick !in button.config) button = button.parent!!
        button.config[SemanticsActions.OnClick].action!!()
        // settle runs inside the wait, so Compose recomposes before each read of the texts.
        until { settle(); "邮箱或密码不对" in texts(activity) }
        // The server's English message must not reach the screen; only the app's own text is
        // shown.
        assertTrue("invalid email or password" !in texts(activity))
        // A failed login leaves the session logged out, with no error attached to the state.
        assertEquals(LoggedOut(null), a.session.state.value)
    }
}
