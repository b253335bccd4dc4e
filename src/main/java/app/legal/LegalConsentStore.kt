/*
 * Persists the user's legal consent in private preferences: a first-run flag, the acceptance time
 * and the accepted revision. acceptLegal writes all three through saveAcceptance on the IO
 * dispatcher. needsLegalUpdate compares the stored revision with a manifest's consent revision.
 */
package app.legal

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LegalConsentStore(context: Context) {
    /**
     * Opened from the application context; the passed context itself is not kept.
     */
    val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val sharedPreferences get() = prefs

    fun saveAcceptance(currentRevision: String?) {
        // The apply here is Kotlin's scope function on the editor, not Editor.apply(); the write
        // happens in the blocking commit() that follows.
        prefs.edit()
            .putBoolean(KEY_FIRST_RUN_ACCEPTED, true)
            .putLong(KEY_ACCEPTED_LEGAL_AT, System.currentTimeMillis())
            .apply {
                val currentRevision = currentRevision?.trim()
                // A null or blank revision, e.g. "  ", removes any stored one, so needsLegalUpdate
                // later reports an update for any required, non-blank revision.
                if (currentRevision.isNullOrEmpty()) {
                    remove(KEY_ACCEPTED_LEGAL_REVISION)
                } else {
                    putString(KEY_ACCEPTED_LEGAL_REVISION, currentRevision)
                }
            }
            .commit()
    }

    fun acceptedLegalVersion(): String? = prefs.getString(KEY_ACCEPTED_LEGAL_REVISION, null)?.trim()?.takeUnless { it.isBlank() }

    /** Writes first_run_accepted = false on a new install, so the flag is always stored. */
    fun ensureDefaults() {
        if (!prefs.contains(KEY_FIRST_RUN_ACCEPTED)) prefs.edit().putBoolean(KEY_FIRST_RUN_ACCEPTED, false).apply()
    }

    /** The manifest asks for consent to a revision other than the one accepted. */
    fun needsLegalUpdate(manifest: LegalManifest): Boolean =
        manifest.consentRequired && manifest.consentRevision.isNotBlank() && acceptedLegalVersion() != manifest.consentRevision

    /** Accepts [manifest]'s revision (none known when it is null). */
    suspend fun acceptLegal(manifest: LegalManifest?) = withContext(Dispatchers.IO) { saveAcceptance(manifest?.consentRevision) }

    suspend fun acceptLegalUpdate(manifest: LegalManifest?) = acceptLegal(manifest)

    private companion object {
        private const val PREFS_NAME = "dcrj.translate.legal"
        private const val KEY_FIRST_RUN_ACCEPTED = "first_run_accepted"
        private const val KEY_ACCEPTED_LEGAL_REVISION = "accepted_legal_revision"
        private const val KEY_ACCEPTED_LEGAL_AT = "accepted_legal_at"
    }
}
