/*
 * Builds a one-line summary of a ChatSession from five parts: a meeting label, the duration, the
 * line count, the language pair, and the type for sessions that are not meetings. The parts go
 * through Z3.o_2.h0 and are joined by Z3.n_2.J0 with " · ". The result is drawn with the
 * typography's l style.
 */
package app.history;

import J.H2_2;
import J.z7;

import java.util.Arrays;

import A1.OutlinedSteps;
import C5.l_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.translate.ui.LanguageNames;
import app.meeting.ChatSession;

public final class SessionInfoText implements n_2 {
    public final ChatSession session;
    public final boolean isMeeting;

    public SessionInfoText(boolean isMeeting, ChatSession session) {
        this.isMeeting = isMeeting;
        this.session = session;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        String formatted;
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        boolean isMeeting = this.isMeeting;
        ChatSession session = this.session;
        String meetingLabel;
        // For a meeting, the title goes through l_2.S0 and toString. A null or empty result gives
        // the bare "会议" (meeting) label; otherwise the text is wrapped in 《》 after "会议 · ".
        if (isMeeting) {
            String title = session.title;
            String trimmedTitle;
            if (title != null) {
                trimmedTitle = l_2.S0(title).toString();
            } else {
                trimmedTitle = null;
            }
            if (trimmedTitle == null) {
                trimmedTitle = "";
            }
            meetingLabel = trimmedTitle.length() == 0 ? "会议" : OutlinedSteps.concat("会议 · 《", trimmedTitle, "》");
        } else {
            meetingLabel = null;
        }
        Long endedAt = session.endedAt;
        long durationSeconds;
        // Duration as h:mm:ss, or m:ss when shorter than an hour
        if (endedAt != null && (durationSeconds = (endedAt - session.startedAt) / 1000L) > 0L) {
            long secondsPerHour = 3600;
            long hours = durationSeconds / secondsPerHour;
            long secondsPerMinute = 60;
            formatted = hours > 0 ? String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf((durationSeconds % secondsPerHour) / secondsPerMinute), Long.valueOf(durationSeconds % secondsPerMinute)}, 3)) : String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf((durationSeconds % secondsPerHour) / secondsPerMinute), Long.valueOf(durationSeconds % secondsPerMinute)}, 2));
        } else {
            formatted = null;
        }
        // The count part is lineCount followed by " 条", for example 12 becomes "12 条".
        String countLabel = OutlinedSteps.appendToString(new StringBuilder(), session.lineCount, " 条");
        String languagePairLabel = LanguageNames.languagePairLabel(session.sourceLang, session.targetLang, null, null);
        // typeLabel is null for meetings, where the meeting label describes the session instead.
        String typeLabel = isMeeting ? null : SessionTypeNames.localizeType(session.type);
        z7.Text__4IGK_g(Z3.n_2.J0(Z3.o_2.h0(new String[]{meetingLabel, formatted, countLabel, languagePairLabel, typeLabel}), " · ", null, null, null, 62), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, H2_2.a.getTypography(composer, 0).l, composer, 0, 3120, 55294);
    }
}
