/*
 * Provides the legal document link grid and the first-run agreement dialog built on it.
 * LegalFirstRunDialog wires its confirm and dismiss buttons to the caller's callbacks and fills
 * the body with FirstRunContent, which renders its links through LegalDocumentLinks. The JvmName
 * annotation sets the name of the Java class that holds these top-level functions.
 */
@file:JvmName("LegalComposables")
package app.meeting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import app.legal.LegalManifest
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

/** 文档链接列表：书名号标题（含版本标注），按行分组排列，点击时回调 onOpen。 */
@Composable
fun LegalDocumentLinks(documents: List<LegalDocument>, onOpen: (LegalDocument) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Two documents per row: five documents give rows of 2, 2 and 1, and an empty list draws
        // nothing.
        documents.chunked(2).forEach { rowDocs ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.itemSpacing),
            ) {
                rowDocs.forEach { doc ->
                    val suffix = doc.version?.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()
                    Text(
                        text = "《${doc.title}》$suffix",
                        modifier = Modifier.clickable { onOpen(doc) },
                        color = ThemeAccessors.colors.link,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * Tapping outside the dialog or pressing back also calls onDecline. When terms is null, the body
 * lists the built-in documents.
 */
@Composable
fun LegalFirstRunDialog(onAgree: () -> Unit, onDecline: () -> Unit, terms: LegalManifest? = null) {
    // Read during composition and handed to the body, so the links open with the handler in scope
    // here.
    val uriHandler = LocalUriHandler.current
    AlertDialog(
        onDismissRequest = onDecline,
        confirmButton = { TextButton(onClick = onAgree) { AgreeButtonLabel() } },
        dismissButton = { TextButton(onClick = onDecline) { SkipButtonLabel() } },
        title = { Text(text = "用户协议与隐私政策") },
        text = { FirstRunContent(terms, uriHandler) },
    )
}
