/*
 * Holds fifteen prebuilt U.b_2 wrappers, each pairing a singleton content object with its own
 * integer constant and false. The JVM runs the static block once, on first use of the class, so
 * every caller reads the same wrapper objects rather than building new ones. The class is abstract
 * and has no instance members, so it serves only as a static holder.
 */
package app.meeting.ui;

public abstract class ComposableLambdaCache {
    public static final U.b_2 noteNameLabelPreviewLambda;
    public static final U.b_2 clearNotesTextLambda;
    public static final U.b_2 agreePayLabelLambda;
    public static final U.b_2 closeLabelLambda;
    public static final U.b_2 saveButtonContentLambda;
    public static final U.b_2 cancelButtonContentLambda;
    public static final U.b_2 meetingNameTextLambda;
    public static final U.b_2 displayNameHintLambda;
    public static final U.b_2 participantLimitLambda;
    public static final U.b_2 seatLimitLabelLambda;
    public static final U.b_2 cancelLabelLambda;
    public static final U.b_2 inviteQrTextLambda;
    public static final U.b_2 membersTextLambda;
    public static final U.b_2 meetingSettingsTextLambda;
    public static final U.b_2 meetingSummaryTextLambda;

    static {
        NoteNameLabelPreview noteNameLabelPreview = NoteNameLabelPreview.instance;
        noteNameLabelPreviewLambda = new U.b_2(-1795567496, noteNameLabelPreview, false);
        ClearNotesText clearNotesText = ClearNotesText.instance;
        clearNotesTextLambda = new U.b_2(-125015149, clearNotesText, false);
        AgreePayLabel agreePayLabel = AgreePayLabel.instance;
        agreePayLabelLambda = new U.b_2(2014469393, agreePayLabel, false);
        CloseLabel closeLabel = CloseLabel.instance;
        closeLabelLambda = new U.b_2(1239373842, closeLabel, false);
        SaveButtonContent2 saveButtonContent2 = SaveButtonContent2.instance;
        saveButtonContentLambda = new U.b_2(464278291, saveButtonContent2, false);
        CancelButtonContent cancelButtonContent = CancelButtonContent.instance;
        cancelButtonContentLambda = new U.b_2(-654871471, cancelButtonContent, false);
        MeetingNameText meetingNameText = MeetingNameText.instance;
        meetingNameTextLambda = new U.b_2(-1402769669, meetingNameText, false);
        DisplayNameHintText displayNameHintText = DisplayNameHintText.instance;
        // DisplayNameHintText and ParticipantLimitText, both in this package, render fixed labels;
        // wrapping their shared instances here means these wrappers hold the same objects that any
        // direct reader of instance gets.
        displayNameHintLambda = new U.b_2(988462798, displayNameHintText, false);
        ParticipantLimitText participantLimitText = ParticipantLimitText.instance;
        participantLimitLambda = new U.b_2(-1220034972, participantLimitText, false);
        SeatLimitLabel seatLimitLabel = SeatLimitLabel.instance;
        seatLimitLabelLambda = new U.b_2(-1347831549, seatLimitLabel, false);
        CancelLabel cancelLabel = CancelLabel.instance;
        cancelLabelLambda = new U.b_2(-1429967022, cancelLabel, false);
        InviteQrText inviteQrText = InviteQrText.instance;
        inviteQrTextLambda = new U.b_2(-2032643763, inviteQrText, false);
        MembersText membersText = MembersText.instance;
        membersTextLambda = new U.b_2(1813390454, membersText, false);
        MeetingSettingsText meetingSettingsText = MeetingSettingsText.instance;
        meetingSettingsTextLambda = new U.b_2(973152564, meetingSettingsText, false);
        MeetingSummaryText meetingSummaryText = MeetingSummaryText.instance;
        meetingSummaryTextLambda = new U.b_2(177848018, meetingSummaryText, false);
    }
}
