/*
 * Singleton that draws the fixed title "历史" (history). Its modifier comes from l_2.a(o_2.p, false,
 * …), which receives a SemanticsConfigurer. The configurer is created once, stored through the
 * composer, and reused afterwards.
 */
package app.history;

import D0.l_2;

import J.z7;

import M.p_2;
import M.q_2;
import M.v_2;

import Y.o_2;

import Y3.A_2;

import l4.k_2;
import l4.n_2;

import app.glossary.ui.SemanticsConfigurer;

public final class HistoryTitleText implements n_2 {
    public static final HistoryTitleText INSTANCE = new HistoryTitleText();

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
        o_2 modifier = o_2.p;
        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(-1424197841);
        Object rememberedValue = composerImpl.S();
        // Only the p_2.a comparison decides whether to create one, and there is no h() check. The
        // same SemanticsConfigurer(7) therefore stays in use for as long as the stored value does.
        if (rememberedValue == p_2.a) {
            rememberedValue = new SemanticsConfigurer(7);
            composerImpl.n0(rememberedValue);
        }
        k_2 semanticsProperties = (k_2) rememberedValue;
        composerImpl.s(false);
        // The modifier is rebuilt from the stored configurer on each pass that does not return
        // early.
        z7.Text__4IGK_g("历史", l_2.a(modifier, false, semanticsProperties), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0, 131068);
    }
}
