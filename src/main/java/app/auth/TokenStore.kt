/*
 * Mirrors the disk copy of the access and refresh tokens into two StateFlows, loaded once at
 * construction. It serves the access token to AccessTokenProvider callers. clear empties memory
 * before it touches the disk, so the flows become null even when the disk write fails.
 */
package app.auth

import android.content.Context
import auth.AccessTokenProvider
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 本机的登录凭据：内存里一份（[accessToken] / [refreshToken]），盘上一份（[store]）。
 * 建立时从盘上读入；读不出来时按未登录处理，原因见 [CredentialStore.status]。
 */
class TokenStore(context: Context) : AccessTokenProvider {
    val store = CredentialStore(context)

    val accessToken = MutableStateFlow<String?>(null)

    val refreshToken = MutableStateFlow<String?>(null)

    /** 上次落盘失败时给用户看的提示；落盘成功后为 null。 */
    val persistWarning = MutableStateFlow<String?>(null)

    /** MainActivity reads the two flows through this name. */
    val tokens: TokenStore get() = this

    /**
     * Runs once, at construction; if the disk read fails, both flows start null.
     */
    init {
        val (access, refresh) = store.read()
        accessToken.value = access
        refreshToken.value = refresh
    }

    /** (access, refresh)。 */
    fun read(): Pair<String?, String?> = accessToken.value to refreshToken.value

    /** 清掉内存与盘上的凭据；盘上清不掉只留一条日志，内存照样清空。 */
    fun clear() {
        accessToken.value = null
        refreshToken.value = null
        // write throws IOException on a disk failure; runCatching turns that into a warning log.
        runCatching { store.write(null, null) }
            .onFailure { android.util.Log.w("TokenStore", "凭据没能从磁盘上清掉", it) }
    }

    override fun accessToken(): String? = accessToken.value
}
