/*
 * Draws one text line in colors.error, choosing between two fixed strings by
 * session.isRemoveLocal. The untyped invoke unboxes flags and calls the typed one, which may
 * return early.
 */
package app.history;

import J.z7;

import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

import app.meeting.ChatSession;

import app.ui.AppColors;

public final class DeleteSessionText implements n_2 {
    public final AppColors colors;
    public final ChatSession session;

    public DeleteSessionText(ChatSession session, AppColors colors) {
        this.session = session;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // isRemoveLocal is read from the session at draw time, so the string follows its current
        // value on each pass that does not return early. A null session throws
        // NullPointerException here.
        z7.Text__4IGK_g(this.session.isRemoveLocal ? "\u4ece\u672c\u673a\u79fb\u9664\u8fd9\u6761\u8bb0\u5f55" : "\u5220\u9664\u8fd9\u4e2a\u4f1a\u8bdd", null, this.colors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
    }
}
