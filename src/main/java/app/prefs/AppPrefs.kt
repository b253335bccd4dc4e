package app.prefs

import android.content.Context

/** The first-run and legal-consent flags. */
typealias AppPrefs = app.legal.LegalConsentStore

class UserSettings(val context: Context)
