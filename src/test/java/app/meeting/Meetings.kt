package app.meeting

import androidx.compose.runtime.mutableStateOf
import app.api.AuthApiClient
import app.auth.AuthRepository
import app.auth.TokenStore
import app.core.Logger
import app.meeting.ui.MeetingLobbyUi
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.backend.User

/**
 * The app's container signed in as one person, and other people as clients of the same stub
 * backend with their own group API. The backend runs as the test class's @ClassRule, so it is
 * started before the application exists.
 */
class Meetings(private val backend: StubBackend) {
    val container by lazy { (RuntimeEnvironment.getApplication() as TranslateApp).container }
    private val baseUrl = System.getProperty("translate.server") + "/translate"

    /** The route's lobby and room states. */
    val lobby = mutableStateOf(MeetingLobbyUi(true, false, emptyList(), null))
    val invite = mutableStateOf<String?>(null)
    val room = mutableStateOf<GroupInfo?>(null)

    /** Signs the app up as [email]. */
    fun signIn(email: String) = runBlocking {
        container.authApiClient.sendVerificationCode(email, "register")
        container.authRepo.value.register(email, code(email), "secret-pass")
    }

    /** Signs [email] up on another device and returns that person's group API. */
    fun person(email: String): GroupApi = runBlocking {
        val tokens = TokenStore(RuntimeEnvironment.getApplication())
        val auth = AuthApiClient(baseUrl, tokens, Logger.Default)
        auth.sendVerificationCode(email, "register")
        AuthRepository(auth, tokens, Logger.Default).register(email, code(email), "secret-pass")
        val token = tokens.accessToken()
        GroupApi(OkHttpClient(), baseUrl) { token }
    }

    private fun code(email: String) = backend.state["auth.code.$email"] as String

    /** Puts [email] on a plan that may create host-pays meetings. */
    @Suppress("UNCHECKED_CAST")
    fun paid(email: String) {
        (backend.state["groups.paid"] as MutableSet<String>) += userId(email)
    }

    @Suppress("UNCHECKED_CAST")
    fun userId(email: String) = (backend.state["auth.users"] as Map<String, User>)[email]!!.id
}

/** The invite code of a group just made. */
val GroupResult.code: String get() = (this as GroupOk).group.invitePath!!.substringAfter("/j/")

val GroupResult.group: GroupInfo get() = (this as GroupOk).group
