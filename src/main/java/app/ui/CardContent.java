/*
 * Stores the arguments for one of three composable calls and replays that call when invoked with a
 * composer. Each constructor fixes kind and puts its values into shared fields, so title, onClick,
 * onAction and icon hold different types per kind. The casts in invoke hold only for the layout
 * that kind's constructor wrote. Kind 0 draws Ui2Card, kind 1 the glossary context pane and kind 2
 * an audio source card. The second invoke argument is ignored.
 */
package app.ui;

import app.audio.AudioSource;
import app.glossary.ui.GlossaryScreens;
import app.glossary.ui.Notice;
import app.history.SessionCards;

public final class CardContent implements l4.n_2 {
    public final Object title, onClick, onAction;
    public final Y3.f_2 icon;
    public final boolean enabled;
    public final int kind;
    public final int changed, padding;

    /**
     * Glossary pane form, kind 1: the notice goes into onAction and the second callback into icon,
     * and the int i is stored in changed.
     */
    public CardContent(String str, int i, boolean z, l4.k_2 function1, Notice notice, l4.k_2 function12, int i2) {
        this.kind = 1;
        this.title = str;
        this.changed = i;
        this.enabled = z;
        this.onClick = function1;
        this.onAction = notice;
        this.icon = function12;
        this.padding = i2;
    }

    /**
     * Audio card form, kind 2: the audio source is kept in onClick and the Y.r_2 value in title,
     * and invoke casts them back from those fields.
     */
    public CardContent(AudioSource audioSource, l4.a_2 function0, l4.k_2 function1, boolean z, Y.r_2 composable, int i, int i2) {
        this.kind = 2;
        this.onClick = audioSource;
        this.onAction = function0;
        this.icon = function1;
        this.enabled = z;
        this.title = composable;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Card form, kind 0: the sheet state is kept in onClick and the three-argument callback in
     * icon.
     */
    public CardContent(Y.r_2 composable, boolean z, t.m0_2 sheetState, l4.a_2 function0, l4.o_2 function3, int i, int i2) {
        this.kind = 0;
        this.title = composable;
        this.enabled = z;
        this.onClick = sheetState;
        this.onAction = function0;
        this.icon = function3;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                M.q_2 composer = (M.q_2) p0;

                // Bit 0 is set on the stored changed value before it goes to M.e_2.H, so a stored
                // 4 reaches the callee as H(5).
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2Card((Y.r_2) this.title, this.enabled, (t.m0_2) this.onClick, (l4.a_2) this.onAction, (l4.o_2) this.icon, composer, updateChangedFlags, this.padding);
                return Y3.A_2.a;
            case 1:
                M.q_2 composer2 = (M.q_2) p0;
                l4.k_2 function1 = (l4.k_2) this.icon;
                int i = this.padding;
                // Unlike kinds 0 and 2, this branch passes changed unmodified as the pane's second
                // argument and padding as the last one.
                GlossaryScreens.ShowDefaultContextPane((String) this.title, this.changed, this.enabled, (l4.k_2) this.onClick, (Notice) this.onAction, function1, composer2, i);
                return Y3.A_2.a;
            default:
                M.q_2 composer3 = (M.q_2) p0;
                SessionCards.AudioSourceCard((AudioSource) this.onClick, (l4.a_2) this.onAction, (l4.k_2) this.icon, this.enabled, (Y.r_2) this.title, composer3, M.e_2.H(this.changed | 1), this.padding);
                return Y3.A_2.a;
        }
    }
}
