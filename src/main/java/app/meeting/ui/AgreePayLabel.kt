/*
 * Composable label that shows the fixed text for agreeing to pay.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable internal fun AgreePayLabel() { Text("同意代付") }
