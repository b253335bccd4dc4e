/*
 * Composable label that shows the fixed close text.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable internal fun CloseLabel() { Text("关闭") }
