/*
 * Draws a language picker in Compose: a tab row for the three ModelOption modes, a header line
 * with the selection count and cost multiplier, and a fixed-height list of LanguageRow entries
 * drawn by LanguageRowItem. The picker holds no state of its own. The current mode and the
 * selected names come in as parameters, and every tap is handed to the caller through onModeChange
 * or one of the toggle callbacks, so the caller must update its state for the screen to change.
 * One-way and two-way modes use a left/right two-pane layout only when the caller supplies both
 * side lists and both side callbacks.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** 自绘语言列表（单向/双向双列表 · 多语言列表） */
@Composable
fun LangPickerList(
    mode: ModelOption,
    rows: List<LanguageRow>,
    selectedNames: Set<String>,
    onModeChange: (ModelOption) -> Unit,
    onToggle: (LanguageRow) -> Unit,
    languageLimit: Int = 10,
    multiplier: Double? = null,
    modifier: Modifier = Modifier,
    // 双向双列表行（默认空表示走传统单列表）
    leftRows: List<LanguageRow> = emptyList(),
    rightRows: List<LanguageRow> = emptyList(),
    leftDefault: String? = null,
    rightSelected: Set<String> = emptySet(),
    onLeftToggle: ((LanguageRow) -> Unit)? = null,
    onRightToggle: ((LanguageRow) -> Unit)? = null
) {
    val c = AppTheme.colors
    Column(modifier = modifier.fillMaxWidth()) {
        // 模式 tab
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each enum entry gets an equal-width tab. Which tab is highlighted comes only from
            // the mode parameter, so a click just reports the entry and the highlight waits for
            // the caller to pass the new mode back.
            ModelOption.entries.forEach { mo ->
                val selected = mo == mode
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onModeChange(mo) }
                        .padding(vertical = TabItem.spaceMedium),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The when is exhaustive over the enum, so a new ModelOption entry will not
                    // compile until it gets a label here.
                    val label = when (mo) {
                        ModelOption.ONE_WAY -> "单向"
                        ModelOption.TWO_WAY -> "双向"
                        ModelOption.MULTI -> "多语言"
                    }
                    Text(
                        text = label,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (selected) c.onBackground else c.onSurfaceVariant,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(Modifier.height(4.dp))
                    // The underline bar is always drawn and is only recoloured, surface when
                    // unselected, so every tab keeps the same height.
                    Spacer(
                        modifier = Modifier
                            .height(2.dp)
                            .width(24.dp)
                            .background(if (selected) c.primary else c.surface, RectangleShape)
                    )
                }
            }
        }
        HorizontalDivider(color = c.outline)

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = TabItem.spaceLarge, vertical = TabItem.spaceMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The count shows only in MULTI mode. languageLimit appears only in this label and
            // nothing in this function stops toggles beyond it.
            Text(
                text = if (mode == ModelOption.MULTI) "语言(${selectedNames.size.coerceAtLeast(0)}/$languageLimit)" else "",
                style = MaterialTheme.typography.bodyMedium,
                color = c.onBackground,
                modifier = Modifier.weight(1f)
            )
            // Whole values drop the decimals, so 2.0 shows as "2x" and 1.5 as "1.5x". Other values
            // are rounded to one decimal with the default locale's separator, and null shows a
            // dash.
            Text(
                text = multiplier?.let { "消耗倍数: ${if (it == it.toLong().toDouble()) it.toLong().toString() else "%.1f".format(it)}x" } ?: "消耗倍数: —",
                style = MaterialTheme.typography.bodySmall,
                color = c.onSurfaceVariant
            )
        }

        // 列表内容
        when (mode) {
            ModelOption.ONE_WAY, ModelOption.TWO_WAY -> {
                // Two-pane needs both lists non-empty and both callbacks non-null. If any one is
                // missing, the screen falls back to the single list built from rows and
                // selectedNames.
                val twoPane = leftRows.isNotEmpty() && rightRows.isNotEmpty() && onLeftToggle != null && onRightToggle != null
                if (twoPane) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .height(360.dp),
                        ) {
                            // Keys must be unique within each list because LazyColumn rejects
                            // duplicate keys. The left side is single-choice: only the row whose
                            // name equals leftDefault is checked, and none is checked when
                            // leftDefault is null.
                            items(leftRows, key = { it.key }) { row ->
                                LanguageRowItem(row, checked = row.name == leftDefault, onClick = { onLeftToggle!!(row) })
                            }
                        }
                        // The separator is a one-way arrow in ONE_WAY mode and a two-way arrow in
                        // TWO_WAY mode.
                        Text(if (mode == ModelOption.ONE_WAY) "→" else "⇄", style = MaterialTheme.typography.titleMedium, color = c.onSurfaceVariant, modifier = Modifier.padding(horizontal = TabItem.spaceSmall, vertical = TabItem.spaceLarge))
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .height(360.dp),
                        ) {
                            // The right side is multi-choice, with a row checked when its name is
                            // in rightSelected.
                            items(rightRows, key = { it.key }) { row ->
                                LanguageRowItem(row, checked = row.name in rightSelected, onClick = { onRightToggle!!(row) })
                            }
                        }
                    }
                } else {
                    // The single-list fallback marks rows by name against selectedNames.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(360.dp),
                    ) {
                        items(rows, key = { it.key }) { row ->
                            LanguageRowItem(row, checked = row.name in selectedNames, onClick = { onToggle(row) })
                        }
                    }
                }
            }
            // MULTI mode always uses the single list, at a taller 420dp, even when side lists are
            // passed.
            ModelOption.MULTI -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(420.dp),
                ) {
                    items(rows, key = { it.key }) { row ->
                        LanguageRowItem(row, checked = row.name in selectedNames, onClick = { onToggle(row) })
                    }
                }
            }
        }
    }
}

/** 列头 */
@Composable
private fun LangColumnHeader(text: String) {
    val c = AppTheme.colors
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = c.onSurfaceVariant,
        modifier = Modifier.padding(horizontal = TabItem.spaceLarge, vertical = TabItem.spaceSmall)
    )
}

/** 语言行（LazyColumn item 调用） */
@Composable
private fun LanguageRowItem(row: LanguageRow, checked: Boolean, onClick: () -> Unit) {
    val c = AppTheme.colors
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = TabItem.spaceLarge, vertical = TabItem.spaceMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(TabItem.spaceMedium)
        ) {
            // A null or blank flag becomes an empty string so that no flag Text is drawn.
            // Otherwise the flag is trimmed of surrounding whitespace.
            val flagText = row.flag?.takeIf { it.isNotBlank() }?.trim().orEmpty()
            if (flagText.isNotEmpty()) {
                Text(flagText, style = MaterialTheme.typography.bodyMedium)
            }
            Text(
                text = row.name,
                style = MaterialTheme.typography.bodyMedium,
                color = c.onBackground,
                modifier = Modifier.weight(1f)
            )
            // The code is trimmed first, so a whitespace-only code counts as absent and no code
            // Text is shown.
            val codeText = row.code?.trim()?.takeIf { it.isNotEmpty() }
            codeText?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = c.onSurfaceVariant
                )
            }
            // Selection is shown only by this check mark; unchecked rows draw nothing in its
            // place.
            if (checked) {
                Text(
                    text = "✓",
                    style = MaterialTheme.typography.bodyMedium,
                    color = c.primary
                )
            }
        }
        // Each row draws its own divider underneath it, including the last row in the list.
        HorizontalDivider(color = c.outline)
    }
}
