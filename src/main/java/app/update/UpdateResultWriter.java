/*
 * Suspend lambda that records one downloaded update in a preferences object. create binds a new
 * copy to that object and invoke runs it at once. invokeSuspend writes the update's version code,
 * name, path, force flag, size and SHA-256 under the six PENDING_ keys, then returns Unit without
 * suspending.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateResultWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DownloadedUpdate updateResult;

    public Object preferences;

    public UpdateResultWriter(DownloadedUpdate updateResult, Continuation continuation) {
        super(2, continuation);
        this.updateResult = updateResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdateResultWriter updateResultWriter = new UpdateResultWriter(this.updateResult, continuation);
        updateResultWriter.preferences = obj;
        return updateResultWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateResultWriter) create((o1.b_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        o1.b_2 prefsEditor = (o1.b_2) this.preferences;
        UpdatePrefsStore.getCompanion().getClass();
        DownloadedUpdate updateResult = this.updateResult;
        // The version code is boxed as an Integer and the size as a Long, and the other four
        // fields are passed as they are. PendingPrefsWriter removes each of these keys, so any
        // change to this list needs a matching change there.
        prefsEditor.e(UpdatePrefsStore.PENDING_VERSION_CODE, new Integer(updateResult.versionCode));
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.PENDING_VERSION_NAME, updateResult.versionName);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.PENDING_PATH, updateResult.filePath);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.PENDING_FORCED, updateResult.force);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.PENDING_SIZE, new Long(updateResult.sizeBytes));
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.PENDING_SHA256, updateResult.sha256);
        return Unit.INSTANCE;
    }
}
