package app.translate.ui

import app.theme.ThemePrefs
import app.ui.SubtitleColors

/** The display settings before any is stored. */
object TranslateUi {
    /** The theme follows the system; drafts keep the palettes' alpha. */
    val DEFAULTS = ThemePrefs(null, SubtitleColors.Light.draftAlpha)
}
