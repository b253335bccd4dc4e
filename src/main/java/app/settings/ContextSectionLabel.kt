/*
 * Section header for the context group, delegating to Ui2SectionLabel.
 */
package app.settings

import androidx.compose.runtime.Composable
import app.ui.Ui2SectionLabel

@Composable
fun ContextSectionLabel() = Ui2SectionLabel("上下文")
