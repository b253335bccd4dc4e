/*
 * Holds two shared U.b_2 wrappers built once in the static initializer: the default note-name
 * label and the save-button content, each paired with a fixed int key.
 */
package app.meeting.ui;

public abstract class ComposableSingletons2 {
    public static final U.b_2 noteNameLabel;
    public static final U.b_2 saveButtonContent;

    static {
        NoteNameLabelDefault labelContent = NoteNameLabelDefault.INSTANCE;
        noteNameLabel = new U.b_2(128839887, labelContent, false);
        SaveButtonContent buttonContent = SaveButtonContent.INSTANCE;
        saveButtonContent = new U.b_2(656596403, buttonContent, false);
    }
}
