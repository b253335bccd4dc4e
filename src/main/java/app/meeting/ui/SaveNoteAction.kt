/*
 * Click handler that either clears the note or validates the trimmed note field before saving it
 * through onSave.
 */
package app.meeting.ui

class SaveNoteAction(
    val noteState: NoteFieldStates,
    val onSave: (String?) -> Unit,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 clears the note without reading the field.
            0 -> onSave(null)
            else -> {
                // A blank note is saved as null; longer than 40 characters is rejected
                val note = noteState.nameField.value.trim()
                // Length is counted after trimming, so "  abc  " is saved as "abc"; a 41-character
                // note sets blankField's error text and onSave is not called.
                val step = if (note.isEmpty()) {
                    OkWithNote(null)
                } else if (note.length > 40) {
                    InvalidRemark()
                } else {
                    OkWithNote(note)
                }
                when (step) {
                    is InvalidRemark -> noteState.blankField.value = "备注最多 40 字"
                    is OkWithNote -> onSave(step.note)
                }
            }
        }
    }
}
