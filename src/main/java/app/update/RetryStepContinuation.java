/*
 * Continuation frame for Downloader.executeWithRetry. On resume it stores the result and calls
 * executeWithRetry again with null, zero and itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryStepContinuation extends ContinuationImpl {

    public final Downloader downloader;

    public Object result;

    public int label;

    public Downloader savedDownloader;

    public RetryStepContinuation(Downloader downloader, Continuation continuation) {
        super(continuation);
        this.downloader = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        return this.downloader.executeWithRetry(null, 0, this);
    }
}
