package app.meeting.ui;

public final class NoteFieldStates {
    public final M.s0_2 text;
    public final M.s0_2 message;

    public NoteFieldStates(String str) {
        // A null note starts the text as empty. message always starts null.
        String initial = str == null ? "" : str;
        M.f0_2 policy = M.f0_2.u;
        this.text = M.Y0_2.c(initial, policy);
        this.message = M.Y0_2.c(null, policy);
    }
}
