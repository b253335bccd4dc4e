/*
 * Composable label for leaving, drawn in the theme's onSurfaceVariant color at medium text size.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors
import app.ui.Dimens

@Composable internal fun LeaveLabel(theme: AppColors) { Text("离开", color = theme.onSurfaceVariant, fontSize = Dimens.textMedium) }
