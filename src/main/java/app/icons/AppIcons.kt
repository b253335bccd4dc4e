/*
 * Supplies the empty meetings state's picture: the outlined Groups vector from Material's shared
 * icon set.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the empty states. */
object AppIcons {
    fun emptyMeetings(): ImageVector = Icons.Outlined.Groups
}
