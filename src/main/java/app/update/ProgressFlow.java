/*
 * Flow that wraps an upstream flow. Each collect runs the upstream with a RecordingCollector
 * around the caller's collector, built from the owner and a mode chosen by kind.
 */
package app.update;

import app.recording2.RecordingCollector;
import app.settings.SettingsStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProgressFlow implements Flow {

    public final int kind;

    public final Flow upstream;

    public final Object owner;

    public ProgressFlow(Flow flow, Object obj, int kind) {
        this.kind = kind;
        this.upstream = flow;
        this.owner = obj;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // kind 0 expects the owner to be an UpdatePrefsStore and passes mode 1, and any other kind
        // expects a SettingsStore and passes 9. A mismatched owner throws ClassCastException only
        // when collect is called.
        switch (this.kind) {
            case 0:
                Object objCollect = this.upstream.collect(new RecordingCollector(flowCollector, 1, (UpdatePrefsStore) this.owner), continuation);
                // The upstream's suspend marker passes through, and otherwise collection has
                // finished and Unit is returned.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            default:
                Object objCollect2 = this.upstream.collect(new RecordingCollector(flowCollector, 9, (SettingsStore) this.owner), continuation);
                return objCollect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect2 : Unit.INSTANCE;
        }
    }
}
