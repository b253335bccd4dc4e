package app.meeting

import app.api.AuthApiClient
import app.auth.AuthRepository
import app.auth.TokenStore
import app.core.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.backend.User

/**
 * People with their own group API, as the container builds it (the API base, a shared client, the
 * signed-in token), against a stub backend started here. Each signs up through the account classes.
 */
class Meetings {
    val backend = StubBackend()
    val baseUrl = backend.start() + "/translate"
    private val http = OkHttpClient()

    /** Signs [email] up and returns that person's group API. */
    fun person(email: String): GroupApi = runBlocking {
        val tokens = TokenStore(RuntimeEnvironment.getApplication())
        val auth = AuthApiClient(baseUrl, tokens, Logger.Default)
        auth.sendVerificationCode(email, "register")
        AuthRepository(auth, tokens, Logger.Default).register(email, backend.state["auth.code.$email"] as String, "secret-pass")
        val token = tokens.accessToken()
        GroupApi(http, baseUrl) { token }
    }

    /** Puts [email] on a plan that may create host-pays meetings. */
    @Suppress("UNCHECKED_CAST")
    fun paid(email: String) {
        (backend.state["groups.paid"] as MutableSet<String>) += userId(email)
    }

    @Suppress("UNCHECKED_CAST")
    fun userId(email: String) = (backend.state["auth.users"] as Map<String, User>)[email]!!.id

    fun stop() = backend.stop()
}

/** The invite code of a group just made. */
val GroupResult.code: String get() = (this as GroupOk).group.invitePath!!.substringAfter("/j/")

val GroupResult.group: GroupInfo get() = (this as GroupOk).group
