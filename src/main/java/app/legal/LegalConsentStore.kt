package app.legal

import android.content.Context

internal class LegalConsentStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Writes the flag and timestamp together. A null or blank revision removes any stored revision
     * rather than storing an empty one. commit() writes synchronously.
     */
    fun saveAcceptance(currentRevision: String?) {
        prefs.edit()
            .putBoolean(KEY_FIRST_RUN_ACCEPTED, true)
            .putLong(KEY_ACCEPTED_LEGAL_AT, System.currentTimeMillis())
            .apply {
                val currentRevision = currentRevision?.trim()
                if (currentRevision.isNullOrEmpty()) {
                    remove(KEY_ACCEPTED_LEGAL_REVISION)
                } else {
                    putString(KEY_ACCEPTED_LEGAL_REVISION, currentRevision)
                }
            }
            .commit()
    }

    /**
     * Trims and maps blank to null, matching how saveAcceptance stores it.
     */
    fun getAcceptedRevision(): String? = prefs.getString(KEY_ACCEPTED_LEGAL_REVISION, null)?.trim()?.takeUnless { it.isBlank() }

    private companion object {
        private const val PREFS_NAME = "dcrj.translate.legal"
        private const val KEY_FIRST_RUN_ACCEPTED = "first_run_accepted"
        private const val KEY_ACCEPTED_LEGAL_REVISION = "accepted_legal_revision"
        private const val KEY_ACCEPTED_LEGAL_AT = "accepted_legal_at"
    }
}
