/*
 * Captures the arguments for one of three composable calls and replays that call with the composer
 * passed to invoke. The chosen constructor sets kind, and the shared Object fields take different
 * types per kind. Each branch casts them back in the layout its constructor wrote: kind 0 draws an
 * empty state, kind 1 an icon row and kind 2 the recording settings block. Every branch passes
 * M.e_2.H(changed | 1) and then padding after the composer, and the second invoke argument is
 * unused.
 */
package app.ui;

import app.settings.RecordingSettingsUi;
import app.settings.SettingsScreenKt;

public final class EmptyStateContent implements l4.n_2 {
    public final Object icon, title, state, message, detail;
    public final l4.a_2 action;
    public final int kind;
    public final int changed, padding;

    /**
     * Settings form, kind 2: the settings go into icon, and the four single-argument callbacks go
     * into title, message, detail and state in constructor order. invoke passes them back in that
     * same order, with action between message and detail.
     */
    public EmptyStateContent(RecordingSettingsUi settings, l4.k_2 function1, l4.k_2 function12, l4.a_2 function0, l4.k_2 function13, l4.k_2 function14, int i, int i2) {
        this.kind = 2;
        this.icon = settings;
        this.title = function1;
        this.message = function12;
        this.action = function0;
        this.detail = function13;
        this.state = function14;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Empty state form, kind 0: the three strings go to title, message and detail, and the Y.r_2
     * value goes to state.
     */
    public EmptyStateContent(l0.d_2 iconSource, String str, String str2, Y.r_2 composable, String str3, l4.a_2 function0, int i, int i2) {
        this.kind = 0;
        this.icon = iconSource;
        this.title = str;
        this.message = str2;
        this.state = composable;
        this.detail = str3;
        this.action = function0;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Icon row form, kind 1: message holds the second string, and detail holds a three-argument
     * callback rather than a string as in kind 0.
     */
    public EmptyStateContent(l0.d_2 iconSource, String str, Y.r_2 composable, String str2, l4.a_2 function0, l4.o_2 function3, int i, int i2) {
        this.kind = 1;
        this.icon = iconSource;
        this.title = str;
        this.state = composable;
        this.message = str2;
        this.action = function0;
        this.detail = function3;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                M.q_2 composer = (M.q_2) p0;
                // Bit 0 is set on the stored changed value before M.e_2.H, so a stored 6 reaches
                // the callee as H(7).
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2EmptyState((l0.d_2) this.icon, (String) this.title, (String) this.message, (Y.r_2) this.state, (String) this.detail, this.action, composer, updateChangedFlags, this.padding);
                return Y3.A_2.a;
            case 1:
                M.q_2 composer2 = (M.q_2) p0;
                int updateChangedFlags2 = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2IconRow((l0.d_2) this.icon, (String) this.title, (Y.r_2) this.state, (String) this.message, this.action, (l4.o_2) this.detail, composer2, updateChangedFlags2, this.padding);
                return Y3.A_2.a;
            default:
                M.q_2 composer3 = (M.q_2) p0;
                // The flags get bit 0 and pass through H here, as in kinds 0 and 1.
                int updateChangedFlags3 = M.e_2.H(this.changed | 1);
                SettingsScreenKt.recordingBlock((RecordingSettingsUi) this.icon, (l4.k_2) this.title, (l4.k_2) this.message, this.action, (l4.k_2) this.detail, (l4.k_2) this.state, composer3, updateChangedFlags3, this.padding);
                return Y3.A_2.a;
        }
    }
}
