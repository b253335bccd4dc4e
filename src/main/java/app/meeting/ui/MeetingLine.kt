/*
 * Value pairing a key with a Draft2 state and its source text.
 */
package app.meeting.ui

import app.translate.ui.Draft2

data class MeetingLine(val key: String, val state: Draft2, val sourceText: String)
