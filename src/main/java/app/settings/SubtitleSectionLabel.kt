/*
 * Section header for the subtitle group, delegating to Ui2SectionLabel.
 */
package app.settings

import androidx.compose.runtime.Composable
import app.ui.Ui2SectionLabel

@Composable
fun SubtitleSectionLabel() = Ui2SectionLabel("字幕")
