/*
 * Lays out content in a column that fills the available width. The padding is applied inside that
 * width.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues

@Composable
private fun ColumnWithPadding(padding: PaddingValues, content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after fillMaxWidth, so it shrinks the content area rather than the column's
    // width.
    Column(modifier = Modifier.fillMaxWidth().padding(padding)) { content() }
}
