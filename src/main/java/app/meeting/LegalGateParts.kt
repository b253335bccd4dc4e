package app.meeting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** A document link in the legal dialogs; a link without a url opens nothing. */
data class LegalDocLink(val title: String, val url: String?, val version: String?)

typealias LegalDocument = LegalDocLink

/** Title of the consent-update dialog. */
@Composable
internal fun LegalUpdateDialogTitle() = ProtocolUpdatedText.INSTANCE.invoke(currentComposer, 0)

/** Which legal dialog the gate shows, if any. */
enum class GateState { FirstRun, Update, Accepted }
