/*
 * Column-scoped sheet content that passes its stored title, host name and confirm and cancel
 * callbacks unchanged to MeetingInviteSheetContent; the ColumnScope receiver is not passed on.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class MeetingInviteSheetLambda(
    val meetingTitle: String,
    val hostName: String,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        MeetingInviteSheetContent(meetingTitle, hostName, onConfirm, onCancel)
    }
}
