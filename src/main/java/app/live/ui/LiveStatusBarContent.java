/*
 * Re-invokes LiveScreenKt.LiveStatusBar with every value captured at construction, taking the
 * composer from the first argument. The second argument is unboxed but its value is not used. Of
 * the three int values, only the two changed ints are transformed before the call; defaults is
 * passed as stored.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import app.live.LivePhase;
import app.live.ReconnectUi;
import app.ui.MotionSpecs;
import l4.Function0;
import l4.Function2;

public final class LiveStatusBarContent implements Function2 {
    public final LivePhase phase;
    public final int statusIndex;
    public final StatusBarStyle style;
    public final String title;
    public final ReconnectUi reconnect;
    public final long startedAt;
    public final long elapsed;
    public final boolean muted;
    public final boolean recording;
    public final Integer errorRes;
    public final Y.r_2 modifier;
    public final MotionSpecs motion;
    public final boolean compact;
    public final Function0 onStop;
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * The last three int parameters map in order to changed, changed1 and defaults; the second
     * parameter, i, is statusIndex, so the int positions are easy to swap by mistake.
     */
    public LiveStatusBarContent(LivePhase livePhase, int i, StatusBarStyle statusBarStyle, String str, ReconnectUi reconnectUi, long j, long j2, boolean z, boolean z2, Integer num, Y.r_2 modifier, MotionSpecs motionSpecs, boolean z3, Function0 function0, int i2, int i3, int i4) {
        this.phase = livePhase;
        this.statusIndex = i;
        this.style = statusBarStyle;
        this.title = str;
        this.reconnect = reconnectUi;
        this.startedAt = j;
        this.elapsed = j2;
        this.muted = z;
        this.recording = z2;
        this.errorRes = num;
        this.modifier = modifier;
        this.motion = motionSpecs;
        this.compact = z3;
        this.onStop = function0;
        this.changed = i2;
        this.changed1 = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed is OR-ed with 1 before going through M.e_2.H, while changed1 goes through
        // M.e_2.H unchanged. For example, changed = 6 gives 6 | 1 = 7 as the argument, and changed
        // = 7 stays 7.
        int changedFlags = M.e_2.H(this.changed | 1);
        int changedFlags1 = M.e_2.H(this.changed1);
        LiveScreenKt.LiveStatusBar(this.phase, this.statusIndex, this.style, this.title, this.reconnect, this.startedAt, this.elapsed, this.muted, this.recording, this.errorRes, this.modifier, this.motion, this.compact, this.onStop, composer, changedFlags, changedFlags1, this.defaults);
        return Unit.INSTANCE;
    }
}
