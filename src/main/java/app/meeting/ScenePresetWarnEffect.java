/*
 * Coroutine body that writes its message to the warning log under tag ScenePreset and does nothing
 * when the message is null. create ignores its first argument and copies only the message into a
 * new instance. invoke runs that copy and returns Y3.A_2.a whatever invokeSuspend gives back.
 */
package app.meeting;

import android.util.Log;

public final class ScenePresetWarnEffect extends e4.i_2 implements l4.n_2 {
    public final String message;

    public ScenePresetWarnEffect(String message, c4.d_2 continuation) {
        super(2, continuation);
        this.message = message;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new ScenePresetWarnEffect(message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScenePresetWarnEffect effect = (ScenePresetWarnEffect) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.A_2 unit;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        String str = this.message;
        // A null message skips logging, and both branches return the same Y3.A_2.a value.
        if (str != null) {
            Log.w("ScenePreset", str);
            unit = Y3.A_2.a;
        } else {
            unit = Y3.A_2.a;
        }
        return unit;
    }
}
