/*
 * Shows the terms-update dialog with agree and decline buttons, and lets the body open a
 * document's link through the platform URI handler.
 */
@file:JvmName("LegalDialogs")
package app.meeting

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalUriHandler
import app.legal.LegalManifest

/**
 * 服务协议更新弹窗，提供同意与拒绝两个操作。
 */
@Composable
fun LegalUpdateDialog(
    onAgree: () -> Unit,
    onDecline: () -> Unit,
    manifest: LegalManifest? = null,
) {
    val uriHandler = LocalUriHandler.current
    AlertDialog(
        onDismissRequest = onDecline,
        confirmButton = { ButtonLabelComposable(onAgree).invoke(currentComposer, 0) },
        dismissButton = { ButtonLabelComposableAlt(onDecline).invoke(currentComposer, 0) },
        title = { LegalUpdateDialogTitle() },
        text = { LegalAgreementDialog(manifest) { doc -> doc.url?.let(uriHandler::openUri) } },
    )
}
