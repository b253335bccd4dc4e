/*
 * A label object that callers invoke like a function inside a button's row, drawing one fixed
 * Text.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * “请 TA 代付” 按钮的文字。
 */
object AskToPayButton {
    @Composable
    operator fun invoke(scope: RowScope) = Text("请 TA 代付")
}
