/*
 * Update-preferences store over a k1.j_2. getData exposes a ProgressFlow of kind 0 that is built
 * once over dataStore.a(). Each write hands a one-shot writer lambda and the continuation to
 * U5.x_2.u, maps any finished result to Unit and passes COROUTINE_SUSPENDED back. The six PENDING_
 * keys describe one downloaded update: saveDownloaded sets them together, and clearPending, which
 * clearDownloaded also uses, removes them together.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;

public final class UpdatePrefsStore implements UpdateStore {

    private static final PrefsCompanion Companion = new PrefsCompanion();

    /**
     * These keys are shared with the writer lambdas, which read them as static fields.
     */
    public static final o1.e_2 IGNORED_VERSION_CODE = new o1.e_2("ignored_version_code");

    public static final o1.e_2 LAST_CHECK_AT = new o1.e_2("last_check_at");

    public static final o1.e_2 PENDING_VERSION_CODE = new o1.e_2("pending_version_code");

    public static final o1.e_2 PENDING_VERSION_NAME = new o1.e_2("pending_version_name");

    public static final o1.e_2 PENDING_PATH = new o1.e_2("pending_path");

    public static final o1.e_2 PENDING_FORCED = new o1.e_2("pending_forced");

    public static final o1.e_2 PENDING_SIZE = new o1.e_2("pending_size");

    public static final o1.e_2 PENDING_SHA256 = new o1.e_2("pending_sha256");

    public final k1.j_2 dataStore;

    public final ProgressFlow prefsFlow;

    public UpdatePrefsStore(k1.j_2 dataStore) {
        this.dataStore = dataStore;
        // The flow is built once here, so every getData caller gets the same ProgressFlow object,
        // and each collect of it collects the upstream again.
        this.prefsFlow = new ProgressFlow(dataStore.a(), this, 0);
    }

    public static final PrefsCompanion getCompanion() {
        return Companion;
    }

    public final Object clearPending(Continuation continuation) {
        // Each call builds a fresh arity-2 writer with a null continuation.
        Object objU = U5.x_2.u(this.dataStore, new PendingPrefsWriter(2, null), continuation);
        return objU == CoroutineSingletons.COROUTINE_SUSPENDED ? objU : Unit.INSTANCE;
    }

    // UpdateStore: each write goes through its writer, as clearPending does.
    @Override
    public final Flow getData() {
        return this.prefsFlow;
    }

    @Override
    public final Object setLastCheckedAt(long at, Continuation continuation) {
        Object objU = U5.x_2.u(this.dataStore, new LastCheckWriter(at, null), continuation);
        return objU == CoroutineSingletons.COROUTINE_SUSPENDED ? objU : Unit.INSTANCE;
    }

    @Override
    public final Object ignoreVersion(int versionCode, Continuation continuation) {
        Object objU = U5.x_2.u(this.dataStore, new IgnoredVersionWriter(versionCode, null), continuation);
        return objU == CoroutineSingletons.COROUTINE_SUSPENDED ? objU : Unit.INSTANCE;
    }

    @Override
    public final Object saveDownloaded(DownloadedUpdate update, Continuation continuation) {
        Object objU = U5.x_2.u(this.dataStore, new UpdateResultWriter(update, null), continuation);
        return objU == CoroutineSingletons.COROUTINE_SUSPENDED ? objU : Unit.INSTANCE;
    }

    @Override
    public final Object clearDownloaded(Continuation continuation) {
        // Has the same effect as clearPending, so all six pending keys are removed.
        return clearPending(continuation);
    }
}

/** The empty companion the writers touch before reading the keys. */
final class PrefsCompanion {
}
