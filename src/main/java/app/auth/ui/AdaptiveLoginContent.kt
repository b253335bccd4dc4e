/*
 * Lays out the login screen to suit the width of the enclosing BoxWithConstraints, using a
 * two-pane row when the screen is wide and a single column otherwise. In both layouts the caller's
 * topContent and then bottomContent follow LoginHeader. The header gets true in the wide layout
 * and false in the narrow one. Each branch scrolls vertically with its own remembered scroll
 * state, and its padding sits inside the scroll, so the padding scrolls with the content.
 */
package app.auth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.LangPickerSpacing

@Composable
fun BoxWithConstraintsScope.AdaptiveLoginContent(
    topContent: @Composable ColumnScope.() -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit,
) {
    // Wide screens put the header beside the form, narrow ones stack everything in one column.
    if (maxWidth >= 600.dp) {
        // The check is >=, so a width of exactly 600.dp already takes this row layout.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = LangPickerSpacing.screenHorizontal,
                    vertical = LangPickerSpacing.screenVertical,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both panes carry weight 1f, so they split the row's width after padding equally
            // between the header and the form.
            Column(modifier = Modifier.weight(1f).padding(end = LangPickerSpacing.screenHorizontal)) {
                LoginHeader(true)
            }
            Column(
                modifier = Modifier.weight(1f).widthIn(max = 480.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // The caller's two slots keep the same order in both branches.
                topContent()
                bottomContent()
            }
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(LangPickerSpacing.compactPadding),
            verticalArrangement = Arrangement.Center,
        ) {
            LoginHeader(false)
            // Vertical padding on an empty Spacer adds space above and below it, so the gap is
            // twice compactPadding.
            Spacer(Modifier.padding(vertical = LangPickerSpacing.compactPadding))
            topContent()
            bottomContent()
        }
    }
}
