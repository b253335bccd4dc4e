/*
 * Composable label that shows the fixed cancel text.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable internal fun CancelLabel() { Text("取消") }
