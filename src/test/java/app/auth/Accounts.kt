package app.auth

import app.api.AuthApiClient
import app.auth.ui.AuthAction
import app.auth.ui.AuthEvent
import app.auth.ui.AuthPresenter
import app.cache.SnapshotStore
import app.core.Logger
import app.core.SystemClock
import app.meeting.AppContainer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.backend.User

/**
 * The account classes joined as the container joins them, against a stub backend started here:
 * the client's base URL is the stub's address plus the API path, as translate.server gives it.
 */
class Accounts {
    val backend = StubBackend()
    val baseUrl = backend.start() + "/translate"
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val context = RuntimeEnvironment.getApplication()
    val tokens = TokenStore(context).also { it.clear() }
    val api = AuthApiClient(baseUrl, tokens, Logger.Default)
    val repo = AuthRepository(api, tokens, Logger.Default)
    val snapshots = SnapshotStore(File(context.filesDir, "snapshots"))
    val session = AuthSession(repo, tokens, scope, SystemClock, Logger.Default, snapshots) {}

    /** The container's sign-in callback (ActionHandler kind 3). */
    private val signedIn: (String) -> Unit = { email ->
        session.lastRefreshAt = 0L
        session.state.value = SignedIn(email, null)
        session.refresh()
    }
    val presenter = AuthPresenter(repo, scope, Logger.Default, tokens.store, signedIn, signedIn)

    fun send(vararg events: AuthEvent) = events.forEach(presenter::onEvent)

    /** The code the stub last mailed to [email]. */
    fun code(email: String) = backend.state["auth.code.$email"] as String

    fun stop() {
        scope.cancel()
        backend.stop()
    }
}

/**
 * Signs [email] into the app's container as its account screen does (email, password, log in), the
 * account made on [backend] first with [remainingMs] of quota; waits until the container knows.
 */
fun signInOnAccountScreen(container: AppContainer, backend: StubBackend, email: String, remainingMs: Long = 60_000L) {
    @Suppress("UNCHECKED_CAST")
    val users = backend.state["auth.users"] as MutableMap<String, User>
    val user = users.getOrPut(email) { User("u" + (users.size + 1), email, "secret-pass", remainingMs) }
    val auth = container.authPresenter()
    listOf(AuthAction.EmailChanged(email), AuthAction.PasswordChanged("secret-pass"), AuthAction.Login).forEach(auth::onEvent)
    until { container.accountKey == "in:" + user.id }
}

/** Waits up to ten seconds for [done]. */
fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
