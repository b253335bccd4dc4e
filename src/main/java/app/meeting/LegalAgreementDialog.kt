/*
 * Renders the body of a consent prompt for updated legal documents: a fixed notice, an optional
 * reason from the server manifest, a list of document links, and a closing notice that declining
 * ends use. Tapping a link hands its LegalDocLink to onOpenAgreement, and the composable keeps no
 * state of its own.
 */
package app.meeting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.legal.LegalDefaults
import app.legal.LegalManifest
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

@Composable
internal fun LegalAgreementDialog(
    content: LegalManifest?,
    onOpenAgreement: (LegalDocLink) -> Unit,
) {
    Column {
        Text(
            text = "我们更新了法务文档。请重新阅读完整协议后再决定是否继续使用；新版本自公布之日起生效。",
            color = ThemeAccessors.colors.bodyText,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A null manifest or a blank consentReason shows no reason text at all.
        content?.consentReason?.takeIf { it.isNotBlank() }?.let { reason ->
            Text(
                text = reason,
                modifier = Modifier.padding(top = LangPickerSpacing.small),
                color = ThemeAccessors.colors.bodyText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            text = "完整协议（点击打开）：",
            modifier = Modifier.padding(top = LangPickerSpacing.medium),
            color = ThemeAccessors.colors.bodyText,
            style = MaterialTheme.typography.labelMedium,
        )
        // Server-provided documents, or the built-in defaults when no manifest is available
        LegalDocumentLinks(
            documents = content?.documents?.map {
                LegalDocLink(title = it.title, url = it.url, version = it.version)
            } ?: LegalDefaults.documents.map {
                // Built-in defaults carry no version, so their links get a null version; a
                // manifest whose document list is empty but present still takes priority over
                // these defaults.
                LegalDocLink(title = it.title, url = it.url, version = null)
            },
            onOpen = onOpenAgreement,
        )
        Text(
            text = "不接受将无法继续使用；你可以先打开完整协议阅读。",
            modifier = Modifier.padding(top = LangPickerSpacing.medium),
            color = ThemeAccessors.colors.bodyText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
