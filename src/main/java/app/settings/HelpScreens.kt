/*
 * Builds the help screen: a header row with a back button and a heading, then a scrolling list of
 * cards. The first card lists agreement titles, and each following list item is its own
 * composable. buildAgreementLinks makes those titles from a legal manifest's documents when it has
 * any, and otherwise from built-in defaults that carry no version or effective date. A tap on a
 * title passes its AgreementLink to the caller's onOpenAgreement, because the screen opens nothing
 * itself. HelpCard shows a plain list of strings in one card.
 */
@file:JvmName("HelpScreens")
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import legal.LegalDefaults
import app.legal.LegalManifest
import app.ui.AppTheme
import app.ui.LangPickerSpacing
import app.ui.Ui2Card

/**
 * The agreements default runs buildAgreementLinks(null) on every call that omits it, so such
 * screens always show the built-in defaults. The default onOpenAgreement does nothing, so titles
 * can be tapped with no effect.
 */
@Composable
fun HelpScreen(
    onBack: () -> Unit,
    agreements: List<AgreementLink> = buildAgreementLinks(null),
    onOpenAgreement: (AgreementLink) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The theme colors are read once here and used for the background, icon tint and title color.
    val c = AppTheme.colors

    // Only vertical padding is set here, because the header row and the list each add their own
    // horizontal padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(c.background)
            .padding(vertical = LangPickerSpacing.screenPaddingVertical),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LangPickerSpacing.screenPaddingHorizontal),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 48dp minimum keeps the touch target at least that size even if the icon is
            // smaller.
            IconButton(onClick = onBack, modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = c.onBackground,
                )
            }
            // Horizontal padding applies to both sides of an empty Spacer, so the gap between icon
            // and title is twice itemSpacing.
            Spacer(modifier = Modifier.padding(horizontal = LangPickerSpacing.itemSpacing))
            // The heading semantics mark this title as a heading for accessibility services.
            Text(
                text = "说明与帮助",
                modifier = Modifier.semantics { heading() },
                color = c.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        // spacedBy puts itemSpacing only between items, so the top contentPadding supplies the gap
        // above the first card.
        LazyColumn(
            contentPadding = PaddingValues(
                start = LangPickerSpacing.screenPaddingHorizontal,
                top = LangPickerSpacing.itemSpacing,
                end = LangPickerSpacing.screenPaddingHorizontal,
                bottom = LangPickerSpacing.screenPaddingHorizontal,
            ),
            verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.itemSpacing),
        ) {
            // Agreement links come first and the help texts after, each group in its own card.
            item { AgreementsCard(agreements, onOpenAgreement) }
            // Each note is a separate lazy item, so spacedBy separates it from its neighbours.
            item { TranslationDraftNote() }
            item { ContextHintNote() }
            item { SyncRecordsNotice() }
            item { FeedbackHintText() }
        }
    }
}

@Composable
internal fun HelpCard(items: List<String>) {
    // Each string becomes one Text line, in list order. An empty list still draws an empty card.
    Ui2Card(modifier = Modifier.fillMaxWidth(), containerPadding = PaddingValues(0.dp)) {
        Column {
            items.forEach { text ->
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Composable
private fun AgreementsCard(
    agreements: List<AgreementLink>,
    onOpenAgreement: (AgreementLink) -> Unit,
) {
    // Each title row fills the card's width, so the whole row responds to a tap, not just the
    // text.
    Ui2Card(modifier = Modifier.fillMaxWidth(), containerPadding = PaddingValues(0.dp)) {
        Column {
            // Titles appear in list order, and the clicked AgreementLink is passed to the callback
            // unchanged.
            agreements.forEach { item ->
                Text(
                    text = item.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOpenAgreement(item) },
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

// Falls back to the built-in documents when the manifest has none.
internal fun buildAgreementLinks(manifest: LegalManifest?): ArrayList<AgreementLink> {
    // A null manifest and an empty documents list both give an empty list here, and both choose
    // the defaults branch.
    val documents = manifest?.documents ?: emptyList()
    return if (documents.isNotEmpty()) {
        // The list is sized to the manifest's document count and keeps its order, with title, url,
        // version and effectiveAt copied across. For example, a manifest with three documents
        // gives three links in the same order.
        documents.mapTo(ArrayList(documents.size)) { doc ->
            AgreementLink(doc.title, doc.url, doc.version, doc.effectiveAt)
        }
    } else {
        // Default documents supply only a title and a url, so version and effectiveAt are always
        // null on this path.
        LegalDefaults.documents.mapTo(ArrayList()) { doc ->
            AgreementLink(doc.title, doc.url, null, null)
        }
    }
}
