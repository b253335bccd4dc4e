/*
 * Bundles the context, meeting action and logger for the recording code.
 */
package app.recording

import android.content.Context
import app.core.Logger
import app.meeting.MeetingAction

internal class RecordingDependencies(
    val context: Context,
    val action: MeetingAction,
    val logger: Logger,
)
