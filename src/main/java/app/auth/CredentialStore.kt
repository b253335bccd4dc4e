/*
 * Keeps the access token, refresh token and last login email in the Preferences DataStore, and
 * turns its suspend API into blocking calls with runBlocking. Every read goes through load, which
 * records in status whether the last read failed with an IOException. On such a failure read and
 * rememberedEmail return nulls. write lets disk errors escape, while remember swallows them.
 */
package app.auth

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.dataStore
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** 盘上的凭据与上次登录用的邮箱（Preferences DataStore）。 */
class CredentialStore(private val context: Context) {
    /** 最近一次读盘的结果；读不出来时 [CredentialStatus.readError] 是原因。 */
    val status = MutableStateFlow(CredentialStatus(null))

    /** (access, refresh)；读不出来时两者皆 null。 */
    fun read(): Pair<String?, String?> {
        // A failed read yields (null, null), which looks the same as having no stored tokens.
        val prefs = load() ?: return null to null
        return prefs[ACCESS] to prefs[REFRESH]
    }

    /** 写入一对凭据；null 表示删掉。磁盘失败时抛 [IOException]。 */
    fun write(access: String?, refresh: String?) = runBlocking {
        context.dataStore.edit { prefs ->
            if (access != null) prefs[ACCESS] = access else prefs.remove(ACCESS)
            // Each key is set or removed on its own, so write(null, x) drops only the access
            // token.
            if (refresh != null) prefs[REFRESH] = refresh else prefs.remove(REFRESH)
        }
        Unit
    }

    /** 记住这次登录用的邮箱，下次打开登录页时预填。 */
    fun remember(email: String) {
        // runCatching discards any failure, so a lost email only means the field is not prefilled.
        runCatching { runBlocking { context.dataStore.edit { it[EMAIL] = email } } }
    }

    fun rememberedEmail(): String? = load()?.get(EMAIL)

    private fun load(): Preferences? = try {
        runBlocking { context.dataStore.data.first() }.also { status.value = CredentialStatus(null) }
    } catch (e: IOException) {
        // Stores the message, or the exception's class name when the message is null.
        status.value = CredentialStatus(e.message ?: e::class.simpleName)
        null
    }

    private companion object {
        val ACCESS = stringPreferencesKey("auth.access_token")
        val REFRESH = stringPreferencesKey("auth.refresh_token")
        val EMAIL = stringPreferencesKey("auth.email")
    }
}

/** 读盘状态。 */
data class CredentialStatus(val readError: String?)
