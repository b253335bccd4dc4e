/*
 * Holds the note dialog's two observable fields: the name text, which starts at the given string
 * or empty when that is null, and a second field that starts at null. Save and clear actions are
 * built over this object with SaveNoteAction.
 */
package app.meeting.ui;

public final class NoteFieldStates {
    public final androidx.compose.runtime.MutableState<String> nameField;
    public final androidx.compose.runtime.MutableState<String> blankField;

    public NoteFieldStates(String str) {
        // A null argument becomes the empty string, so nameField never starts out null.
        String initial = str == null ? "" : str;
        M.f0_2 policy = M.f0_2.u;
        this.nameField = M.Y0_2.c(initial, policy);
        this.blankField = M.Y0_2.c(null, policy);
    }

    /** Typing replaces the text and clears the message. */
    public final void onTextChange(String value) {
        this.nameField.setValue(value);
        this.blankField.setValue(null);
    }

    /** Clearing saves no note. */
    public final SaveNoteAction clearAction(kotlin.jvm.functions.Function1<String, kotlin.Unit> onSave) {
        return new SaveNoteAction(this, onSave, 0);
    }

    /** Saving checks the text first. */
    public final SaveNoteAction saveAction(kotlin.jvm.functions.Function1<String, kotlin.Unit> onSave) {
        return new SaveNoteAction(this, onSave, 1);
    }
}
