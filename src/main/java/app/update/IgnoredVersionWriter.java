/*
 * Suspend lambda that stores one ignored version code in a preferences object. create binds a
 * fresh copy to that object and invoke runs the copy at once. invokeSuspend writes the code under
 * IGNORED_VERSION_CODE and completes without suspending.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IgnoredVersionWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int versionCode;

    public Object preferences;

    public IgnoredVersionWriter(int versionCode, Continuation continuation) {
        super(2, continuation);
        this.versionCode = versionCode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance, so a receiver stored in preferences is never shared
        // between runs.
        IgnoredVersionWriter ignoredVersionWriter = new IgnoredVersionWriter(this.versionCode, continuation);
        ignoredVersionWriter.preferences = obj;
        return ignoredVersionWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IgnoredVersionWriter) create((o1.b_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        o1.b_2 prefsEditor = (o1.b_2) this.preferences;
        UpdatePrefsStore.getCompanion().getClass();
        // The version code is boxed as an Integer before it is written under the key.
        prefsEditor.e(UpdatePrefsStore.IGNORED_VERSION_CODE, new Integer(this.versionCode));
        return Unit.INSTANCE;
    }
}
