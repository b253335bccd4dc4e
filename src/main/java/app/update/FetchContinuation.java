/*
 * Continuation frame for RecordingCollector.emit. On resume it stores the result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package app.update;

import app.recording2.RecordingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {

    public final RecordingCollector collector;

    public Object result;

    public int label;

    public FetchContinuation(RecordingCollector recordingCollector, Continuation continuation) {
        super(continuation);
        this.collector = recordingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
