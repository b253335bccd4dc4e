/*
 * Re-invokes TtsComponents.TtsSheet with the twelve values captured at construction, plus the
 * composer and three int values. Both branches of the kind switch make the identical call, so kind
 * has no effect on what is drawn. Only the two changed ints are transformed before the call;
 * defaults is passed as stored.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import l4.Function0;
import l4.Function2;
import l4.k_2;

public final class TtsSheetContent implements Function2 {
    public final int kind;
    public final boolean visible;
    public final TtsEngine engine;
    public final boolean enabled;
    public final k_2 onEnabledChange;
    public final int rateIndex;
    public final k_2 onRateChange;
    public final String voiceName;
    public final k_2 onVoiceChange;
    public final float volume;
    public final k_2 onVolumeChange;
    public final Function0 onDismiss;
    public final Y.r_2 modifier;
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * The last parameter, i5, is kind, and the three before it are changed, changed1 and defaults.
     * rateIndex is the int i that follows onEnabledChange, and volume is the only float.
     */
    public TtsSheetContent(boolean z, TtsEngine ttsEngine, boolean z2, k_2 function1, int i, k_2 function12, String str, k_2 function13, float f, k_2 function14, Function0 function0, Y.r_2 modifier, int i2, int i3, int i4, int i5) {
        this.kind = i5;
        this.visible = z;
        this.engine = ttsEngine;
        this.enabled = z2;
        this.onEnabledChange = function1;
        this.rateIndex = i;
        this.onRateChange = function12;
        this.voiceName = str;
        this.onVoiceChange = function13;
        this.volume = f;
        this.onVolumeChange = function14;
        this.onDismiss = function0;
        this.modifier = modifier;
        this.changed = i2;
        this.changed1 = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                ((Integer) obj2).intValue();
                // changed is OR-ed with 1 before going through M.e_2.H, while changed1 goes
                // through M.e_2.H as is. For example, changed = 8 becomes 9, while changed = 9
                // stays 9.
                int changedFlags = M.e_2.H(this.changed | 1);
                int changedFlags1 = M.e_2.H(this.changed1);
                TtsComponents.TtsSheet(this.visible, this.engine, this.enabled, this.onEnabledChange, this.rateIndex, this.onRateChange, this.voiceName, this.onVoiceChange, this.volume, this.onVolumeChange, this.onDismiss, this.modifier, composer, changedFlags, changedFlags1, this.defaults);
                return Unit.INSTANCE;
            // Any kind other than 0 lands here and repeats the case-0 call step for step.
            default:
                ((Integer) obj2).intValue();
                int changedFlags2 = M.e_2.H(this.changed | 1);
                int changedFlags3 = M.e_2.H(this.changed1);
                TtsComponents.TtsSheet(this.visible, this.engine, this.enabled, this.onEnabledChange, this.rateIndex, this.onRateChange, this.voiceName, this.onVoiceChange, this.volume, this.onVolumeChange, this.onDismiss, this.modifier, composer, changedFlags2, changedFlags3, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
