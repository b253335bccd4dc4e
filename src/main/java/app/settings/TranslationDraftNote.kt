package app.settings

import androidx.compose.runtime.Composable

/** Explains the draft-then-final translation cadence. */
@Composable
fun TranslationDraftNote() =
    HelpCard(listOf("讲师开口后，中文译文会先以草稿出现，再落成定稿。"))
