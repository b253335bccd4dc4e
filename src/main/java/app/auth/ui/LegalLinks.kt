/*
 * Opens a legal document, found by id in LegalDocuments.all, through the given UriHandler.
 */
package app.auth.ui

import androidx.compose.ui.platform.UriHandler
import app.legal.LegalDocuments

internal fun openUserAgreement(uriHandler: UriHandler) = openDocument(uriHandler, "user_agreement")

internal fun openPrivacyPolicy(uriHandler: UriHandler) = openDocument(uriHandler, "privacy_policy")

/**
 * first throws NoSuchElementException when no document has that id.
 */
private fun openDocument(uriHandler: UriHandler, id: String) =
    uriHandler.openUri(LegalDocuments.all.first { it.id == id }.url)
